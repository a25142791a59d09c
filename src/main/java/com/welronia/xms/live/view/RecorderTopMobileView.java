/*
 * Shows the top floating panel of the live recording screen: a round avatar, a title, a user line,
 * a viewer count and a horizontal list of viewer avatars. Changes arrive as Bundles passed to
 * update, where an int "flag" picks the change. Each change runs on the UI thread through post.
 * setUserInfo can also be called directly, and getObservable hands out topSubject so a host can
 * listen to this panel.
 */
package com.welronia.xms.live.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.recorder.ui.logic.UiObservable;
import com.letv.recorder.util.LeLog;
import com.letv.recorder.util.ReUtils;
import com.welronia.xms.live.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 直播控制面板的上部悬浮面板
 */
public class RecorderTopMobileView extends RelativeLayout implements ObservableView, Observer {

    protected static final String TAG = RecorderTopMobileView.class.getSimpleName();
    private CircleImageView headerView;
    private TextView titleView,tvUser;
    private RecyclerView recyclerView;
    private ViewerAdapter mAdapter;
    private TextView tvViewerCount;
    /**
     * Handed out by getObservable so a host view can register on this panel.
     */
    private UiObservable topSubject = new UiObservable();

    public RecorderTopMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecorderTopMobileView(Context context) {
        this(context, null);
    }

    protected void initView(Context context) {
        // Inflates the layout into this view itself and finds ids by name through ReUtils, so the
        // layout must contain all five ids; a missing list id leaves recyclerView null and
        // setLayoutManager throws.
        LayoutInflater.from(context).inflate(ReUtils.getLayoutId(context, "letv_recorder_top_float_mobile_layout"),
                this);
        headerView = (CircleImageView) findViewById(ReUtils.getId(context, "live_user_head"));
        titleView = (TextView) findViewById(ReUtils.getId(context, "tv_title"));
        tvUser = (TextView) findViewById(ReUtils.getId(context, "live_user_info"));
        tvViewerCount = (TextView) findViewById(ReUtils.getId(context, "live_viewer_count"));
        recyclerView = (RecyclerView) findViewById(ReUtils.getId(context, "live_viewer_listView"));

        // Horizontal and not reversed, so viewer avatars run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter = new ViewerAdapter());
    }

    public void setUserInfo(String headImg, String liveName, String userName, String mobile) {

        // A null or empty headImg skips loading and keeps whatever the avatar already shows; a
        // failed load falls back to the default drawable.
        if (headImg != null && !headImg.equals("")) {
            Picasso.with(headerView.getContext())
                    .load(headImg)
                    .fit()
                    .error(R.drawable.common_consault_man_default)
                    .centerCrop()
                    .into(headerView);
        }
        titleView.setText(liveName);
        // Keeps the first three characters and appends an ellipsis, e.g. "Zhangsan" becomes
        // "Zha..."; names of three or fewer characters pass unchanged.
        if (userName != null && userName.length() > 3){
            userName = userName.substring(0,3) + "...";
        }

        // Two spaces separate name and mobile; a null value is written by string concatenation as
        // "null".
        tvUser.setText(userName + "  " + mobile);

    }

    /**
     * Returning true consumes every touch on the panel so it does not pass to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Binds a list of avatar image URLs, one circular image per item.
     */
    static class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.Vholder> {
        private List<String> datas = new ArrayList<>();

        /**
         * Copies the items into its own list instead of keeping the caller's reference, so later
         * edits to the argument have no effect until the next call; a null argument throws in
         * addAll.
         */
        public void notifyDataUpdate(List<String> datas) {
            this.datas.clear();
            this.datas.addAll(datas);
            this.notifyDataSetChanged();
        }

        @Override
        public Vholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the RecyclerView.
            return new Vholder(
                    LayoutInflater.from(parent.getContext()).inflate(ReUtils.getLayoutId(parent.getContext(), "item_viewer"), null));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public void onBindViewHolder(Vholder holder, int position) {
            // Each position loads its URL from datas directly, with no error placeholder.
            Picasso.with(holder.imageView.getContext())
                    .load(datas.get(position))
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);
        }

        class Vholder extends RecyclerView.ViewHolder {
            CircleImageView imageView;

            public Vholder(View itemView) {
                super(itemView);
                imageView = (CircleImageView) itemView.findViewById(
                        ReUtils.getId(itemView.getContext(), "item_viewer_img"));
            }
        }
    }

    @Override
    public UiObservable getObservable() {
        return topSubject;
    }

    /**
     * data must be a Bundle or the cast throws inside the posted runnable; a Bundle without "flag"
     * reads as 0 and matches no case.
     */
    @Override
    public void update(Observable observable, Object data) {
        // post queues the work on the UI thread, so views are changed on that thread whichever
        // thread called update.
        post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = (Bundle) data;
                int flag = bundle.getInt("flag");
                switch (flag) {
                    case 2007:
                        // Only the count text is hidden here; the avatar list keeps its
                        // visibility.
                        tvViewerCount.setVisibility(View.GONE);
                        break;
                    case 2008:
                        tvViewerCount.setVisibility(View.GONE);
                        break;
                    case 2009:
                        // Makes both the count and the avatar list visible.
                        tvViewerCount.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        break;
                    case 2010:
                        String headImg = bundle.getString("headImg");
                        String liveName = bundle.getString("liveName");
                        String userName = bundle.getString("userName");
                        String mobile = bundle.getString("mobile");
                        // A missing key gives null and goes through setUserInfo's null handling.
                        setUserInfo(headImg,liveName,userName,mobile);
                        break;
                    case 2011:
                        ArrayList<String> strings = bundle.getStringArrayList("viewerHeadImgs");
                        LeLog.d(TAG, "RecorderTopMobileView: RecorderHelper.STATE_VIEWER_UPDATE:" + strings);
                        if (strings != null) {
                            // Shows the list size, e.g. five URLs give "LIVE: 5"; a null list
                            // leaves the previous text, and the avatar list is not refilled here.
                            tvViewerCount.setText("LIVE: "+ (strings.size() ));

                        }
                        break;
                }
            }
        });
    }
}
