/*
 * Runs a live camera push: puts a camera surface into the RecorderView, passes UI actions from the
 * view's subject to the publisher, and turns publisher callback codes into view states and retry
 * or finish dialogs. build must be called once before anything else. onResume registers the
 * broadcast receivers. onPause stops rendering, unregisters the receivers and stops the push; when
 * the GL surface is created again, the push restarts if it was active at pause time. Two Handlers
 * are used: handler carries the dialog work posted from the publisher callback, and mHandler runs
 * the 30-second quality check and the 5-second push loop. onPause and onDestroy clear only
 * mHandler.
 */
package com.welronia.xms.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.letv.recorder.callback.ISurfaceCreatedListener;
import com.letv.recorder.callback.PublishListener;
import com.letv.recorder.controller.CameraSurfaceView;
import com.letv.recorder.controller.Publisher;
import com.letv.recorder.util.LeLog;
import com.letv.recorder.util.NetworkUtils;
import com.welronia.xms.live.view.RecorderBottomMobileView;
import com.welronia.xms.live.view.RecorderDialogBuilder;
import com.welronia.xms.live.view.RecorderTopMobileView;
import com.welronia.xms.live.view.RecorderView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RecorderHelper implements ISurfaceCreatedListener {

	protected static final String TAG = RecorderHelper.class.getSimpleName();


	protected static final int RE_TRY_NUM = 0;// 尝试重连次数

	/**
	 * 隐藏滤镜的按钮
	 */
	public static final int ACTION_HIDE_FILTER = 2000;
	/**
	 * 显示滤镜开关
	 */
	public static final int ACTION_OPEN_FILTER = 2001;
	/**
	 * 分享
	 */
	public static final int ACTION_SHARE = 2002;
	/**
	 * 切换摄像头
	 */
	public static final int ACTION_SWITCH_CAMERA = 2003;
	/**
	 * 关闭直播
	 */
	public static final int ACTION_FINISH = 2004;
	/**
	 * 关闭键盘
	 */
	public static final int ACTION_INPUT_CLOSE=20041;

	/**
	 * Sent by internalStart before publishing begins, together with the loading view.
	 */
	public static final int STATE_LIVING_START = 2006;
	/**
	 * 推流结束通知
	 */
	public static final int STATE_LIVING_STOP = 2007;
	/**
	 * 推流失败
	 */
	public static final int STATE_LIVING_FAIL = 2008;
	/**
	 * 推流成功
	 */
	public static final int STATE_LIVING_SUCCESS = 2009;
	/**
	 * 设置用户信息
	 */
	public static final int STATE_LIVING_ENTER = 2010;
	/**
	 * 观看者的头像
	 */
	public static final int STATE_VIEWER_UPDATE = 2011;

	protected Publisher publisher;

	/**
	 * Bound to the Looper of the thread that constructs the helper; the dialog and view work from
	 * the publisher callback is posted here.
	 */
	protected Handler handler = new Handler();

	/**
	 * Set in onPause to whether the push was active, and cleared by onGLSurfaceCreatedListener
	 * after it restarts the push. While it is true, a first-frame success (code 104) does not
	 * schedule the quality check.
	 */
	public boolean isResume = false;

	protected Activity context;

	protected RecorderView rv;

	private Dialog dialog;

	/**
	 * Raised by callback code 107 (audio_lose by 108), and read and reset to zero by the 30-second
	 * check in runnable.
	 */
	private volatile int video_lose = 0;

	private volatile int audio_lose = 0;

	protected int orientation = Configuration.ORIENTATION_PORTRAIT;

	private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

	private PhoneReceiver phoneReceiver = new PhoneReceiver();

	private ViewerImgBackReceiver mReceiver= new ViewerImgBackReceiver();

	private Handler mHandler = new Handler();

	private CameraSurfaceView cameraView;

	/**
	 * Every 30 s while recording, shows a poor-network toast if more than 3 video or audio loss
	 * events arrived since the last check. For example, four 107 codes give video_lose 4, which
	 * shows the toast. Both counters are then reset. Once recording stops, it no longer
	 * reschedules itself.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (publisher.isRecording()) {
				if (video_lose > 3 || audio_lose > 3) {
					Toast.makeText(context, "当前网络较差", Toast.LENGTH_SHORT).show();
				}
				video_lose = 0;
				audio_lose = 0;
				mHandler.postDelayed(this, 30 * 1000);
			}
		}
	};
	private String buildingName;
	private String userImg;
	
	/**
	 * Only stores the stream name and the push and pull addresses; nothing else works until build
	 * is called.
	 */
	public RecorderHelper(String streamName, String pushSteamUrl, String pullUrl) {
		this.streamName = streamName;
		this.pushSteamUrl = pushSteamUrl;
		this.pullUrl = pullUrl;
	}

	/**
	 * The order matters: the camera view must exist before initRecorderView attaches it and before
	 * bindingGLView, and publisher must be assigned before initObserver adds its video device. The
	 * surface listener is registered last and leads to onGLSurfaceCreatedListener.
	 */
	public void build(Activity context, RecorderView rv, Publisher publisher) {
		this.context = context;
		this.rv = rv;
		this.publisher = publisher;
		LeLog.init(context);
		setCameraView(new CameraSurfaceView(context));
		initRecorderView(getCameraView());
		initObserver();
		setPublisherListerner();
		publisher.getVideoRecordDevice().bindingGLView(getCameraView());
		publisher.getVideoRecordDevice().setSurfaceCreatedListener(this);
	}

	/**
	 * Keeps the building name and image, then sends a STATE_LIVING_ENTER bundle to every observer
	 * of the start subject, including the video device added in initObserver.
	 */
	public void setUserInfo(String headImg,String buildingname, String userName, String mobile, String userChatAccount, String userChatPassword, String userChatRoomID) {
		this.buildingName = buildingname;
		this.userImg=headImg;
		Bundle bundle = new Bundle();
		bundle.putInt("flag", STATE_LIVING_ENTER);
		bundle.putString("headImg", headImg);
		bundle.putString("liveName", buildingname);
		bundle.putString("userName", userName);
		bundle.putString("mobile", mobile);
		bundle.putString("userChatAccount", userChatAccount);
		bundle.putString("userChatPassword", userChatPassword);
		bundle.putString("userChatRoomID", userChatRoomID);
		rv.getStartSubject().notifyObserverPlus(bundle);
	}
	
	/**
	 * The list comes from the viewer broadcast's "DATA" extra; getStringArrayListExtra gives null
	 * when that extra is absent.
	 */
	public void setViewerInfoList(ArrayList<String> viewerHeadImgs) {
		
		Bundle bundle = new Bundle();
		bundle.putInt("flag", STATE_VIEWER_UPDATE);
		bundle.putStringArrayList("viewerHeadImgs", viewerHeadImgs);
		rv.getStartSubject().notifyObserverPlus(bundle);
	}

	/**
	 * Called from build and again on each internalStart, so the listener is set again before every
	 * publish loop.
	 */
	private void setPublisherListerner() {
		if (publisher != null) {
			publisher.setPublishListener(new PublishListener() {
				@Override
				public void onPublish(int code, String msg,Object... objs) {
					LeLog.d(TAG, "[callback] code:" + code);
					// This runs for every code except 110, so a dialog shown when the push is stopped
					// stays open. It is posted before the code-specific runnables on
					// the same Handler, so FIFO order means an error dialog shown for 100 or 102
					// is not dismissed by this same callback.
					if (code != 110) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dimssLoadDialog();
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
									dialog = null;
								}
							}
						});
					}
					// 100 and 102 show a retry dialog, 101 and 104 mark success, 107 and 108 feed
					// the loss counters, and 110 marks the stop; other codes are only logged.
					switch (code) {
					case 100:
						LeLog.d("RTMP 地址打开失败");
						rv.updateRecorderView(STATE_LIVING_FAIL);
						// Retry calls startLiving, which checks the network type again before
						// publishing; End finishes the activity.
						handler.post(new Runnable() {
							@Override
							public void run() {
								LeLog.w("无法连接到推流地址");
								dialog = RecorderDialogBuilder.showCommentDialog(context, "无法连接推流服务器", "重试", "结束", new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										startLiving();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										context.finish();
									}
								});
							}
						});
						break;
					case 101:
						LeLog.d("RTMP 地址打开成功");
						rv.updateRecorderView(STATE_LIVING_SUCCESS);
						break;
					case 102:
						LeLog.d("RTMP 推流错误");
						rv.updateRecorderView(STATE_LIVING_FAIL);
						handler.post(new Runnable() {
							@Override
							public void run() {
								LeLog.w("无法连接到推流地址");
								dialog = RecorderDialogBuilder.showCommentDialog(context, "推流失败，是否重试？", "重试", "结束", new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										startLiving();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										context.finish();
									}
								});
							}
						});
						break;
					case 104:// 推流成功
						LeLog.d("RTMP 推流成功");
						rv.updateRecorderView(STATE_LIVING_SUCCESS);
						// The pending check is removed first, so at most one 30-second check is
						// queued after repeated 104 codes.
						handler.post(new Runnable() {
							@Override
							public void run() {
								LeLog.d("收到第一针推流成功的事件,此时是否进入到后台?" + isResume);
								if (!isResume) {
									mHandler.removeCallbacks(runnable);
									mHandler.postDelayed(runnable, 30 * 1000);
								}
							}
						});
						break;
					case 107:
						video_lose++;
						break;
					case 108:
						audio_lose++;
						break;
					case 110:
						LeLog.d("RTMP 停止推流");
						rv.updateRecorderView(STATE_LIVING_STOP);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Attaches the top overlay, the bottom bar and the camera surface to the RecorderView.
	 */
	protected void initRecorderView(FrameLayout cameraView) {
		rv.attachTopFloatView(new RecorderTopMobileView(context));
		rv.attachBomttomView(new RecorderBottomMobileView(context));
		rv.attachSurfaceView(cameraView);
	}

	/**
	 * The video record device is added as an observer too, so it receives every bundle sent
	 * through the subject, including the 6/7 camera switch and STATE_LIVING_ENTER.
	 */
	protected void initObserver() {
		rv.getStartSubject().addObserver(publisher.getVideoRecordDevice());
		rv.getStartSubject().addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				// Assumes every notification is a Bundle; a missing "flag" reads as 0 and matches
				// no case.
				Bundle bundle = (Bundle) data;
				int flag = bundle.getInt("flag");
				switch (flag) {
				case ACTION_SHARE: {
					Activity activity = context;
					LeLog.d(TAG, "ACTION_SHARE " + pullUrl + " " + streamName + " ");
					Util.sendShareAction(activity, pullUrl, streamName, bundle.getInt("type"));
				}
					break;
				case ACTION_SWITCH_CAMERA:
					// The new bundle is sent back through the same subject so the video device
					// acts on it, while this observer has no case for 6 or 7.
					Bundle bundle1 = new Bundle();
					// 7: 切到后置摄像头, 6: 切到前置摄像头
					bundle1.putInt("flag", publisher.getCameraParams().getCameraId() == 0 ? 7 : 6);
					rv.getStartSubject().notifyObserverPlus(bundle1);
					break;
				case ACTION_FINISH:
					LeLog.d(TAG, "RecorderHelper.ACTION_FINISH");
					Util.sendFinishAction(context);
					if (context instanceof Activity) {
						context.finish();
					}
					break;
				case ACTION_INPUT_CLOSE:
					//点击页面 要求调成全屏状态
					Util.fullScreen(context);
					break;
				}
			}
		});
	}

	/**
	 * Receiver registration here pairs with the unregistering in onPause, so each resume registers
	 * the three receivers exactly once.
	 */
	public void onResume() {
		// 在onResume中打开surfaceView的渲染
		getCameraView().onResume();
		registerNetworkChange();
		getCameraView().postInvalidate();
	}

	public void onPause() {
		mHandler.removeCallbacksAndMessages(null);
		// Captured before stopLiving runs, because isRecording would already be false after the
		// push stops. Clearing mHandler above ends both the quality check and the push loop.
		isResume = publisher.isRecording();
		// 在onPause中停止渲染
		getCameraView().onPause();
		publisher.getVideoRecordDevice().stop();
		dimssLoadDialog();
		unregisterNetworkChange();
		stopLiving();
	}

	/**
	 * Clearing isResume stops a later surface creation from restarting the push on a released
	 * publisher.
	 */
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (publisher != null) {
			publisher.release();
			isResume = false;
		}
	}

	protected void showLoadDialog() {
		rv.showLoading();
	}

	protected void dimssLoadDialog() {
		rv.dismissLoading();
	}

	/**
	 * Three receivers are registered: connectivity changes, phone state and outgoing calls, and
	 * the viewer-image broadcast. unregisterNetworkChange must remove the same three.
	 */
	private void registerNetworkChange() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(1000);
		context.registerReceiver(networkChangeReceiver, filter);
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		context.registerReceiver(phoneReceiver, phoneFilter);
		IntentFilter viewerImgfilter = new IntentFilter();
		viewerImgfilter.addAction("com.welronia.xms.live.BROADCAST_BACK_VIEWERS_IMG");
		context.registerReceiver(mReceiver, viewerImgfilter);
	}

	private void unregisterNetworkChange() {
		context.unregisterReceiver(networkChangeReceiver);
		context.unregisterReceiver(phoneReceiver);
		context.unregisterReceiver(mReceiver);
	}

	public CameraSurfaceView getCameraView() {
		return cameraView;
	}

	public void setCameraView(CameraSurfaceView cameraView) {
		this.cameraView = cameraView;
	}

	private String pushSteamUrl;
	private String pullUrl;
	protected String streamName;

	@Override
	public void onGLSurfaceCreatedListener() {
		publisher.getVideoRecordDevice().start();
		if (isResume) {
			isResume = false;
			LeLog.d("HOME键回来,重新开始推流");
			startLiving();
		}
	}

	/**
	 * On Wi-Fi it starts at once. On another network it asks first: confirm starts, cancel
	 * finishes the activity. With no network, a retry dialog calls this method again.
	 */
	public void startLiving() {
		if (NetworkUtils.isWifiNetType(context)) {
			internalStart();
		} else if (NetworkUtils.getNetType(context) != null && !NetworkUtils.isWifiNetType(context)) {
			dialog = RecorderDialogBuilder.showMobileNetworkWarningDialog(context, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						internalStart();
					}
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						context.finish();
					}
				}
			});
		} else {
			dialog = RecorderDialogBuilder.showCommentDialog(context, "网络连接失败,是否重试", "重试", "结束", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					startLiving();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					context.finish();
				}
			});
		}
	}

	/**
	 * Throws on a null or empty push address. Otherwise it sets the address, shows
	 * STATE_LIVING_START and the loading view, and starts the publish loop.
	 */
	private void internalStart() {
		if (pushSteamUrl == null || pushSteamUrl.equals("")) {
			throw new RuntimeException("推流地址不能为空");
		}
		publisher.setUrl(pushSteamUrl);
		rv.updateRecorderView(STATE_LIVING_START);
		showLoadDialog();
		if (publisher != null) {
			setPublisherListerner();
			// Removing first keeps a single loop when a retry calls this method again.
			mHandler.removeCallbacks(tryPushRunnable);
			mHandler.post(tryPushRunnable);
		}
	}

	/**
	 * Every 5 s, calls publish if not recording, or clears the loading view and marks success if
	 * recording. It reschedules unconditionally, so only removal in onPause, onDestroy or
	 * stopLiving stops it.
	 */
	private Runnable tryPushRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "tryPushRunnable is running…" + publisher.isRecording());
			if (!publisher.isRecording()) {
				publisher.publish();
			} else {
				dimssLoadDialog();
				rv.dismissLoading();
				rv.updateRecorderView(STATE_LIVING_SUCCESS);
			}
			mHandler.postDelayed(this, 5000);
		}
	};

	/**
	 * On any connectivity broadcast while recording, stops the push and replaces any open dialog
	 * with a no-network warning. Continue goes back through startLiving, which checks the network
	 * type again. When not recording, it does nothing.
	 */
	private class NetworkChangeReceiver extends BroadcastReceiver {
		private Bundle bundle = new Bundle();

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			LeLog.w("网络发生变化,当前网络是:" + (networkInfo == null ? null : networkInfo.getTypeName())
					+ ",网络是否可用:" + (networkInfo == null ? null : networkInfo.getState())
					+ "是否在继续推流:" + publisher.isRecording());
			if (publisher.isRecording()) {
				stopLiving();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				dialog = RecorderDialogBuilder.showNoNetworkWarningDialog(context, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
						startLiving();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						RecorderHelper.this.context.finish();
					}
				});
			}
		}
	}

	/**
	 * Outgoing-call intents are ignored; phone-state changes stop the push only while the call
	 * state is ringing.
	 */
	private class PhoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					LeLog.d("监听到来电状态，当前是否在推流：" + (publisher != null && publisher.isRecording()));
					stopLiving();
				}
			}
		}
	}

	/**
	 * Does nothing unless recording. Removing tryPushRunnable keeps the loop from publishing again
	 * after the stop.
	 */
	private void stopLiving() {
		if (publisher != null && publisher.isRecording()) {
			mHandler.removeCallbacks(tryPushRunnable);
			rv.updateRecorderView(STATE_LIVING_STOP);
			publisher.stopPublish();
		}
	}
	
	/**
	 * Sends the broadcast's "DATA" image list to the view as a STATE_VIEWER_UPDATE.
	 */
	private class ViewerImgBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.welronia.xms.live.BROADCAST_BACK_VIEWERS_IMG")){
				setViewerInfoList(intent.getStringArrayListExtra("DATA"));
			}
		}
	}
}
