/*
 * Shows a full-width sheet of four share targets (WeChat chat, WeChat Moments, QZone, Sina Weibo)
 * for the CurrentTaskListBean passed in the "data" extra. When a touch reaches the activity, it
 * returns result code 1032 with the finished channels. A click stores the channel key in
 * share_channel and a target code in mShareId. startShare then either uploads the cached temp.jpg
 * first (ShareUploadPicTask) or goes straight to ShareUrlTask, which submits the share to the app
 * API and receives a share URL. ShareUrlTask.onPostExecute picks the ShareSDK platform by mShareId
 * and starts the share with this activity as listener. The listener callbacks post what=900
 * messages to MediaMaintHandler, which closes the progress dialog and toasts the outcome.
 */
package com.welronia.xms.android.ui.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.dto.media.SubmitShareDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.File;
import java.util.HashMap;

public class SelectShareMethodWindow extends BasicLoadedAct implements
		View.OnClickListener, PlatformActionListener {
	private final static String TAG = SelectShareMethodWindow.class
			.getSimpleName();
	/**
	 * Intent extra read into mType in onCreate; ShareUrlTask compares mType only with TEXT_CREATE,
	 * so TEXT_LIST, the default 0 and any other value all take the shareTitle/sharePic branch.
	 */
	public static final String TEXT_TYPE_EXTRA = "com.welronia.android.xms.TEXT_TYPE_EXTRA";

	public static final int TEXT_CREATE = 0x1000;
	public static final int TEXT_LIST = 0x2000;
	private LinearLayout sina_layout, friend_layout, qqzone_layout,
			weixin_layout;
	/**
	 * Channel icons, switched to the finish_* drawables when a channel is reported done; nothing
	 * in this class switches them back.
	 */
	private ImageView mBlogImage;
	private ImageView mWeixinImage;
	private ImageView mFriendImage;
	private ImageView mQzoneImage;
	private ImageView mTempImage;
	private CurrentTaskListBean data;
	private CurrentTaskListBean finishData;
	private boolean isNoImage;// 是否不带图片分享
	/**
	 * Channel key sent to SubmitShare; the same four strings are the keys looked up in every
	 * completion map here.
	 */
	private String share_channel;
	private int mType = 0;

	private ShareUploadPicTask mShareUploadPicTask;
	private ShareUrlTask mShareUrlTask;
	/**
	 * Target code set in onClick and read when the submit returns: 1000004 WeChat chat, 1000005
	 * Moments, 1000001 QZone, 1000000 Weibo.
	 */
	private int mShareId;
	/**
	 * Created with the activity, so its messages run on the thread that constructed it, where the
	 * dialog and toasts are touched.
	 */
	private MediaMaintHandler mMediaMaintHandler = new MediaMaintHandler();

	@Override
	protected void onCreate() {

		setContentView(R.layout.selsct_share_method_dialog);
		// Required: onClick, isNoContent and changeShareImage dereference data without a null
		// check.
		data = (CurrentTaskListBean) getIntent().getSerializableExtra("data");
		isNoImage = getIntent().getBooleanExtra("isNoImage", false);
		// Falls back to the current mType, 0, when the extra is absent.
		mType = getIntent().getIntExtra(TEXT_TYPE_EXTRA, mType);
		initView();
		getArea();

	}

	/**
	 * 如果不是在视图区域内单击time的手势，那么会自动关闭窗口
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the window; finishData may still be null
		// here if no completion map was ever seen, and isNoImage may have been flipped to true by
		// ShareUrlTask.
		Intent mIntent = new Intent();
		mIntent.putExtra("isNoImage", isNoImage);
		mIntent.putExtra("finishShare", finishData);
		setResult(1032, mIntent);
		finish();
		return true;
	}

	private void initView() {
		mBlogImage = (ImageView) findViewById(R.id.blog_image);
		mWeixinImage = (ImageView) findViewById(R.id.weixin_image);
		mFriendImage = (ImageView) findViewById(R.id.friend_image);
		mQzoneImage = (ImageView) findViewById(R.id.qzone_image);
		mTempImage = (ImageView) findViewById(R.id.temp_display_image);

		CurrentTaskListBean finish_share = (CurrentTaskListBean) getIntent()
				.getSerializableExtra("finishShare");
		// Icons marked by the finishShare extra are set first. changeShareImage can then mark more
		// icons from data, but it never clears one; the extra is what the 1032 result gives back.
		if (finish_share != null) {
			if ("true".equals(finish_share.getCompleteChannel()
					.get("WEIXIN"))) {
				mWeixinImage.setImageResource(R.drawable.finish_weixin);
			}
			if ("true".equals(finish_share.getCompleteChannel().get(
					"SINA_WEIBO"))) {
				mBlogImage.setImageResource(R.drawable.finish_blog);
			}
			if ("true".equals(finish_share.getCompleteChannel().get(
					"WEIXIN_ZONE"))) {
				mFriendImage.setImageResource(R.drawable.finish_friend);
			}
			if ("true".equals(finish_share.getCompleteChannel().get(
					"QZONE"))) {
				mQzoneImage.setImageResource(R.drawable.finish_qzone);
			}

		}

		changeShareImage();
		// Order matters: changeShareImage may just have set finishData to data, and this overrides
		// it with the extra whenever one was passed.
		if (finish_share != null) {
			finishData = finish_share;
		}
		weixin_layout = (LinearLayout) findViewById(R.id.weixin_layout);
		friend_layout = (LinearLayout) findViewById(R.id.friend_layout);
		qqzone_layout = (LinearLayout) findViewById(R.id.qqzone_layout);
		sina_layout = (LinearLayout) findViewById(R.id.sina_layout);

		// Only the four row layouts get the listener; onClick tells them apart by view id.
		weixin_layout.setOnClickListener(this);
		friend_layout.setOnClickListener(this);
		qqzone_layout.setOnClickListener(this);
		sina_layout.setOnClickListener(this);
	}

	public void getArea() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Display.getWidth gives the display width in pixels; only the width is changed, so the
		// height stays as the layout and theme set it.
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
	}

	public void onClick(View v) {

		// Guard runs before the switch so no channel starts with an empty title; getTitle() must
		// be non-null because toString() is called on it directly.
		if (TextUtils.isEmpty(data.getTitle().toString())
				&& (v.getId() == R.id.weixin_layout
						|| v.getId() == R.id.friend_layout
						|| v.getId() == R.id.qqzone_layout || v.getId() == R.id.sina_layout)) {
			Toast.makeText(mAppContext, "请输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.weixin_layout:
			share_channel = "WEIXIN";
			// The two WeChat targets also need the client package installed; QZone and Weibo skip
			// that check.
			if (!isNoContent() && isInstallClientWeixin()) {
				showDialog();

				mShareId = 1000004;
				String shareType = Config.ShareTypeIDEnum.WEIXIN.toString();
				// isBlog is false here; only the Weibo branch passes true, which lets startShare
				// drop the image when isNoImage is set.
				startShare(shareType, data.getTitle(), false);
			}
			break;
		case R.id.friend_layout:
			share_channel = "WEIXIN_ZONE";
			if (!isNoContent() && isInstallClientWeixin()) {
				showDialog();

				mShareId = 1000005;
				// Moments reuses the WEIXIN share type string; the two WeChat targets differ only
				// in share_channel and mShareId.
				String pyqsnsShareType = Config.ShareTypeIDEnum.WEIXIN
						.toString();
				startShare(pyqsnsShareType, data.getTitle(), false);
			}

			break;
		case R.id.qqzone_layout:

			share_channel = "QZONE";
			if (!isNoContent()) {
				showDialog();

				mShareId = 1000001;
				String qqsnsShareType = Config.ShareTypeIDEnum.QZONE.toString();
				startShare(qqsnsShareType, data.getTitle(), false);
			}
			break;
		case R.id.sina_layout:
			share_channel = "SINA_WEIBO";
			if (!isNoContent()) {
				showDialog();

				mShareId = 1000000;
				String sinasnsShareType = Config.ShareTypeIDEnum.SINA_WEIBO
						.toString();
				startShare(sinasnsShareType, data.getTitle(), true);
			}

			break;
		default:
			break;
		}

	}

	/*
	 * 判断分享的内容是否为空
	 */
	private boolean isNoContent() {
		// Same empty-title test as the guard in onClick, here with the localized long toast; true
		// means do not share.
		String shaContent = data.getTitle().toString();
		boolean isFlag = false;
		if (shaContent == null || "".equals(shaContent)) {
			Toast.makeText(this,
					getString(R.string.media_toast_share_connect_content_nonull),
					Toast.LENGTH_LONG).show();
			isFlag = true;
		}

		return isFlag;

	}

	/*
	 * 判断微信是否安装
	 */
	public boolean isInstallClientWeixin() {
		String packageName = "com.tencent.mm";
		try {
			// getPackageInfo throws NameNotFoundException when the package is unknown, which lands
			// in the catch and shows the not-installed toast.
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					packageName, 0);
			if (pi != null) {
				return true;
			}
		} catch (Throwable e) {
			Toast.makeText(this,
					getString(R.string.media_label_share_weixin_no_install),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return false;
		}
		// Reached only if getPackageInfo returned null instead of throwing.
		Toast.makeText(this,
				getString(R.string.media_label_share_weixin_no_install),
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 开始分享
	 */
	private void startShare(String pysnsShareType, String showTitle,
			boolean isBlog) {

		// The cached temp.jpg matters only when data has no id and the image is not being dropped
		// for Weibo.
		File file = mFileCache.getFile("temp.jpg");
		// Tests run in order: an existing id wins, then Weibo without image, then the cached
		// picture, then the plain submit. Example: Weibo click with empty id, isNoImage true and
		// temp.jpg present clears imageUrl and skips the upload.
		if (!StringUtil.isEmpty(data.getId())) {
			// 从发布按钮进入时
			mShareUrlTask = (ShareUrlTask) new ShareUrlTask().execute(data);
		} else {
			if (isBlog && isNoImage) {
				// 点微博按钮&&不带图分享
				data.setImageUrl(null);
				// 去存储类型（任务）分享
				mShareUrlTask = (ShareUrlTask) new ShareUrlTask().execute(data);
			} else if (file.exists()) {
				// 如果有图片，上传到服务器，获得图片路径
				LogUtil.d(TAG, "含图片分享");
				// The upload reads temp.jpg from the cache; on success its onPostExecute fills
				// data's imageUrl and webPath and chains into ShareUrlTask.
				mShareUploadPicTask = (ShareUploadPicTask) new ShareUploadPicTask()
						.execute(data.getContent().toString(), pysnsShareType,
								showTitle);

			} else {
				// 如果没有图片，则获得默认图片路径
				LogUtil.d(TAG, "不含图片分享");
				mShareUrlTask = (ShareUrlTask) new ShareUrlTask()
						.execute(data);
			}
		}
	}

	/**
	 * 发送通知
	 * 
	 * @param cancelTime
	 * @param text
	 * @param NotifyIcon
	 */
	private void showNotification(long cancelTime, String text, int NotifyIcon,
			String NotifyTitle) {
		try {
			NotificationManager nm = (NotificationManager) mAppContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Fixed id, so each call replaces the previous sharing notification instead of adding
			// another.
			final int NOTIFY_ID = 165191050;
			Notification notification;

			nm.cancel(NOTIFY_ID);
			long when = System.currentTimeMillis();
			notification = new Notification(NotifyIcon, text, when);
			PendingIntent pi = PendingIntent.getActivity(mAppContext, 0,
					new Intent().setPackage(mAppContext.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(mAppContext, NotifyTitle, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(NOTIFY_ID, notification);

			// With cancelTime > 0 the handler cancels it later through what=1000; Weibo passes
			// 2000, so it is removed after about two seconds unless tapped first under
			// FLAG_AUTO_CANCEL.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = nm;
				msg.arg1 = NOTIFY_ID;
				mMediaMaintHandler.sendMessageDelayed(msg, cancelTime);
			}
		} catch (Exception e) {
			// Failures here are only logged; the share already started is not affected.
			e.printStackTrace();
		}
	}

	/**
	 * 分享结果处理
	 */
	public class MediaMaintHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "MediaMaintHandler接收到消息");
			switch (msg.what) {

			// what=1000 carries the NotificationManager in obj and the notification id in arg1.
			case 1000:
				NotificationManager nm = (NotificationManager) msg.obj;
				// With a null manager the case falls through into 900; arg1 then holds 165191050,
				// which matches none of 100, 200 or 300, so only the dialog is dismissed.
				if (nm != null) {
					nm.cancel(msg.arg1);
					break;
				}
				// 没有通知管理器时继续按分享结果处理
			case 900:
				// Runs for every outcome, so the dialog from onClick or onPreExecute closes even
				// on cancel or error.
				dismissDialog();

				switch (msg.arg1) {
				// Only success sends the UPDATE_BIND_STATE broadcast; failure and cancel just
				// toast.
				case 100: { // 成功
					Platform obj = (Platform) msg.obj;
					Intent intent = new Intent();
					intent.setAction("com.welronia.xms.UPDATE_BIND_STATE");
					sendBroadcast(intent);
					Toast.makeText(
							mAppContext,
							getString(R.string.weibosdk_demo_toast_share_success),
							Toast.LENGTH_SHORT).show();

				}

					break;
				case 200: { // 失败
					Platform obj = (Platform) msg.obj;
					Toast.makeText(
							mAppContext,
							getString(R.string.weibosdk_demo_toast_share_failed),
							Toast.LENGTH_SHORT).show();
				}
					break;
				case 300: { // 取消
					Platform obj = (Platform) msg.obj;
					Toast.makeText(
							mAppContext,
							getString(R.string.weibosdk_demo_toast_share_canceled),
							Toast.LENGTH_SHORT).show();
				}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 取消分享
	 */
	public void onCancel(Platform plat, int action) {
		LogUtil.d(TAG, "取消分享onCancel action=" + action);
		// Callbacks leave views alone and post a what=900 message with the outcome in arg1 (300
		// cancel, 100 complete, 200 error) and the SDK action in arg2, so MediaMaintHandler does
		// the UI work.
		Message msg = new Message();
		msg.what = 900;
		msg.arg1 = 300;
		msg.arg2 = action;
		msg.obj = plat;
		mMediaMaintHandler.sendMessage(msg);
	}

	/**
	 * 完成分享
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> values) {
		LogUtil.d(TAG, "完成分享onCompletel action=" + action);
		Message msg = new Message();
		msg.what = 900;
		msg.arg1 = 100;
		msg.arg2 = action;
		msg.obj = plat;
		mMediaMaintHandler.sendMessage(msg);
	}

	/**
	 * 错误分享
	 */
	public void onError(Platform plat, int action, Throwable t) {
		LogUtil.d(TAG, "分享错误onError action=" + action);
		// Only printed; the toast shown for 200 does not include the Throwable's message.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 900;
		msg.arg1 = 200;
		msg.arg2 = action;
		msg.obj = plat;
		mMediaMaintHandler.sendMessage(msg);
	}

	// 上传图片
	private class ShareUploadPicTask extends
			AsyncTask<String, Void, UserUpdateNickNameResult> {
		/**
		 * Set on the background thread when the upload throws and read in onPostExecute
		 * afterwards.
		 */
		String ErrorMsg;

		@Override
		protected UserUpdateNickNameResult doInBackground(String... params) {
			UserUpdateNickNameResult result = null;
			try {

				File picFile = mFileCache.getFile("temp.jpg");
				Log.d(TAG, "是否存在picFile=" + picFile.exists());
				Log.d(TAG, "地址picFile=" + picFile.getAbsolutePath());
				// result stays null whenever this throws, which onPostExecute treats as failure.
				result = mAppContext.getApiManager().uploadSharePics(picFile);

			} catch (MessagingException ee) {
				ee.printStackTrace();
				ErrorMsg = ee.getMessage();
			} catch (Exception e) {
				ErrorMsg = e.getMessage();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(UserUpdateNickNameResult result) {
			super.onPostExecute(result);

			// 上传图片请求返回后，去存储任务或原型，然后根据返回的webPath分享
			if (result != null) {
				String webPath = result.getWebPath();
				String pic = result.getPicSrc();
				// 如果点的不是微博按钮,或者原型任务不带图分享，那么就用用户上传的图片
				if (!isNoImage) {
					// With isNoImage set, data keeps its old imageUrl but still receives the new
					// webPath, which ShareUrlTask sends as the picture.
					data.setImageUrl(pic);
				}
				data.setWebPath(webPath);
				mShareUrlTask = (ShareUrlTask) new ShareUrlTask().execute(data);

			} else {
				// No submit follows a failed upload, so the dialog has to be closed here.
				dismissDialog();
				// The captured exception message is preferred; the generic failure text appears
				// only when none was captured.
				if (!StringUtil.isEmpty(ErrorMsg)) {
					ToastTools.show(SelectShareMethodWindow.this, ErrorMsg);
				} else {
					Toast.makeText(mAppContext,
							getString(R.string.weibosdk_demo_toast_share_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 分享任务
	private class ShareUrlTask extends
			AsyncTask<CurrentTaskListBean, Void, SubmitShareDto> {
		/**
		 * Carries an exception message from doInBackground to onPostExecute; the other fields are
		 * filled in doInBackground from params[0].
		 */
		private String ErrorMsg;
		String content = "";
		String snsShareType = "";
		String id = "";
		String pic = "";
		String showTitle = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every route into sharing ends up here, so the dialog is showing during the submit;
			// onPostExecute dismisses it first.
			showDialog();
		}

		@Override
		protected SubmitShareDto doInBackground(CurrentTaskListBean... params) {

			content = params[0].getSummary();
			// 任务id
			id = params[0].getId();
			if (!StringUtil.isEmpty(id)) {
				// 原本有id，说明是存储任务
				snsShareType = "PRESENT_TASK";
			} else {
				// 原本没有id，那么就是原型任务
				snsShareType = "ORIGINAL_TASK";
			}
			// webPath goes to the API as the picture; it is set only by a successful upload,
			// otherwise it is whatever data carried in.
			pic = params[0].getWebPath();
			showTitle = params[0].getTitle();
			SubmitShareDto dto = null;
			try {
				// share_channel is read at this point, so it holds the value the last onClick set.
				dto = getAppContext().getApiManager().SubmitShare(id,
						snsShareType, content, share_channel, pic, showTitle,
						params[0].getIsshowpublicno(), params[0].getMenuvalue(),
						params[0].getMenuName());

			} catch (MessagingException e) {
				ErrorMsg = e.getMessage();
				// Only MessagingException is caught; its message is kept for the toast and also
				// passed to mHandler.errorMessage.
				mHandler.errorMessage(e.getMessage());
			}
			return dto;
		}

		@Override
		protected void onPostExecute(SubmitShareDto result) {
			dismissDialog();
			// Success needs resultCode "0"; another code without an exception closes the dialog
			// and shows nothing.
			if (result != null && "0".equals(result.getResultCode())) {
				String Url = result.getInfo().getShareTaskUrl();

				// 发布后分享微信朋友圈
				if (mShareId == 1000005) {
					Log.d(TAG, "分享到微信朋友圈");

					ShareSDK.initSDK(mAppContext);
					Platform plat = ShareSDK.getPlatform(mAppContext,
							WechatMoments.NAME);
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

					// TEXT_CREATE shares the task's title and imageUrl; any other type uses
					// shareTitle and sharePic.
					if (mType == TEXT_CREATE) {
						sp.title = data.getTitle();
						if (!StringUtil.isEmpty(data.getImageUrl())) {
							sp.imageUrl = data.imageUrl;
						} else {
							// Without a picture, isNoImage becomes true and the bundled
							// friend_picture is saved to the cache so imagePath can point at
							// temp.jpg; the flag goes back to the caller and changes later routing
							// in startShare.
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					} else {
						sp.title = data.shareTitle;
						if (!StringUtil.isEmpty(data.sharePic)) {
							sp.imageUrl = data.sharePic;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					}
					sp.text = data.getSummary();
					sp.url = Url;

					LogUtil.d(TAG, "data.getImageUrl():" + data.getImageUrl());
					// Shared as a webpage, so sp.url carries the link the server returned.
					sp.shareType = Platform.SHARE_WEBPAGE;
					// Results arrive in onComplete, onError or onCancel of this activity.
					plat.setPlatformActionListener(SelectShareMethodWindow.this); // 设置分享事件回调
					plat.share(sp);
				}

				// 发布后分享微信
				if (mShareId == 1000004) {
					Log.d(TAG, "分享到微信朋友");

					ShareSDK.initSDK(mAppContext);
					Platform plat = ShareSDK
							.getPlatform(mAppContext, Wechat.NAME);
					// Same parameter build as Moments, but on the Wechat platform.
					Wechat.ShareParams sp = new Wechat.ShareParams();
					if (mType == TEXT_CREATE) {
						sp.title = data.getTitle();
						if (!StringUtil.isEmpty(data.getImageUrl())) {
							sp.imageUrl = data.imageUrl;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					} else {
						sp.title = data.shareTitle;
						if (!StringUtil.isEmpty(data.sharePic)) {
							sp.imageUrl = data.sharePic;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					}

					sp.text = data.getSummary();
					sp.url = Url;
					sp.shareType = Platform.SHARE_WEBPAGE;
					plat.setPlatformActionListener(SelectShareMethodWindow.this); // 设置分享事件回调
					plat.share(sp);
				}

				// 发布后 分享Qzone
				if (mShareId == 1000001) {
					Log.d(TAG, "分享到QQ空间");
					ShareSDK.initSDK(mAppContext);
					QZone.ShareParams sp = new QZone.ShareParams();
					if (mType == TEXT_CREATE) {
						sp.title = data.getTitle();
						if (!StringUtil.isEmpty(data.getImageUrl())) {
							sp.imageUrl = data.imageUrl;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					} else {
						sp.title = data.shareTitle;
						if (!StringUtil.isEmpty(data.sharePic)) {
							sp.imageUrl = data.sharePic;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					}

					// titleUrl and siteUrl both receive the server's share URL.
					sp.titleUrl = result.getInfo().getShareTaskUrl();
					sp.siteUrl = Url;
					// An empty summary becomes a single space instead of an empty text.
					if (!StringUtil.isEmpty(data.getSummary())) {
						sp.text = data.getSummary();
					} else {
						sp.text = " ";
					}
					sp.site = getString(R.string.media_title_site_app);
					Platform qzone = ShareSDK.getPlatform(mAppContext,
							QZone.NAME);
					qzone.setPlatformActionListener(SelectShareMethodWindow.this); // 设置分享事件回调
					qzone.share(sp);
				}
				// 发布后 分享新浪微博
				if (mShareId == 1000000) {
					Log.d(TAG, "分享到新浪微博");
					ShareSDK.initSDK(mAppContext);

					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

					if (mType == TEXT_CREATE) {
						// The link is appended straight to the text; for example, a title "Trip"
						// and URL u give "Trip" followed directly by u, with no space.
						sp.text = data.getTitle() + Url;
						if (!StringUtil.isEmpty(data.getImageUrl())) {
							sp.imageUrl = data.imageUrl;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					} else {
						sp.text = data.shareTitle + Url;
						if (!StringUtil.isEmpty(data.sharePic)) {
							sp.imageUrl = data.sharePic;
						} else {
							isNoImage = true;
							Bitmap mBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.friend_picture);
							BitmapUtil.saveBitmapToFile(mBitmap, mFileCache);
							sp.imagePath = mFileCache.getFile("temp.jpg")
									.getAbsolutePath();
						}
					}

					Platform weibo = ShareSDK.getPlatform(mAppContext,
							SinaWeibo.NAME);
					weibo.SSOSetting(true);
					weibo.setPlatformActionListener(SelectShareMethodWindow.this); // 设置分享事件回调
					weibo.share(sp);
					// Only the Weibo branch posts the sharing notification, cancelled after 2000
					// ms through MediaMaintHandler.
					showNotification(2000,
							getString(R.string.media_title_notifi_sharing),
							R.drawable.icon_demo,
							getString(R.string.media_title_notifi_sharing));
				}

				// Finished channels reported by the server turn their icons to the finished
				// picture, and go back to the caller as finishData. Icons are never switched back
				// here.
				if (result.getInfo().getCompleteChannel() != null) {
					// A fresh bean holding just the server's completion map replaces whatever
					// finishData held.
					finishData = new CurrentTaskListBean();
					finishData.setCompleteChannel(result.getInfo().getCompleteChannel());
					if ("true".equals(result.getInfo().getCompleteChannel()
							.get("WEIXIN"))) {
						mWeixinImage.setImageResource(R.drawable.finish_weixin);
					}
					if ("true".equals(result.getInfo().getCompleteChannel()
							.get("SINA_WEIBO"))) {
						mBlogImage.setImageResource(R.drawable.finish_blog);
					}
					if ("true".equals(result.getInfo().getCompleteChannel()
							.get("WEIXIN_ZONE"))) {
						mFriendImage.setImageResource(R.drawable.finish_friend);
					}
					if ("true".equals(result.getInfo().getCompleteChannel()
							.get("QZONE"))) {
						mQzoneImage.setImageResource(R.drawable.finish_qzone);
					}
				}

			} else if (!StringUtil.isEmpty(ErrorMsg)) {
				// A failed submit with a captured message toasts it; the dialog was already
				// dismissed above.
				ToastTools.show(SelectShareMethodWindow.this, ErrorMsg);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Called once from initView, before the rows get listeners; a null map leaves every icon and
	 * finishData untouched.
	 */
	public void changeShareImage() {
		if (data.getCompleteChannel() != null) {
			// finishData is set here when data has a completion map (then from the finishShare
			// extra, and after a share from the server's reply), and it becomes the finishShare
			// extra of the 1032 result.
			finishData = data;
			// Only the exact string "true" counts; a missing key or any other value leaves that
			// icon as it was.
			if ("true".equals(data.getCompleteChannel()
					.get("WEIXIN"))) {
				mWeixinImage.setImageResource(R.drawable.finish_weixin);
			}
			if ("true".equals(data.getCompleteChannel().get(
					"SINA_WEIBO"))) {
				mBlogImage.setImageResource(R.drawable.finish_blog);
			}
			if ("true".equals(data.getCompleteChannel().get(
					"WEIXIN_ZONE"))) {
				mFriendImage.setImageResource(R.drawable.finish_friend);
			}
			if ("true".equals(data.getCompleteChannel()
					.get("QZONE"))) {
				mQzoneImage.setImageResource(R.drawable.finish_qzone);
			}

		}
	}
}
