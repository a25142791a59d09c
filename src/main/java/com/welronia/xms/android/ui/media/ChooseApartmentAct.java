/*
 * Lets the user pick one apartment layout, or all layouts, for sharing and hands the choice back
 * to the launching activity. actionChooseApartmentAct starts it for a result and passes a title,
 * an icon URL and content text. onCreate reads these, wires a grid to ApartmentAdapter over
 * mAptList, and starts ChooseAparmentTask with the current user's building id. The task fetches
 * the list off the UI thread and then fills aInfoList and mAptList in the same order, so a grid
 * position indexes both. A tap on a cell or on the choose-all button adds share extras to the
 * launch intent, sets result code 1009 and finishes.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ApartmentDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ApartmentInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 楼盘推荐单间功能推荐
 * @ClassName: ChooseApartmentAct
 */
public class ChooseApartmentAct extends BasicLoadedAct implements
        View.OnClickListener {
    private Intent               mIntent;
    private TextView             mNotice;      // 当没有户型数据的时候显示的数据
    private TextView             mNoticeChoose; // choose aparment 的时候显示的提示信息
    private Button               mChooseAll;   // 选择全部户型
    private GridView             mAptContent;
    private MyAlertDialog        mAlertDialog;
    private ApartmentAdapter     mAptAdapter;
    private ChooseAparmentTask   mCaTask;
    private String               mErrorMess;
    /**
     * Display maps for the adapter, one per ApartmentInfo in aInfoList and in the same order. The
     * adapter holds this exact list, so rows are added to it in place rather than replacing it.
     */
    private List<HashMap<String, Object>> mAptList;

    private Drawable             icon;
    private String               mTitle        = "";
    private String               mTitleIconUrl = "";
    private String               mShareTemple  = "";
    private String               mContentText  = "";
    /**
     * Null until the task returns a result. Item clicks read from it by grid position.
     */
    private List<ApartmentInfo>  aInfoList     = null;

    public static void actionChooseApartmentAct(Activity context, String title,
            String titleIconUrl, String contentText) {
        Intent intent = new Intent(context, ChooseApartmentAct.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TitleIconUrl", titleIconUrl);
        intent.putExtra("contentText", contentText);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.media_choose_apartment_act);
        // The incoming intent doubles as the result intent. The click handlers add share extras to
        // it and pass it to setResult.
        mIntent = getIntent();
        mTitle = mIntent.getStringExtra("TITLE");
        mTitleIconUrl = mIntent.getStringExtra("TitleIconUrl");
        mContentText = mIntent.getStringExtra("contentText");
        mAlertDialog = new MyAlertDialog(this);
        mAptList = new ArrayList<HashMap<String, Object>>();

        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

        // The choose-all button and the single-choice hint start hidden and the empty notice
        // starts visible; onPostExecute switches them only when at least one apartment arrives.
        mChooseAll = (Button) findViewById(R.id.btn_confrim_choose_all_apartment);
        mChooseAll.setVisibility(View.GONE);
        mChooseAll.setOnClickListener(this);
        mNotice = (TextView) findViewById(R.id.apartment_notice_txt);
        mNotice.setVisibility(View.VISIBLE);
        mNoticeChoose = (TextView) findViewById(R.id.apartment_choose_single_notice);
        mNoticeChoose.setVisibility(View.INVISIBLE);
        icon = getResources().getDrawable(R.drawable.apartment);

        mAptContent = (GridView) findViewById(R.id.allpartment_gridview);
        mAptAdapter = new ApartmentAdapter(ChooseApartmentAct.this, mAptList);
        mAptContent.setAdapter(mAptAdapter);
        mAptContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mIntent.putExtra("SHARE_CONTENT_TYPE", "HOUSE_TYPE");
                mIntent.putExtra("ID", aInfoList.get(position).getId());
                mIntent.putExtra("TITLE", mTitle);
                // Wraps the room-type string of the tapped cell in parentheses, e.g. "(3室2厅1卫)"
                // for 3 rooms, 2 halls and 1 toilet.
                mIntent.putExtra("TITLE_CONTENT",
                        "(" + mAptList.get(position).get("aType") + ")");
                if (aInfoList != null && aInfoList.size() > 0) {
                    mIntent.putExtra("SHARE_TEMPLATE", aInfoList.get(position)
                            .getShareTemplate());
                } else {
                    mIntent.putExtra("SHARE_TEMPLATE", "");
                }
                mIntent.putExtra("TITLE_ICON", mTitleIconUrl);
                mIntent.putExtra("SHARE_TITLE", aInfoList.get(position).getShareTitle());
                // Result code 1009 carries the filled intent back, and finish returns control to
                // the launching activity.
                setResult(1009, mIntent);
                finish();
            }
        });

        // The building id comes from the logged-in user in the app context. The task is kept in
        // mCaTask so onDestroy can pass it to cancelAsyncTask.
        mCaTask = (ChooseAparmentTask) new ChooseAparmentTask().execute(new String[] {mAppContext.getmUser().getBuildingId()});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // choose all apartment
            case R.id.btn_confrim_choose_all_apartment:
            // Choose-all sends an empty ID and a fixed all-layouts title content. Its share
            // template is the contentText received at launch, not a per-apartment template.
            mIntent.putExtra("SHARE_CONTENT_TYPE", "ALL_HOUSE_TYPE");
            mIntent.putExtra("ID", "");
            mIntent.putExtra("TITLE", mTitle);
            mIntent.putExtra("TITLE_CONTENT", "(全部户型)");
            mIntent.putExtra("SHARE_TEMPLATE", mContentText);
            mIntent.putExtra("TITLE_ICON", mTitleIconUrl);
            mIntent.putExtra("SHARE_TITLE", "全部户型");
            setResult(1009, mIntent);
            finish();
                break;

            case R.id.title_img_left:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the load task to the base class's cancelAsyncTask before the dialog reference is
        // dropped.
        cancelAsyncTask(mCaTask);
        mAlertDialog = null;
    }

    /**
     * 加载数据
     */
    private class ChooseAparmentTask extends AsyncTask<String, Void, ApartmentDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is closed at the end of onPostExecute on both the
            // success and the failure paths.
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected ApartmentDto doInBackground(String... params) {
            // Runs off the UI thread. A MessagingException becomes a null result, and its message
            // is kept in mErrorMess for the toast in onPostExecute.
            ApartmentDto response = null;
            try {
                response = getAppContext().getApiManager()
                        .getApartmentList(params[0]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ApartmentDto result) {
            if (result != null) {
                // success
                aInfoList = result.getInfo().getItemList();
                // Each ApartmentInfo becomes one display map. An area of 89 gives "89平米", and
                // counts 3, 2 and 1 give "3室2厅1卫".
                if (aInfoList != null && aInfoList.size() > 0) {
                    HashMap<String, Object> single;
                    for (ApartmentInfo info : aInfoList) {
                        single = new HashMap<String, Object>();
                        single.put("aName", info.getName());
                        single.put("aArea", info.getArea() + "平米");
                        single.put("aType", info.getRoomCount() + "室" +
                                info.getHallCount() + "厅" +
                                info.getToiletCount() + "卫");
                        single.put("aCoveImg", info.getListPic());
                        mAptList.add(single);
                    }

                    // mAptList was appended to in place, so notifying the adapter is enough for
                    // the grid to redraw.
                    mAptAdapter.notifyDataSetChanged();

                    mNotice.setVisibility(View.GONE);
                    mNoticeChoose.setVisibility(View.VISIBLE);
                    mChooseAll.setVisibility(View.VISIBLE);
                } else {
                    // A non-null result with no items shows a no-data toast and keeps the empty
                    // notice while hiding the choose controls.
                    ToastTools.show(ChooseApartmentAct.this, "暂无数据");
                    mNotice.setVisibility(View.VISIBLE);
                    mNoticeChoose.setVisibility(View.GONE);
                    mChooseAll.setVisibility(View.GONE);
                }
            } else {
                // failed
                mNotice.setVisibility(View.VISIBLE);
                mNoticeChoose.setVisibility(View.GONE);
                mChooseAll.setVisibility(View.GONE);
                // A null result means the request threw, so the toast shows the message
                // doInBackground stored in mErrorMess.
                ToastTools.show(ChooseApartmentAct.this, mErrorMess);
            }
            mAlertDialog.closeDialogLoading();
            super.onPostExecute(result);
        }

    }

}
