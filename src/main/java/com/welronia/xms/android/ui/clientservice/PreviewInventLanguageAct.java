/*
 * Shows a preview of the current user's name, invitation message and round photo, first from the
 * app context's user object. A broadcast with action UPDATE_USER_DISPLAY_INFO, or any result that
 * returns with data, replaces the three views from the extras "imagePath", "realName" and
 * "inventMsg". The receiver is registered in onCreate and unregistered in onDestroy. The inner
 * AsyncTask fetches user info from the API and refreshes the same views, showing or hiding the
 * main layout depending on success. Title bar clicks either close the screen or open
 * EditUserInventMsgAct.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateUserInfo;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

public class PreviewInventLanguageAct extends BasicLoadedAct implements
		View.OnClickListener {

	private final String TAG = "PreviewInventLanguageAct";
	private GetUserInfoMsg mGUItask;
	private TextView userName;
	private TextView inviteMsg;
	private User mUser;
	private ImageView userPhoto;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;
	private RelativeLayout mainInventLayout;
	/**
	 * Server copy of the user info, set by GetUserInfoMsg on success. While it is non-null, the
	 * broadcast receiver keeps its picture, name and message in step with what is shown.
	 */
	private UpdateUserInfo uuInfo;

	@Override
	protected void onCreate() {
		// Registering here gives the unregisterReceiver call in onDestroy a matching registration
		// for the whole life of the activity.
		registerBoradcastReceiver();
		initUI();

	}

	public void initUI() {
		// The layout must be inflated before setBasicInfo runs, because setBasicInfo dereferences
		// the view fields found below.
		setContentView(R.layout.my_invent_preview_layout);
		mAlertDialog = new MyAlertDialog(this);
		// The activity itself is the title bar's click listener; onClick switches on the clicked
		// view's id.
		mTitleBar = ((TitleBar) findViewById(R.id.title));
		mTitleBar.setOnClickListener(this);
		userName = ((TextView) findViewById(R.id.invent_consult_name));
		inviteMsg = ((TextView) findViewById(R.id.invent_consult_invent_msg));
		userPhoto = ((ImageView) findViewById(R.id.invent_consult_photo));
		mainInventLayout = (RelativeLayout) findViewById(R.id.invent_display_main_layout);
		setBasicInfo();

	}

	public void setBasicInfo() {
		// The app context's user must be non-null here, since its name, message and picture are
		// read at once.
		mUser = mAppContext.getmUser();
		userName.setText(mUser.getRealName());
		inviteMsg.setText(mUser.getInviteMsg());

		// When the load fails or returns a null bitmap, a default drawable is chosen by gender. A
		// non-empty gender other than "男" gives the woman default; null, empty or "男" gives the
		// man default.
		ImageLoadUtil.getInstance().load(mUser.getPic(), userPhoto,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (!StringUtil.isEmpty(mAppContext.getmUser()
								.getGender())
								&& !"男".equals(mAppContext.getmUser().getGender())) {
							ImageView im = (ImageView) view;
							im.setImageResource(R.drawable.common_consault_woman_default);
						} else {
							ImageView im = (ImageView) view;
							im.setImageResource(R.drawable.common_consault_man_default);
						}

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView im = (ImageView) view;
							im.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
						} else {
							if (!StringUtil.isEmpty(mAppContext.getmUser()
									.getGender())
									&& !"男".equals(mAppContext.getmUser()
											.getGender())) {
								ImageView im = (ImageView) view;
								im.setImageResource(R.drawable.common_consault_woman_default);
							} else {
								ImageView im = (ImageView) view;
								im.setImageResource(R.drawable.common_consault_man_default);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

	}

	/**
	 * Shows the loading dialog on the UI thread, calls updateUserInfo off it, then applies the
	 * result on the UI thread in onPostExecute.
	 */
	private class GetUserInfoMsg extends
			AsyncTask<String, Void, UpdateUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateUserDto doInBackground(String... params) {
			UpdateUserDto uuDto = null;

			try {
				// All nine arguments are null. On a MessagingException its message is kept in
				// mErrorMess and null is returned, which onPostExecute treats as failure.
				uuDto = getAppContext().getApiManager().updateUserInfo(null,
						null, null, null, null, null, null, null, null);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return uuDto;
		}

		@Override
		protected void onPostExecute(UpdateUserDto result) {
			// A non-null result makes the main layout visible and copies the info into the views.
			// A null result hides the layout and toasts mErrorMess.
			if (result != null) {
				if (mainInventLayout != null) {
					mainInventLayout.setVisibility(View.VISIBLE);
				}
				uuInfo = result.getInfo();
				if (uuInfo != null) {
					if (userName != null) {
						userName.setText(uuInfo.getRealName());
					}
					if (inviteMsg != null) {
						inviteMsg.setText(uuInfo.getInviteMsg());
					}

					// An OutOfMemoryError while loading the photo is only logged, so the text
					// already set stays and the dialog below still closes.
					try {
						ImageLoadUtil.getInstance().load(uuInfo.getPic(),
								userPhoto, new ImageLoadingListener() {

									// The user_man placeholder is shown while loading, on failure
									// and for a null bitmap, without the gender choice used in
									// setBasicInfo.
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										ImageView im = (ImageView) view;
										im.setImageResource(R.drawable.user_man);

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										ImageView im = (ImageView) view;
										im.setImageResource(R.drawable.user_man);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (loadedImage != null) {
											ImageView im = (ImageView) view;
											im.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
										} else {
											ImageView im = (ImageView) view;
											im.setImageResource(R.drawable.user_man);
										}

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					} catch (OutOfMemoryError e) {
						LogUtil.e(TAG,
								"bitmap OutOfMemoryError, useDefault bitmap");
					}
				}
			} else {
				if (mainInventLayout != null) {
					mainInventLayout.setVisibility(View.INVISIBLE);
				}
				ToastTools.show(PreviewInventLanguageAct.this, mErrorMess);
			}

			// The dialog is closed on both the success and the failure branch.
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.title_right:
			Intent intent1 = new Intent(PreviewInventLanguageAct.this,
					EditUserInventMsgAct.class);
			startActivity(intent1);
			break;
		}
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welronia.xms.UPDATE_USER_DISPLAY_INFO");
		// 注册广播
		registerReceiver(UpdateReceived, myIntentFilter);
	}

	private BroadcastReceiver UpdateReceived = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered for this receiver already limits it to this action, so the
			// check only repeats it.
			if (intent.getAction().equals(
					"com.welronia.xms.UPDATE_USER_DISPLAY_INFO")) {
				LogUtil.i(TAG, "更新预览信息: ");
				if (intent != null) {
					try {
						ImageLoadUtil.getInstance().load(
								intent.getStringExtra("imagePath"), userPhoto,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										ImageView im = (ImageView) view;
										im.setImageResource(R.drawable.user_man);

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										ImageView im = (ImageView) view;
										im.setImageResource(R.drawable.user_man);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (loadedImage != null) {
											ImageView im = (ImageView) view;
											im.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
										} else {
											ImageView im = (ImageView) view;
											im.setImageResource(R.drawable.user_man);
										}

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
						// Senders must use the extra keys "realName" and "inventMsg" (not
						// "inviteMsg"). A missing extra yields null text.
						userName.setText(intent.getStringExtra("realName"));
						inviteMsg.setText(intent.getStringExtra("inventMsg"));
						// uuInfo stays null until GetUserInfoMsg has succeeded. Only then is the
						// cached copy updated.
						if (uuInfo != null) {
							uuInfo.setPic(intent.getStringExtra("imagePath"));
							uuInfo.setRealName(intent.getStringExtra("realName"));
							uuInfo.setInviteMsg(intent.getStringExtra("inventMsg"));
						}
					} catch (OutOfMemoryError e) {
						LogUtil.e(TAG,
								"Bitmap OutOfMemoryError useDefault bitmap");
					} catch (Exception e) {
						LogUtil.e(TAG, "lodbitmap other exception");
					}
				}

			}

		}
	};

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		// Pairs with the registration made in onCreate.
		unregisterReceiver(UpdateReceived);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "预览回调: " + (data != null ? data.getStringExtra("inventMsg") : null));
		if (data != null) {
			try {
				// Uses the load overload that takes a drawable id, here user_man, instead of a
				// listener.
				ImageLoadUtil.getInstance().load(data.getStringExtra("imagePath"), userPhoto,
						R.drawable.user_man);
			} catch (OutOfMemoryError e) {
				LogUtil.e(TAG,
						"Bitmap OutOfMemoryError useDefault bitmap");
			}
			userName.setText(data.getStringExtra("realName"));
			inviteMsg.setText(data.getStringExtra("inventMsg"));
		}
	}

}
