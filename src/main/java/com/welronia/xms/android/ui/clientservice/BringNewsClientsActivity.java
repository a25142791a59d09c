/*
 * Shows the clients brought in by one VIP, whose id comes from the launching intent, by loading
 * them in a background task and handing the result to a custom surface view. onCreate binds the
 * views, reads the id, attaches listeners and then starts the first load. Tapping a point in the
 * surface view loads that point's id, and tapping the head image loads the VIP again. The view's
 * isComplete flag is false while a load is in progress and is set true when data arrives. Its
 * isRunning flag is cleared on back, title click, onStop and onDestroy.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.user.BringNewUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.user.BringAllUserBean;
import com.welronia.xms.android.model.user.SingleBringUserInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.BringNewsClientsSurfaceView;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.LogUtil;

/**
 * 新带来的客户
 */
public class BringNewsClientsActivity extends BasicLoadedAct implements View.OnClickListener {
    public static final String TAG = "BringNewsClientsActivity";

    private Intent mIntent;
    private String mVipId;

    private BringNewsClientsSurfaceView mBringNewsClientsSurfaceView;
    private ImageView iv_main_head;
    private TextView tv_brings;
    private BringAllUserBean mBringAllUserBean;
    private Bitmap mVipBitmap;
    private GetNewOlineClientsTask mTask;
    

    @Override
    protected void onCreate() {
        setContentView(R.layout.bring_new_clients_activity);
        initView();
        initData();
        setOnClickListener();
        // initData must run before this so that mVipId holds the intent extra, and the extra has
        // to be a decimal integer string or parseInt throws.
        refresh(Integer.parseInt(mVipId));
    }

    /**
     * Cancelling the earlier task keeps its late result from reaching onPostExecute, because a
     * cancelled AsyncTask calls onCancelled instead. A new instance is needed because an AsyncTask
     * can execute only once.
     */
    private void refresh(int id) {
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new GetNewOlineClientsTask();
        // The task takes String parameters, so the int id is turned back into text here.
        mTask.execute(id+"");
    }

    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
        iv_main_head.setOnClickListener(this);
        mBringNewsClientsSurfaceView.setOnTurnplateListener(new BringNewsClientsSurfaceView.OnTurnplateListener() {
            @Override
            public void onPointTouch(SingleBringUserInfo pInfo) {
                // The tapped point's id must also parse as an int.
                BringNewsClientsActivity.this.refresh(Integer.parseInt(pInfo.id));
            }
        });
    }

    private void initData() {
        mIntent = getIntent();

        if (mIntent != null) {
            // If the intent lacks the "mVipId" extra, mVipId stays null and the parse in onCreate
            // fails.
            mVipId = mIntent.getStringExtra("mVipId");
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title); // 头部
        mBringNewsClientsSurfaceView = (BringNewsClientsSurfaceView) findViewById(R.id.my_sv);
        tv_brings = (TextView) findViewById(R.id.tv_brings);
        iv_main_head = (ImageView) findViewById(R.id.iv_main_head);
    }
    
    @Override
    public void onBackPressed() {
        mBringNewsClientsSurfaceView.isRunning = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_img_left:
            mBringNewsClientsSurfaceView.isRunning = false;
            BringNewsClientsActivity.this.finish();
            break;
        case R.id.iv_main_head:
            // Returns to the original VIP after the user has moved through other points.
            refresh(Integer.parseInt(mVipId));
            break;
        }
    }

    // 获取新带来的客户列表
    private class GetNewOlineClientsTask extends AsyncTask<String, Void, BringNewUserDto> {
        /**
         * Set only when a MessagingException is caught, and shown in the failure toast.
         */
        private String mErrorMess;

        @Override
        protected void onPreExecute() {
            showDialog();
            // Stays false until onPostExecute sets it again.
            mBringNewsClientsSurfaceView.isComplete = false;
            super.onPreExecute();
        }

        @Override
        protected BringNewUserDto doInBackground(String... params) {
            BringNewUserDto mBringNewUserDto = null;
            try {
                mBringNewUserDto = getAppContext().getApiManager().getAllNewBringUserList(params[0]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }

            return mBringNewUserDto;
        }

        @Override
        protected void onPostExecute(BringNewUserDto result) {
            if (result != null) {
                mBringAllUserBean = result.getInfo();
                mBringNewsClientsSurfaceView.refreshData(mBringAllUserBean);
                // The header is only rewritten for the starting VIP. For example, with mVipId
                // "12", tapping point "30" returns checkedUserId "30", so the title, counts and
                // head image keep the VIP's values while the surface view shows the new data.
                if(mBringAllUserBean.checkedUserId.equals(mVipId)){
                    mTitleBar.setTitle(mBringAllUserBean.checkedUserName + "带来的客户");
                    tv_brings.setText("共为您带来" + mBringAllUserBean.checkedUserBringNo + "个客户,影响客户" + mBringAllUserBean.checkedUserAtteionNo + "个");
                    mVipBitmap = mBringAllUserBean.bitmap;
                    iv_main_head.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(mVipBitmap));
                }
                dismissDialog();
                // Removes the view's background once data has loaded.
                mBringNewsClientsSurfaceView.setBackgroundDrawable(null);
                mBringNewsClientsSurfaceView.isComplete = true;
            } else {
                dismissDialog();
                // If an earlier load succeeded, the old data is still shown, so isComplete is
                // restored. If the first load fails, it stays false.
                if(mBringAllUserBean != null){
                    mBringNewsClientsSurfaceView.isComplete = true;
                }
                Toast.makeText(BringNewsClientsActivity.this, mErrorMess, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onStop() {
        LogUtil.d(TAG, "onStop");
        mBringNewsClientsSurfaceView.isRunning = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Cancelling here keeps a pending result from updating this activity's views after it is
        // destroyed.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mBringNewsClientsSurfaceView.isRunning = false;
        super.onDestroy();
    }
}
