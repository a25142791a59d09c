/*
 * Runs a compose-and-share screen: the user picks related content, writes text, optionally
 * attaches a picture kept as temp.jpg in the file cache, then taps one of four share rows. A share
 * click validates input, shows the progress dialog, records the chosen target in mShareId and
 * calls startShare. startShare either uploads the picture first with ShareUploadPicTask, which
 * then starts ShareUrlTask, or starts ShareUrlTask directly. ShareUrlTask saves the content on the
 * server and uses the returned key and URL to build the platform share. The share callbacks post
 * messages to MediaMaintHandler, which closes the dialog and shows the outcome.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welronia.xms.android.R;
import com.welronia.xms.android.blog.SinaBlog;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.dto.media.CommonKeyValueBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ShareContentBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the ShareSDK listener that every platform branch in ShareUrlTask registers,
 * so all share results come back through onCancel, onComplete and onError below.
 */
public class MediaMainAct extends BasicLoadedAct implements View.OnClickListener, PlatformActionListener {

	private static final String TAG = "MediaMainAct";

    private RelativeLayout mSinaWeiboLayout, mWeixinPYQLayout, mWeixinPYLayout, mTencentQQLayout,
            mChoosedLayout, mShareWXlayout, moreDialogLayout, moreMyLayout;

    private Button mRecordBtn;

	private ImageView mPickImg;

	private TextView mTitleTxt , mTitleContentTxt;

	private EditText mContentEdit;
    
    private RelativeLayout mChoosedRelatLayout;
    
    private ImageView mTitleIcon;
    
    /**
     * Set to true only when a picture result arrives; ShareUrlTask then puts "temp.jpg" as the
     * bean's local picture name instead of an empty string.
     */
    private boolean isStorePic = false;
    
    /**
     * Stays empty until a related-content result arrives, and onClick rejects every share row
     * while it is empty.
     */
    private String mShareContentType = "";
    
    private String mId = "";         //分享关联内容ID
    
    /**
     * Holds the key of the last saved share so that the Tencent QZone completion callback can
     * report it to the server through ShareFinishTask.
     */
    private String mShareQQzoneId = "";
    
    /**
     * Written by onClick just before startShare and read in ShareUrlTask.onPostExecute to choose
     * the platform; only 1000000, 1000001, 1000004 and 1000005 match a branch there.
     */
    private int mShareId;
    
    private String mTitleIconUrl = "";
    
    private ShareUploadPicTask mShareUploadPicTask;

    private ShareUrlTask mShareUrlTask;
    
    /**
     * Decides whether UseQQzoneSDKtoShare adds the temp.jpg path to the image list it sends.
     */
    private boolean isChooseImg = false;

    /**
     * The default title is replaced only when a result carries a non-empty SHARE_TITLE, and it
     * becomes the title of every ShareContentBean.
     */
    private String mShareTitle = "自媒体";

    private Tencent mTencent;
    
    private boolean check = true;
    
    private boolean mShareStatus = true;
    
    private File checkFile;
    
    private Bitmap image;
    
    /**
     * Created during construction, so the no-argument Handler binds to the looper of the thread
     * building the activity, and handleMessage does its UI work there.
     */
    private MediaMaintHandler mMediaMaintHandler = new MediaMaintHandler();

    /**
     * Starts the screen with no extras, so every share field begins at its default value.
     */
    public static void actionMoreMainAct(Context context){
		Intent intent = new Intent(context, MediaMainAct.class);
		context.startActivity(intent);
	}

