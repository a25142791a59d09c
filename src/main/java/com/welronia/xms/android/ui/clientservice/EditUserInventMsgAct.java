/*
 * Lets the user edit the display name and invitation message on their invitation card, replace the
 * avatar, and save all three to the server. The screen is filled from the app's cached user.
 * Choosing a picture opens a picker screen; its result is decoded down to the photo view's size,
 * shown at once, and uploaded in the background, and the returned web path is kept in picPath.
 * Tapping the title's right action validates the fields and sends name, message and picPath in one
 * update. On success the cached user and stored login data are updated, two broadcasts announce
 * the change, and the screen closes. Both background tasks pass failure text to the UI thread
 * through mErrorMess.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateUserInfo;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.NewSelectPicPopupWindow;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.File;

/**
 * 中介拓客—编辑邀请函
 */
public class EditUserInventMsgAct extends BasicLoadedAct implements View.OnClickListener {

    private final String TAG = "EditUserInventMsgAct";

    /**
     * Failure text set on the background thread by either task and shown by that task's
     * onPostExecute.
     */
    private String mErrorMess;

    private ImageView userPhoto;

    private EditText inventMsgEdit;

    private TextView inputNotice;

    /**
     * Message as typed at the last save; an empty string is turned into null before it is sent.
     */
    private String inventMsg;

    private EditText userNameEdit;

    /**
     * Name as typed at the last save, trimmed before validation.
     */
    private String userName;

    private ImageView camreaImg;

    private User mUser;

    private Intent intent;

    private UpdateUserInfo uuInfo;

    private ShareUploadPicTask mShareUploadPicTask;

    /**
     * Server web path of the uploaded avatar, set only when an upload returns a result; while
     * null, the update request carries no picture.
     */
    private String picPath;

    private UpdateUserInfoTask mUUItask;

	// 提示文字中需高亮的标签
	private String noticeLabel = "注:";

    @Override
    protected void onCreate() {
		// Keeps the keyboard closed on entry even though the screen opens with two edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initUI must run first because initData writes into the views it looks up.
        initUI();
        initData();
    }

