/*
 * Shows consultant client records as list rows with a head image, a display name, a source label
 * and an optional selection marker, and can narrow the rows with a text filter. The rows on screen
 * are whatever list setmConsultantUserInfos last received. getFilter searches the full list given
 * to the four-argument constructor and passes each result to that same setter, so filtering
 * replaces the displayed rows. Row backgrounds depend on position so the list reads as one grouped
 * block, and images load asynchronously with a default placeholder.
 */
package com.welronia.xms.android.ui.my.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyClientListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 1 shows the selection marker and 0 hides it; other values leave the recycled row's marker as
     * it was.
     */
    private int mSelectType;

    private static final String TAG = MyClientListAdapter.class.getSimpleName();

    /**
     * The list currently shown; getCount and getView read it directly, so it must be set before
     * the adapter is attached.
     */
    public List<ConsultantUserInfo> mConsultantUserInfos;
    /**
     * Source list for filtering; only the four-argument constructor sets it, and performFiltering
     * iterates over it.
     */
    public List<ConsultantUserInfo> mAllConsultantUserInfos;
    private List<ConsultantUserInfo> mFilterList = new ArrayList<ConsultantUserInfo>();// 匹配的结果
    /**
     * Reusable holder for published filter results; after a filter pass it is also the list being
     * displayed.
     */
    private List<ConsultantUserInfo> mTempFilterList = new ArrayList<ConsultantUserInfo>();// 匹配的结果

    private ListView mListView;

    /**
     * Leaves both lists null, so setmConsultantUserInfos must be called before the adapter is
     * shown.
     */
    public MyClientListAdapter(Context pContext, int pSelectType) {
        this.mSelectType = pSelectType;
        this.mContext = pContext;
    }

    public MyClientListAdapter(Context pContext, int pSelectType, List<ConsultantUserInfo> pAllConsultantUserInfos, ListView pListView) {
        this.mSelectType = pSelectType;
        this.mContext = pContext;
        this.mAllConsultantUserInfos = pAllConsultantUserInfos;
        this.mListView = pListView;
    }

    /**
     * Keeps the list by reference and triggers a redraw; the size log dereferences it, so null is
     * not accepted.
     */
    public void setmConsultantUserInfos(List<ConsultantUserInfo> mConsultantUserInfos) {
        this.mConsultantUserInfos = mConsultantUserInfos;
        LogUtil.d(TAG, mConsultantUserInfos.size() + ":size");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mConsultantUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mConsultantUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder iViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.my_client_list_item, null);
            iViewHolder = new ViewHolder();
            iViewHolder.iv_my_client_list_item_head =
            (ImageView) convertView.findViewById(R.id.iv_my_client_list_item_head);
            iViewHolder.tv_my_client_list_item_name =
            (TextView) convertView.findViewById(R.id.tv_my_client_list_item_name);
            iViewHolder.tv_my_client_list_item_from =
            (TextView) convertView.findViewById(R.id.tv_my_client_list_item_content);
            iViewHolder.mIsSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(iViewHolder);
        } else {
            iViewHolder = (ViewHolder) convertView.getTag();
        }

        // A one-row list is checked first so its only row gets the single background rather than
        // the top one; with three rows, position 0 gets top, 1 middle and 2 bottom.
        if (mConsultantUserInfos.size() == 1) {
            convertView.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
        } else if (position == mConsultantUserInfos.size() - 1) {
            convertView.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
        } else {// 其余的用中间那个背景
            convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
        }
        // The name falls back from nickname to name to phone, and TextUtils.isEmpty treats null
        // and "" alike at each step.
        if (!TextUtils.isEmpty(mConsultantUserInfos.get(position).getNickName())) {
            iViewHolder.tv_my_client_list_item_name.setText(mConsultantUserInfos.get(position).getNickName());
        } else if (!TextUtils.isEmpty(mConsultantUserInfos.get(position).getName())) {
            iViewHolder.tv_my_client_list_item_name.setText(mConsultantUserInfos.get(position).getName());
        } else {
            iViewHolder.tv_my_client_list_item_name.setText(mConsultantUserInfos.get(position).getPhone());
        }
        // Set on every bind so a recycled row never keeps an earlier row's source text.
        iViewHolder.tv_my_client_list_item_from.setText("来源:" +
                                                        mConsultantUserInfos.get(position).getShareSource());
        // The marker image follows the item's isSelect flag, so the caller toggles that flag and
        // then refreshes the adapter to change it.
        if (mSelectType == 1) {
            iViewHolder.mIsSelect.setVisibility(View.VISIBLE);
            if (mConsultantUserInfos.get(position).isSelect) {
                iViewHolder.mIsSelect.setImageResource(R.drawable.common_choosed_item);
            } else {
                iViewHolder.mIsSelect.setImageResource(R.drawable.common_unchoose_item);
            }
        } else if (mSelectType == 0) {
            iViewHolder.mIsSelect.setVisibility(View.GONE);
        }
        // The placeholder appears when loading starts and on failure, and a non-null loaded bitmap
        // is made round by BitmapUtil before display.
        ImageLoadUtil.getInstance().load(mConsultantUserInfos.get(position).getPic(),
                                         iViewHolder.iv_my_client_list_item_head,
                                         new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.drawable.user_man);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.drawable.user_man);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                } else {
                    ((ImageView) view).setImageResource(R.drawable.user_man);
                }
            }

            // Cancellation does nothing, so the view keeps whatever image it already holds.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views found at inflation, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView iv_my_client_list_item_head;
        TextView tv_my_client_list_item_name;
        TextView tv_my_client_list_item_from;
        ImageView mIsSelect;
    }

    /**
     * 获取过滤器,按名称、昵称或手机号过滤
     */
    public Filter getFilter() {

        // Each call builds a new Filter; android.widget.Filter runs performFiltering on a worker
        // thread and publishResults on the UI thread.
        Filter iFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Built fresh on each pass and handed over through FilterResults.
                List<ConsultantUserInfo> mFilterList = new ArrayList<ConsultantUserInfo>();
                for (ConsultantUserInfo user : mAllConsultantUserInfos) {
                    // A user matches when name, nickname or phone contains the constraint as a
                    // case-sensitive substring, and null fields are skipped; an empty constraint
                    // matches every user with at least one non-null field, because contains of an
                    // empty sequence is true.
                    if ((user.name != null && user.name.contains(constraint))
                            || (user.nickName != null && user.nickName.contains(constraint))
                            || (user.phone != null && user.phone.contains(constraint))) {
                        mFilterList.add(user);
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = mFilterList.size();
                filterResults.values = mFilterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A zero count shows a toast naming the query, but the empty result is still
                // published, so the list then shows no rows.
                if (results.count <= 0) {
                    Toast.makeText(mContext, "没有'" + constraint + "'的搜索结果", Toast.LENGTH_SHORT).show();
                }
                // Results are copied into a second list that the adapter then displays. That way,
                // the next filtering pass does not change the shown rows
                // before publishResults runs again.
                mTempFilterList.clear();
                mTempFilterList.addAll((List<ConsultantUserInfo>) results.values);
                // Goes through the setter so the filtered rows become the shown list and the view
                // redraws.
                setmConsultantUserInfos(mTempFilterList);
            }
        };
        return iFilter;
    }

}