	/**
	 * Binds the views and makes this activity the click listener for the title bar, the photo
	 * image, the related-content row and the four share rows, so every tap goes through onClick.
	 */
	@Override
	protected void onCreate() {
		setContentView(R.layout.media_main_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
	    mTitleBar.setOnClickListener(this);
	    mPickImg = (ImageView) findViewById(R.id.add_photo_img);
	    mPickImg.setOnClickListener(this);
        mChoosedLayout = (RelativeLayout) findViewById(R.id.media_choose_relate_layout);
        mTitleIcon = (ImageView) findViewById(R.id.relate_title_icon);
        mTitleTxt = (TextView) findViewById(R.id.relate_title);
        mTitleContentTxt = (TextView) findViewById(R.id.relate_title_content);
        mContentEdit = (EditText) findViewById(R.id.text_want_to_say);
        mRecordBtn = (Button) findViewById(R.id.title_right);
       
        mSinaWeiboLayout = (RelativeLayout) findViewById(R.id.share_sina_layout);
        mWeixinPYQLayout = (RelativeLayout) findViewById(R.id.share_weixin_layout);
        mWeixinPYLayout = (RelativeLayout) findViewById(R.id.share_friends_layout);
        mTencentQQLayout = (RelativeLayout) findViewById(R.id.share_qzone_layout);
       
        mSinaWeiboLayout.setOnClickListener(this);
        mWeixinPYQLayout.setOnClickListener(this);
        mWeixinPYLayout.setOnClickListener(this);
        mTencentQQLayout.setOnClickListener(this);
        mChoosedLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles the navigation taps. Share rows match nothing in this switch and fall through to
		// the guard and the second switch.
		switch (v.getId()) {
		case R.id.media_choose_relate_layout:
			RelateContentListAct.actionRelateContentListAct(this);
			break;
		case R.id.add_photo_img:
			if (AndroidUtil.isSDCardAvailable()) {
				Intent intent = new Intent(MediaMainAct.this , SelectPicPopupWindow.class);
				// The picture picker's answer is told apart in onActivityResult by result codes
				// 1001 and 1002, not by this request code.
				startActivityForResult(intent, 1000);
				
			} else {
				ToastTools.show(MediaMainAct.this, "未装载SD卡,无法添加图片");
			}
			break;
		case R.id.title_right:
			startActivity(new Intent(MediaMainAct.this , DetailInfo.class));
			break;
		}

		// Any share row tapped before related content has been chosen only gets a toast. The
		// dialog is not shown and mShareId is left unchanged.
		if (TextUtils.isEmpty(mShareContentType)
				&& (v.getId() == R.id.share_weixin_layout
				|| v.getId() == R.id.share_friends_layout
				|| v.getId() == R.id.share_qzone_layout
				|| v.getId() == R.id.share_sina_layout)
				) {
			Toast.makeText(mAppContext, "请选择关联内容", Toast.LENGTH_SHORT).show();
		    return;
		}
		LogUtil.d(TAG , "mShareContentType="+mShareContentType);
		switch (v.getId()) {
		case R.id.share_sina_layout:
			if (!isNoContent()) {
				showDialog();
				// ShareUrlTask.onPostExecute matches 1000000 to its Sina Weibo branch. The dialog
				// shown above is closed there or in ShareUploadPicTask when the upload fails.
				mShareId = 1000000;
                startShare(mShareContentType , Config.ShareTypeIDEnum.SINA_WEIBO.toString(),
                		mId , mTitleTxt.getText().toString());
			}
			break;
		case R.id.share_qzone_layout:
			if (!isNoContent()) {
				showDialog();
				mShareId = 1000001;
				startShare(mShareContentType , 
                		Config.ShareTypeIDEnum.QZONE.toString(),
                		mId , mTitleTxt.getText().toString());
			}
			break;
		case R.id.share_friends_layout:
			if (!isNoContent()) {
				// The installed-package check runs before showDialog, so a missing client produces
				// only the toast from isInstallClientWeixin.
				if (isInstallClientWeixin()) {
					showDialog();
					// 1000005 selects the WechatMoments branch and 1000004 selects the Wechat
					// branch. Both send the same WEIXIN type to the server.
					mShareId = 1000005;
					startShare(mShareContentType , 
	                		Config.ShareTypeIDEnum.WEIXIN.toString(),
	                		mId , mTitleTxt.getText().toString());
				}
			}
			break;
		case R.id.share_weixin_layout:
			if (!isNoContent()) {
				if (isInstallClientWeixin()) {
					showDialog();
					mShareId = 1000004;
					startShare(mShareContentType , 
	                		Config.ShareTypeIDEnum.WEIXIN.toString(),
	                		mId , mTitleTxt.getText().toString());
				}
			}
			break;
		}
	}
	/**
     * 判断指定包名的应用是否已安装
     * @param context
     * @param packageName
     * @return
     */
    public  boolean uninstallSoftware(Context context, String packageName) {
    	// Returns true only when getPackageInfo finds the package. A NameNotFoundException is
    	// printed and leaves the result false.
    	boolean flag = false ;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                flag = true ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }    
        return flag;
    }
    /**
     * 是否安装微信
     * @return
     */
    public boolean isInstallClientWeixin(){
    	boolean  flag = false;
		String packageName = "com.tencent.mm";
		// Any Throwable, not only NameNotFoundException, counts as not installed and shows the
		// same toast as a null package info.
		try {
			if (getPackageManager().getPackageInfo(packageName, 0)!=null) {
				flag = true;
			} else {
				Toast.makeText(this, getString(R.string.media_label_share_weixin_no_install), Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable e) {
			Toast.makeText(this, getString(R.string.media_label_share_weixin_no_install), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
    	return flag;
    }
    
    /**
     * 判断是否有内容
     * @return
     */
    private boolean isNoContent(){
    	// Both checks always run, so empty text and an empty title give two toasts. A true result
    	// means at least one of them was empty, for example empty text with title "A" gives one
    	// toast and true.
    	boolean isFlag = false;
    	String pycontents = mContentEdit.getText().toString();
    	String title = mTitleTxt.getText().toString();
    	if (pycontents == null || "".equals(pycontents)) {
    		Toast.makeText(this, getString(R.string.media_toast_share_content_nonull), Toast.LENGTH_LONG).show();
    		isFlag = true;
    	}
    	if (title == null || "".equals(title)) {
    		Toast.makeText(this, getString(R.string.media_toast_share_connect_content_nonull), Toast.LENGTH_LONG).show();
    		isFlag = true;
    	}
    	return isFlag;
    }

    /**
     * 有本地图片时先上传图片再保存分享内容，否则直接保存分享内容
     */
    private void startShare(String pyshareContentType, String pysnsShareType, String pyid, String showTitle) {
    	// Whether temp.jpg exists picks the upload-first path. The file is written by the picture
    	// picker and deleted in ShareFinishTask.
    	File file = mFileCache.getFile("temp.jpg");
    	if (file.exists()) {
    		Log.d(TAG, "含图片分享");
    		mShareUploadPicTask = (ShareUploadPicTask) new ShareUploadPicTask().execute(
    				mContentEdit.getText().toString(), pyshareContentType, pysnsShareType, pyid, showTitle);
    	} else {
    		Log.d(TAG, "不含图片分享");
    		// ShareUrlTask reads six parameters in fixed order. Here the picture web path is "",
    		// where the upload path passes the server's web path.
    		mShareUrlTask = (ShareUrlTask) new ShareUrlTask().execute(
    				mContentEdit.getText().toString(), pyshareContentType, pysnsShareType, pyid, "", showTitle);
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The related content chosen in RelateContentListAct (and its pickers) comes back with its
	 * SHARE_* extras; a picture from SelectPicPopupWindow (1001 camera, 1002 album) is in temp.jpg.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result carrying SHARE_CONTENT_TYPE is taken as chosen related content whatever its
		// request or result code. Picture results lack that extra and are recognised by result
		// codes 1001 and 1002.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getStringExtra("SHARE_CONTENT_TYPE") != null) {
			mShareContentType = data.getStringExtra("SHARE_CONTENT_TYPE");
			// A missing ID becomes "" because it is sent to the server as the related content id.
			mId = data.getStringExtra("ID") == null ? "" : data.getStringExtra("ID");
			mTitleIconUrl = data.getStringExtra("TITLE_ICON");
			if (!TextUtils.isEmpty(data.getStringExtra("SHARE_TITLE"))) {
				mShareTitle = data.getStringExtra("SHARE_TITLE");
			}
			// The text views are filled through the handler's MSG_RELATE_CONTENT_HANDLER case
			// rather than directly here.
			mMediaMaintHandler.refreshRelateContent(data.getStringExtra("SHARE_TEMPLATE"),
					data.getStringExtra("TITLE"), data.getStringExtra("TITLE_CONTENT"));
		} else if (resultCode == 1001 || resultCode == 1002) {
			isChooseImg = true;
			isStorePic = true;
			// Both flags are set on any picture result. The preview is decoded from the same cache
			// file that startShare later checks.
			mPickImg.setImageBitmap(BitmapUtil.DecodeBitmap(mFileCache.getFile("temp.jpg").getAbsolutePath()));
		}
	}

	/**
	 * 使用腾讯QQ空间SDK进行分享操作
	 */
    public void UseQQzoneSDKtoShare(ShareContentBean sbean, Activity context) {
    	// Builds the Bundle passed to Tencent.shareToQzone. The imageUrl list is always present
    	// and stays empty when no picture was chosen.
    	final Bundle params = new Bundle();
    	params.putInt("req_type", 1);
    	params.putString("title", sbean.getTitle());
    	params.putString("summary", sbean.getContent());
    	params.putString("targetUrl", sbean.getUrl());
    	ArrayList<String> imageUrls = new ArrayList<String>();
    	if (isChooseImg) {
    		imageUrls.add(mFileCache.getFile("temp.jpg").getPath());
    		Log.d(TAG,"Qzone分享图片路径："+mFileCache.getFile("temp.jpg").getPath());
		}
    	params.putStringArrayList("imageUrl", imageUrls);
    	doShareToQzone(params);
    }
    /**
     * The SDK call runs on a new thread. Completion starts ShareFinishTask with mShareQQzoneId,
     * which holds the key saved by the latest ShareUrlTask.
     */
    private void doShareToQzone(final Bundle params) {
    	final MediaMainAct act = this;
    	new Thread(new Runnable() {
            @Override
            public void run() {
            	MediaMainAct.this.mTencent.shareToQzone(act, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onComplete(Object arg0) {
                    	new ShareFinishTask().execute(mShareQQzoneId);
                    }
                    @Override
                    public void onError(UiError arg0) {
                    }
                });
            }
        }).start();
    }
    /**
     * Each ShareSDK callback packs the outcome into arg1, the action into arg2 and the platform
     * into obj. The handler then does the dialog and toast work.
     */
    @Override
	public void onCancel(Platform plat, int action) {
    	Log.d(TAG, "取消分享onCancel action="+action);
      	Message msg = new Message();
      	msg.what=MediaMaintHandler.SHARE_HANDLER_WHAT;
      	msg.arg1=MediaMaintHandler.MSG_ARG1_SHARE_CANCEL;
      	msg.arg2= action;
      	msg.obj= plat;
      	mMediaMaintHandler.sendMessage(msg);
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.d(TAG, "完成分享onCompletel action="+action);
      	Message msg = new Message();
      	msg.what=MediaMaintHandler.SHARE_HANDLER_WHAT;
      	msg.arg1=MediaMaintHandler.MSG_ARG1_SHARE_SUCCESS;
      	msg.arg2= action;
      	msg.obj= plat;
      	mMediaMaintHandler.sendMessage(msg);
	}
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.d(TAG, "分享错误onError action="+action);
		t.printStackTrace();
      	Message msg = new Message();
      	msg.what=MediaMaintHandler.SHARE_HANDLER_WHAT;
      	msg.arg1=MediaMaintHandler.MSG_ARG1_SHARE_ERROR;
      	msg.arg2= action;
      	msg.obj= plat;
      	mMediaMaintHandler.sendMessage(msg);
	}
	/**
	 * 根据英文平台返回中文
	 * @param pEnPlatform
	 * @return
	 */
	private String getCNPlatform(String pEnPlatform){
		// Maps a ShareSDK platform name to its display string. An unmatched name falls back to the
		// share-success string.
		if (Wechat.NAME.equals(pEnPlatform)) {
			return getString(R.string.media_label_share_to_weixin);
		} else if (WechatMoments.NAME.equals(pEnPlatform)) {
			return getString(R.string.media_label_share_to_friends);
		} else if (SinaWeibo.NAME.equals(pEnPlatform)) {
			return getString(R.string.media_label_share_to_sina);
		} else if (QZone.NAME.equals(pEnPlatform)) {
			return getString(R.string.media_label_share_to_qzone);
		}
		return getString(R.string.weibosdk_demo_toast_share_success);
	}
	/**
	 * Notification 消息
	 * @param cancelTime 消息持续时间
	 * @param text 显示文本内容
	 * @param notifyIcon 显示图片
	 * @param notifyTitle 显示标题
	 */
    private void showNotification(long cancelTime,String text,int notifyIcon,String notifyTitle) {
		// A fixed id means each call replaces the previous notification. The cancel first clears
		// any that is still showing.
		try {
			NotificationManager nm = (NotificationManager)mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
			final int NOTIFY_ID = 165191050;
			
			nm.cancel(NOTIFY_ID);//通知消息
			
			long when = System.currentTimeMillis();
			Notification notification = new Notification(notifyIcon, text, when);
			PendingIntent pi = PendingIntent.getActivity(mAppContext, 0,
					new Intent().setPackage(mAppContext.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(mAppContext, notifyTitle, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(NOTIFY_ID, notification);
			// A positive cancelTime posts a delayed message carrying the manager and the id so the
			// handler can remove the notification. For example, 2000 removes it after two seconds.
			// Zero or less leaves it until it is tapped, because of FLAG_AUTO_CANCEL.
			if (cancelTime>0) {
				Message msg = new Message();
				msg.what=MediaMaintHandler.CANCEL_NOTIFY_MESSAGE_HANDLER_WHAT;
				msg.obj= nm;
				msg.arg1= NOTIFY_ID;
				mMediaMaintHandler.sendMessageDelayed(msg, cancelTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    /**
     * Reports a finished share to the server by its key. It yields 1 on success and 0 on
     * MessagingException.
     */
    public class ShareFinishTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String shardId = params[0];
			try {
				getAppContext().getApiManager().modifyShareContentFinish(shardId);
			} catch (MessagingException e) {
				return 0;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				if (result == 1) {
					Toast.makeText(MediaMainAct.this, "分享成功!", Toast.LENGTH_SHORT).show();
				}
				// temp.jpg is deleted and the preview reset for either result, so the next
				// startShare takes the no-picture path unless a new picture is picked.
				FileUtil.delFile(mFileCache.getFile("temp.jpg").getAbsolutePath());
				mPickImg.setImageResource(R.drawable.common_photo_add);
			}
			super.onPostExecute(result);
		}
	}
    /**
     * 操作上传自媒体图片任务
     */
	 private class ShareUploadPicTask extends AsyncTask<String, Void, UserUpdateNickNameResult> {

		 /**
		  * The five execute parameters are kept in fields during doInBackground so that
		  * onPostExecute can pass them on to ShareUrlTask.
		  */
		 String content = "";
		 String shareContentType = "";
		 String snsShareType = "";
		 String id = "";
		 String showTitle="";
		@Override
		protected UserUpdateNickNameResult doInBackground(String... params) {
			UserUpdateNickNameResult result = null;
			content = params[0];
			shareContentType = params[1];
			snsShareType = params[2];
			id = params[3];
			showTitle = params[4];
			try {
				File picFile = mFileCache.getFile("temp.jpg");
				Log.d(TAG, "是否存在picFile="+picFile.exists());
				Log.d(TAG, "地址picFile="+picFile.getAbsolutePath());
				// A MessagingException is reported through mHandler.errorMessage and any other
				// exception is only printed. Both leave the result null.
				result = mAppContext.getApiManager().uploadSharePics(picFile);
			} catch (MessagingException e) {
				e.printStackTrace();
				mHandler.errorMessage(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(UserUpdateNickNameResult result) {
			super.onPostExecute(result);
			// Only a non-null upload result starts ShareUrlTask. An upload exception leaves result
			// null, ends the chain here and closes the progress dialog.
			if (result != null) {
				// The upload result's web path replaces the empty picture argument used on the
				// no-picture path.
				String pic = result.getWebPath();
				mShareUrlTask = (ShareUrlTask) new ShareUrlTask().execute(
						content, shareContentType, snsShareType, id, pic,showTitle);
			} else {
				dismissDialog();
			}
		 }
	 }
	 
	 /**
     * 保存分享内容并分享到所选平台
     */
	 private class ShareUrlTask extends AsyncTask<String, Void, CommonKeyValueBean> {

		 /**
		  * Parameters arrive as content, content type, sns share type, related id, picture web
		  * path and title, and are kept here for onPostExecute.
		  */
		 String content = "";
		 String shareContentType = "";
		 String snsShareType = "";
		 String id = "";
		 String pic = "";
		 String showTitle="";
		@Override
		protected CommonKeyValueBean doInBackground(String... params) {
			CommonKeyValueBean bean = null;
			content = params[0];
			shareContentType = params[1];
			snsShareType = params[2];
			id = params[3];
			pic = params[4];
			showTitle= params[5];
			try {
				// The returned pair gives the share key and the share URL. On MessagingException
				// the null bean makes onPostExecute skip every share.
				bean = getAppContext().getApiManager().saveShareContent(content,
						shareContentType, snsShareType, id, pic,showTitle);
			} catch (MessagingException e) {
				mHandler.errorMessage(e.getMessage());
				bean = null;
			}
			return bean;
		}

		@Override
		protected void onPostExecute(CommonKeyValueBean result) {
			// The dialog closes before any platform call. The handler's later dismissDialog
			// repeats this when the SDK callback arrives.
			dismissDialog();
			if (result != null) {
				String picLocal="" ;
				if (isStorePic) {
					 picLocal = "temp.jpg";
				}
				
				ShareContentBean shareContentBean = new ShareContentBean();
				// The shared text is the user's text with the URL appended; for example "hi" and
				// value "u" give "hiu".
				shareContentBean.setContent(content + result.getValue());
				shareContentBean.setPic(picLocal);
				shareContentBean.setId(result.getKey());
				shareContentBean.setUrl(result.getValue());
				shareContentBean.setTitle(mShareTitle);
				// Prefixes a fixed server address to the uploaded path. With no upload, pic is ""
				// and only the prefix remains.
				shareContentBean.setPicWeb("http://api.media.example:80" + pic);
				
				// Kept for the Tencent QZone completion path in doShareToQzone.
				mShareQQzoneId = shareContentBean.getId();
				
				// These are separate ifs, but mShareId holds a single value, so at most one branch
				// runs.
				if (mShareId == 1000005) {
					Log.d(TAG, "分享到微信朋友圈");
					ShareSDK.initSDK(MediaMainAct.this.mAppContext);
					Platform plat = ShareSDK.getPlatform(mAppContext, WechatMoments.NAME);
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.title = shareContentBean.getTitle();
					sp.text = shareContentBean.getContent();
					sp.shareType = 4;
					sp.url = shareContentBean.getUrl();
					sp.imagePath = mFileCache.getFile("temp.jpg").getPath();
					plat.setPlatformActionListener(MediaMainAct.this);
	                plat.share(sp);
				}
				if (mShareId == 1000004) {
					Log.d(TAG, "分享到微信朋友");
					ShareSDK.initSDK(MediaMainAct.this.mAppContext);
					Platform plat = ShareSDK.getPlatform(mAppContext, Wechat.NAME);
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.title = shareContentBean.getTitle();
					sp.text = shareContentBean.getContent();
					sp.shareType = 4;
					sp.url = shareContentBean.getUrl();
					sp.imagePath = mFileCache.getFile("temp.jpg").getPath();
					plat.setPlatformActionListener(MediaMainAct.this);
	                plat.share(sp);
				}
				// This branch shares through ShareSDK's QZone platform, not UseQQzoneSDKtoShare,
				// and uses the saved URL for both titleUrl and siteUrl.
				if (mShareId == 1000001) {
					Log.d(TAG, "分享到QQ空间");
					ShareSDK.initSDK(MediaMainAct.this.mAppContext);
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.title = shareContentBean.getTitle();
					sp.titleUrl = shareContentBean.getUrl();
					sp.text = shareContentBean.getContent();
					sp.imagePath = mFileCache.getFile("temp.jpg").getAbsolutePath();
					Log.d(TAG, "设置图片="+sp.imagePath);
					sp.site = getString(R.string.media_title_site_app);
					sp.siteUrl = shareContentBean.getUrl();
					Platform qzone = ShareSDK.getPlatform(mAppContext, QZone.NAME);
					qzone.setPlatformActionListener(MediaMainAct.this);
					qzone.share(sp);
					
				}
				
				if (mShareId == 1000000) {
					Log.d(TAG, "分享到新浪微博");
					ShareSDK.initSDK(MediaMainAct.this.mAppContext);
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					// Content of 140 characters or more is drawn into a bitmap, combined with the
					// picked picture when temp.jpg exists, and saved through BitmapUtil. The post
					// text is then only the URL. For example, 150 characters of content give the
					// image plus text equal to result.getValue().
					if (!TextUtils.isEmpty(shareContentBean.getContent()) && shareContentBean.getContent().length() >= 140) {
						if (!AndroidUtil.isSDCardAvailable()) {
							ToastTools.show(MediaMainAct.this, "由于未装载SD卡,新浪微博分享字数须小于140字");
							// Without an SD card the Weibo share stops here. The dialog was
							// already closed at the top of onPostExecute.
							return;
						}
						Bitmap _ContentBmp = SinaBlog.createImageByContent(shareContentBean.getContent());
						File file = mFileCache.getFile("temp.jpg");
						if (file!=null && file.exists()) {
							Bitmap bmps = BitmapFactory.decodeFile(file.getAbsolutePath());
							Bitmap _CombineBitmap = SinaBlog.add2Bitmap(bmps, _ContentBmp);
							BitmapUtil.saveBitmapToFile(_CombineBitmap, mFileCache);
						}else {
							BitmapUtil.saveBitmapToFile(_ContentBmp, mFileCache);
						}
						sp.text = result.getValue();
					} else {
						sp.text = shareContentBean.getContent();
					}
					// When the image file is missing, imagePath is set to null so the share goes
					// out with text only.
					sp.imagePath = mFileCache.getFile("temp.jpg").getAbsolutePath();
					Platform weibo = ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME);
					weibo.SSOSetting(true);
				    weibo.setPlatformActionListener(MediaMainAct.this); // 设置分享事件回调
					checkFile  =new File(sp.imagePath) ;
					if (!checkFile.exists()) {
						sp.imagePath = null ;
					}
				    weibo.share(sp);
				    // Only the Weibo branch posts this notification, and the handler removes it
				    // after 2000 ms.
				    showNotification(2000, getString(R.string.media_title_notifi_sharing), R.drawable.icon_demo, getString(R.string.media_title_notifi_sharing));
				}
			}
			super.onPostExecute(result);
		 }
	 }
	 
	 /**
	  * 处理关联内容刷新、分享结果和通知取消的消息
	  */
	 public class MediaMaintHandler extends Handler {
		 /**取消通知消息*/
		 public static final int CANCEL_NOTIFY_MESSAGE_HANDLER_WHAT = 1000;
		 /**关联内容*/
		 private static final int MSG_RELATE_CONTENT_HANDLER = 1;
		 
		 /**
		  * Share messages carry one of the three MSG_ARG1 values in arg1; the other what values
		  * are handled in separate cases.
		  */
		 private static final int SHARE_HANDLER_WHAT = 900;
		 /**分享成功**/
		 private static final int MSG_ARG1_SHARE_SUCCESS = 100;
		 /**分享错误**/
		 private static final int MSG_ARG1_SHARE_ERROR = 200;
		 /**分享取消**/
		 private static final int MSG_ARG1_SHARE_CANCEL = 300;
		 
		 /**
		  * Runs on the handler's thread. Each case reads the obj type its sender put there: a
		  * Platform, a NotificationManager or a String array.
		  */
		 @Override
		 public void handleMessage(Message msg) {
			 Log.d(TAG, "MediaMaintHandler接收到消息");
			 switch (msg.what) {
			 	case SHARE_HANDLER_WHAT:
				 		// Closes the dialog for every share outcome, whether success, error or
				 		// cancel.
				 		dismissDialog();
				 		switch(msg.arg1){
					 		// Success shows no toast. It only sends the UPDATE_BIND_STATE
					 		// broadcast.
					 		case MSG_ARG1_SHARE_SUCCESS:
						 		Platform obj = (Platform) msg.obj;
					 			Intent intent = new Intent();
					 			intent.setAction("com.welronia.xms.UPDATE_BIND_STATE");
					 			sendBroadcast(intent);
					 		break;
					 		case MSG_ARG1_SHARE_ERROR:
						 		Platform obj2 = (Platform) msg.obj;
						 	 	Toast.makeText(mAppContext, getString(R.string.weibosdk_demo_toast_share_failed), Toast.LENGTH_SHORT).show();
					 		break;
					 		case MSG_ARG1_SHARE_CANCEL:
						 		Platform obj3 = (Platform) msg.obj;
						 	 	Toast.makeText(mAppContext, getString(R.string.weibosdk_demo_toast_share_canceled), Toast.LENGTH_SHORT).show();
					 		break;
				 		}
				 	break;
				 case CANCEL_NOTIFY_MESSAGE_HANDLER_WHAT:
					 // arg1 carries the fixed notification id posted by showNotification.
					 NotificationManager nm = (NotificationManager)msg.obj;
					 if(nm!=null){
						 nm.cancel(msg.arg1);
					 }
					 break;
			 	case MSG_RELATE_CONTENT_HANDLER:
					 String[] objects = (String[]) msg.obj;
					 // The array order is content, title and title content, as packed by
					 // refreshRelateContent. The template replaces whatever was typed in the edit
					 // box.
					 mContentEdit.setText(objects[0]);
					 if (objects[1] != null && !objects[1].equals("")) {
					     mTitleTxt.setText(objects[1]);
					 }else {
					     // A null or empty title shows the "choose related content" label instead.
					     mTitleTxt.setText(getResources().getString(R.string.media_label_choose_relate));
					 }
					 mTitleContentTxt.setText(objects[2]);
					 ImageLoadUtil.getInstance().load(mTitleIconUrl, mTitleIcon);
			     break;
			 }
		 }
		 
		 /**
		  * 刷新关联内容
		  * @param content
		  * @param title
		  * @param titleContent
		  */
		 public void refreshRelateContent(String content, String title,
				 String titleContent){
			 // The order here must match the indexes read in handleMessage.
			 String[] objects = {content, title, titleContent};
			 Message msg = obtainMessage();
			 msg.what = MSG_RELATE_CONTENT_HANDLER;
			 msg.obj = objects;
			 sendMessage(msg);
		 }
	 }
}