    /* 初始化数据 */
    public void initData() {
        // The edits below are written back to this same cached user object only after a successful
        // server update.
        mUser = mAppContext.getmUser();
        userNameEdit.setText(mUser.getRealName());
        inventMsgEdit.setText(mUser.getInviteMsg());
        try {
            // Loads the avatar asynchronously: a placeholder while loading, a rounded copy on
            // success, and a gender-based default on failure or when no bitmap is produced.
            ImageLoadUtil.getInstance().load(mUser.getPic(), userPhoto, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((ImageView) view).setImageResource(R.drawable.user_man);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The else branch is taken for any non-empty gender other than the male value,
                    // not only for an explicit female one.
                    if (StringUtil.isEmpty(mAppContext.getmUser().getGender()) || "男".equals(mAppContext.getmUser().getGender()))// 没有性别默认为男
                        ((ImageView) view).setImageResource(R.drawable.common_consault_man_default);
                    else
                        ((ImageView) view).setImageResource(R.drawable.common_consault_woman_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A completed load with a null bitmap is treated like a failure and gets the
                    // same gender default.
                    if (loadedImage != null) {
                        ((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                    } else {
                        if (StringUtil.isEmpty(mAppContext.getmUser().getGender()) || "男".equals(mAppContext.getmUser().getGender()))// 没有性别默认为男
                            ((ImageView) view).setImageResource(R.drawable.common_consault_man_default);
                        else
                            ((ImageView) view).setImageResource(R.drawable.common_consault_woman_default);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

        } catch (OutOfMemoryError e) {
            // Out-of-memory while starting the load is caught so the screen still opens; nothing
            // else is set on the view here.
            LogUtil.e(TAG, "Bitmap OutOfMemoryError useDefault bitmap");
        } catch (Exception t) {
            LogUtil.e(TAG, "lodbitmap other exception");
        }
    }

    /* 初始化UI */
    public void initUI() {
        setContentView(R.layout.my_edit_invent_main_layout);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

		inputNotice = (TextView) findViewById(R.id.invent_edit_invent_msg_notice);
		String noticeTxt = inputNotice.getText().toString();
		// Wraps the first occurrence of the label in a colored font tag and renders the text as
		// HTML, so a notice starting with the label gets just the label colored. The label is used
		// as a regex group, so it must contain no regex metacharacters. If the label is absent,
		// the text is shown unchanged but is still parsed as HTML.
		inputNotice.setText(Html.fromHtml(noticeTxt.replaceFirst("(" + noticeLabel + ")", "<font color=#27ac98>$1</font>")));
        userNameEdit = (EditText) findViewById(R.id.invent_edit_name_edittext);
        inventMsgEdit = (EditText) findViewById(R.id.invent_edit_invent_msg_edittext);
        userPhoto = (ImageView) findViewById(R.id.invent_edit_pohto_img);
        camreaImg = (ImageView) findViewById(R.id.invent_edit_camera_img);
        camreaImg.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.invent_edit_pohto_img:
        case R.id.invent_edit_camera_img:
            // The photo and the camera icon open the same picker. Code 1006 is also sent as an
            // extra, but onActivityResult looks only at the result code.
            Intent intent = new Intent(this, NewSelectPicPopupWindow.class);
            intent.putExtra("requestType", 1006);
            startActivityForResult(intent, 1006);
            break;
        case R.id.title_img_left:
            finish();
            break;
        case R.id.title_right:
            // The message is not trimmed, so text made only of spaces counts as a non-empty
            // message, while the name is trimmed before its checks.
            inventMsg = inventMsgEdit.getText().toString();
            userName = userNameEdit.getText().toString().trim();
            if (userName != null && !userName.equals("")) {
                // Length is counted in chars after trimming. A two-char name passes; a one-char or
                // 11-char name shows the length toast and sends nothing.
                if (userName.length() >= 2 && userName.length() <= 10) {
                    if (inventMsg == null || inventMsg.equals("")) {
                        inventMsg = null;
                    }
                    // The 50-char limit applies only to a non-null message. A 51-char message
                    // stops here with a toast and no request.
                    if (inventMsg != null && inventMsg.length() > 50) {
                        Toast.makeText(EditUserInventMsgAct.this, getString(R.string.clients_notice_input_inventsmg_length), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (picPath == null || "".equals(picPath)) {
                        picPath = null;
                    }
                    // Name, message and picture path go in as positional params that
                    // UpdateUserInfoTask reads as [0], [1] and [2]. picPath is still null until an
                    // upload has returned.
                    mUUItask = (UpdateUserInfoTask) new UpdateUserInfoTask().execute(new String[]{userName, inventMsg, picPath});
                } else {
                    Toast.makeText(EditUserInventMsgAct.this, getString(R.string.clients_notice_input_newname_length), Toast.LENGTH_SHORT).show();
                    break;
                }
            } else
                Toast.makeText(EditUserInventMsgAct.this, getString(R.string.clients_notice_input_newname), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: the picker signals a chosen image by
        // returning 1001.
        switch (resultCode) {
        // Image selected from camera or album
        case 1001:
            if (data != null) {
                String pathUrl = data.getStringExtra("PicPath");
                LogUtil.i(TAG, "pathUrl:" + pathUrl);
                if (!StringUtil.isEmpty(pathUrl)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first decode reads only the image dimensions, so the full bitmap is not
                    // allocated yet.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(pathUrl, opts);
                    // Clamping the view size to at least 1 keeps the loop bounded even before
                    // layout has given the view a size.
                    int reqW = Math.max(userPhoto.getWidth(), 1);
                    int reqH = Math.max(userPhoto.getHeight(), 1);
                    int sample = 1;
                    // Doubles the sample while the halved image still covers the view. For
                    // example, a 4000x3000 photo for a 200x200 view gives 2000x1500, 1000x750,
                    // 500x375 and 250x187, all passing, then 125 fails. The sample ends at 16 and
                    // the decode is about 250x187. If the bounds decode fails, the sizes are -1
                    // and the sample stays 1.
                    while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
                        sample *= 2;
                    }
                    opts.inSampleSize = sample;
                    opts.inJustDecodeBounds = false;
                    Bitmap scalBitmap = BitmapFactory.decodeFile(pathUrl, opts);
                    // A failed decode leaves the old avatar on screen, but the upload below still
                    // starts.
                    if (scalBitmap != null) {
                        userPhoto.setImageBitmap(BitmapUtil.toRoundBitmap(scalBitmap));
                    }
                    // The original file is uploaded from its path, not the downscaled bitmap.
                    mShareUploadPicTask = (ShareUploadPicTask) new ShareUploadPicTask().execute(pathUrl);
                }
            }
            break;

        default:
            break;
        }

    }

    /* 更新图片 */
    private class ShareUploadPicTask extends AsyncTask<String, Void, UserUpdateNickNameResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog that onPostExecute dismisses whether or not the upload
            // succeeded.
            showDialog("");
        }

        @Override
        protected UserUpdateNickNameResult doInBackground(String... params) {
            UserUpdateNickNameResult ss = null;
            try {
                // 上传选取返回的图片（拍照时为裁剪后存的 portrait.png，相册时为所选的图片）
                File selfieFile = new File(params[0]);
                LogUtil.i(TAG, "本地保的路径 " + selfieFile.getPath());

                // A missing file raises no exception; it leaves the result null and sets an error
                // message instead.
                if (selfieFile.exists()) {
                    ss = mAppContext.getApiManager().uploadSharePics(selfieFile);
                } else {
                    // 后台线程不能弹出提示，交给 onPostExecute 显示
                    mErrorMess = getString(R.string.clients_notice_upload_img_error);
                }
            } catch (MessagingException ee) {
                mErrorMess = ee.getMessage();
                ee.printStackTrace();
            } catch (Exception e) {
                mErrorMess = getString(R.string.clients_notice_upload_img_error);
                e.printStackTrace();
            }
            // Null signals failure and makes onPostExecute toast mErrorMess instead of storing a
            // path.
            return ss;
        }

        @Override
        protected void onPostExecute(UserUpdateNickNameResult result) {
            super.onPostExecute(result);
            dismissDialog();
            if (result != null) {
                // Only the server's web path is kept here; the profile itself changes only when
                // the user saves.
                picPath = result.getWebPath();
                LogUtil.i(TAG, "用户头像路径: " + result.getWebPath());
            } else {
                Toast.makeText(EditUserInventMsgAct.this, mErrorMess, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* 更新用户信息 */
    private class UpdateUserInfoTask extends AsyncTask<String, Void, UpdateUserDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UpdateUserDto doInBackground(String... params) {
            UpdateUserDto ss = null;
            try {
                // The picture path goes in the sixth position, and the name and message go in the
                // last two. All other arguments are null.
                ss = getAppContext().getApiManager().updateUserInfo(null, null, null, null, null, params[2], null, params[0], params[1]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return ss;
        }

        @Override
        protected void onPostExecute(UpdateUserDto result) {
            // On success, the values echoed back by the server, not the typed ones, are written
            // into the cached user and persisted through LoginPreference.
            if (result != null) {
                UpdateUserInfo uuInfo = result.getInfo();
                // A result without info sends no broadcasts, yet the screen still closes below.
                if (uuInfo != null) {
                    mAppContext.getmUser().setRealName(uuInfo.getRealName());
                    mAppContext.getmUser().setInviteMsg(uuInfo.getInviteMsg());
                    mAppContext.getmUser().setPic(uuInfo.getPic());
                    LoginPreference.getInstance(EditUserInventMsgAct.this).updateUser(mAppContext.getmUser());
                    Intent pictureIntent = new Intent();
                    pictureIntent.putExtra("imagePath", uuInfo.getPic());
                    pictureIntent.putExtra("inventMsg", uuInfo.getInviteMsg());
                    pictureIntent.putExtra("realName", uuInfo.getRealName());
                    // The same extras go out under two actions, so listeners of either action
                    // receive the new picture path, message and name.
                    sendUpdateBroacast("com.welronia.xms.UPDATE_PIC", pictureIntent);
                    sendUpdateBroacast("com.welronia.xms.UPDATE_USER_DISPLAY_INFO", pictureIntent);
                }
            } else {
                ToastTools.show(EditUserInventMsgAct.this, mErrorMess);
            }
            // Closes the screen once the save request completes, including after a failure toast.
            finish();
            super.onPostExecute(result);
        }

    }

    /* 发送广播更新头像、邀请函、姓名 */
    public void sendUpdateBroacast(String action, Intent intent) {
        // A null action or intent makes this a no-op. setAction changes the passed intent in
        // place, which is why the two calls above can share one intent sequentially.
        if (action == null || intent == null)
            return;
        intent.setAction(action);
        sendBroadcast(intent);
    }
}
