/*
 * Shows the signed-in user's name, building name and a round avatar taken from the app context's
 * user, then fetches a code image from the API on a background task and loads it into the picture
 * view. The task shows a progress dialog, calls the API off the UI thread, and then, back on the
 * UI thread, either loads the returned info as the image source or shows the recorded error
 * message as a toast. Tapping the picture runs the fetch again, and the title bar's right item
 * opens MyDetalInfo.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.MyCodeDto;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

public class MyCode extends BasicAct implements View.OnClickListener {
    private static final String TAG = MyCode.class.getSimpleName();
    private ImageView mCodePicture, mPersonalPhoto;
    private TextView mName, mBuildingName;
    /**
     * Message of the last failed fetch. It is written on the background thread in doInBackground
     * and read on the UI thread in onPostExecute.
     */
    private String mErrorMess;
    private boolean isFresh;

    @Override
    protected void onCreate() {
        setContentView(R.layout.my_code_act);
        initView();
        // The fetch starts only after initView, because onPostExecute writes into mCodePicture.
        new GetVisitRecordCount().execute();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mCodePicture = (ImageView) findViewById(R.id.my_code_picture);
        mCodePicture.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.name_text);
        mBuildingName = (TextView) findViewById(R.id.building_name_text);
        mPersonalPhoto = (ImageView) findViewById(R.id.personal_photo_img);
        // Both texts come from the user object held by the app context, so they appear without
        // waiting for any network call.
        mBuildingName.setText(mAppContext.getmUser().getBuildingname());
        mName.setText(mAppContext.getmUser().getRealName());
        try {
            // Every outcome except cancellation leaves an image in place: the default drawable
            // while loading and on failure, or the loaded bitmap made round by BitmapUtil.
            ImageLoadUtil.getInstance().load(mAppContext.getmUser().getPic(), mPersonalPhoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((ImageView) view).setImageResource(R.drawable.user_man);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.user_man);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        ((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.user_man);
                    }
                }

                // Cancellation keeps the default drawable that onLoadingStarted already set.
                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (OutOfMemoryError e1) {
            // Running out of memory while starting the load is only logged, and the photo view
            // keeps whatever image it already had.
            LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view id, and any other id does nothing.
        switch (view.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.my_code_picture:
                // Each tap on the code image starts a new fetch, which shows the dialog again.
                new GetVisitRecordCount().execute();
                break;
            case R.id.title_right:
                mIntent = new Intent(this, MyDetalInfo.class);
                startActivity(mIntent);
                break;
        }
    }

    private class GetVisitRecordCount extends AsyncTask<String, Void, MyCodeDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected MyCodeDto doInBackground(String... params) {
            MyCodeDto myCodeDto = null;
            try {
                // A MessagingException leaves the result null and keeps its message for
                // onPostExecute. Other failures are not caught here.
                myCodeDto = getAppContext().getApiManager().getMyCode();
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return myCodeDto;
        }

        @Override
        protected void onPostExecute(MyCodeDto myCodeDto) {
            // The dialog is dismissed first, so it closes on both success and failure.
            dismissDialog();
            if (myCodeDto != null) {
                try {
                    // The returned info string is used as the image source. An OutOfMemoryError
                    // during loading is only logged.
                    ImageLoadUtil.getInstance().load(myCodeDto.getInfo(), mCodePicture, R.drawable.qrcode);
                } catch (OutOfMemoryError e) {
                    LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
                }
            } else if (!StringUtil.isEmpty(mErrorMess)) {
                ToastTools.show(MyCode.this, mErrorMess);
            }
            super.onPostExecute(myCodeDto);
        }
    }
}
