/*
 * Builds the chat input bar at the bottom of the conversation screen. It inflates its layout into
 * itself and switches between a text mode, with an input box and send button, and a voice mode,
 * with a hold-to-talk label. It also shows or hides an emoji pager whose pages come from
 * assets/emo.json, and reports send taps to one listener. Holding the voice label starts a
 * recorder, opens a level dialog and starts a worker thread that times the take and samples
 * amplitude. That thread posts to a Handler, which updates the dialog or stops recording at the
 * time limit; all three share static recording state.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.adapter.ChatEmoViewPagerAdapter;
import com.welronia.xms.android.util.AssetsUtil;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.LogUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.List;

/**
 * 底部的的按钮
 * 
 */
public class ChatBottomContainer extends LinearLayout implements
		View.OnClickListener {
	private static final String TAG = "ChatBottomContainer";

	/**
	 * Values for mCurrentSendType; refresh and onClick switch on them, and 0 matches neither, so
	 * for 0 refresh only hides the emoji panel.
	 */
	public static final int TYPE_SEND_TEXT = 1;
	public static final int TYPE_SEND_VOICE = 2;

	private Context mContext;
	private LinearLayout ll_chat_bottom;

	private ImageView iv_chat_keyboard_and_voice_exchange;// 键盘语音切换
	private ImageView iv_chat_emo;// 表情
	private ImageView iv_chat_send;// 发送

	private RelativeLayout rl_chat_input;// 输入框的容器
	private TextView tv_chat_voice;// 所说的话
	private ViewPager vp_chat_emo;// 表情viewPager

	private EditText et_chat_input;// 编辑框

	private CirclePageIndicator mCirclePageIndicator;

	private ChatEmoViewPagerAdapter mChatEmoViewPagerAdapter;// 表情Adapter

	private List<ChatEmoBean> mChatEmoBeans;// emo.json 内的表情json数据
	private LinearLayout ll_container_indicator;

	/**
	 * Starts at 0, but initData sets it to TYPE_SEND_TEXT before init calls refresh, so the bar
	 * opens in text mode.
	 */
	private int mCurrentSendType = 0;// 默认

	/**
	 * onClick calls this directly on each send tap, so it must be set before the send button can
	 * be tapped.
	 */
	private OnSendMsgListener mOnSendMsgListener;

	public interface OnSendMsgListener {
		public void onSendMsg();
	}

	public ChatBottomContainer(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ChatBottomContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Order matters: initView finds the child views that initData and the listeners use, and
	 * initData creates the emoji adapter that setOnClickListener attaches to.
	 */
	private void init() {
		initView();
		initData();
		setOnClickListener();
		refresh(mCurrentSendType);
	}

	/**
	 * TYPE_SEND_TEXT shows the input box and send button with a voice icon on the toggle;
	 * TYPE_SEND_VOICE shows the hold-to-talk label with a keyboard icon; every call hides the
	 * emoji panel.
	 */
	private void refresh(int flag) {
		if (flag == TYPE_SEND_TEXT) {/**
			 * 如果是发送文字区域，设置正在说话隐藏 设置显示输入框 设置显示更改为键盘 发送设置为显示
			 */
			iv_chat_keyboard_and_voice_exchange
					.setImageResource(R.drawable.chat_btn_voice_selector);
			rl_chat_input.setVisibility(View.VISIBLE);
			tv_chat_voice.setVisibility(View.GONE);
			iv_chat_send.setVisibility(View.VISIBLE);
		} else if (flag == TYPE_SEND_VOICE) {/**
			 * 如果是语音状态则发送按钮不显示
			 */
			iv_chat_keyboard_and_voice_exchange
					.setImageResource(R.drawable.chat_btn_keybroad_selector);
			rl_chat_input.setVisibility(View.GONE);
			iv_chat_send.setVisibility(View.GONE);
			tv_chat_voice.setVisibility(View.VISIBLE);
		}

		ll_container_indicator.setVisibility(View.GONE);

	}

	private void initView() {
		// Passing this as the root attaches the layout to this view and returns the root, so
		// ll_chat_bottom is this container itself.
		ll_chat_bottom = (LinearLayout) inflate(mContext,
				R.layout.my_chat_bottom, this);
		vp_chat_emo = (ViewPager) ll_chat_bottom
				.findViewById(R.id.vp_chat_emo);
		iv_chat_keyboard_and_voice_exchange = (ImageView) ll_chat_bottom
				.findViewById(R.id.iv_chat_keyboard_and_voice_exchange);
		iv_chat_emo = (ImageView) ll_chat_bottom.findViewById(R.id.iv_chat_emo);
		iv_chat_send = (ImageView) ll_chat_bottom
				.findViewById(R.id.iv_chat_send);
		tv_chat_voice = (TextView) ll_chat_bottom
				.findViewById(R.id.tv_chat_voice);
		rl_chat_input = (RelativeLayout) ll_chat_bottom
				.findViewById(R.id.rl_chat_input);
		et_chat_input = (EditText) ll_chat_bottom
				.findViewById(R.id.et_chat_input);
		ll_container_indicator = (LinearLayout) ll_chat_bottom
				.findViewById(R.id.ll_container_indicator);

		mCirclePageIndicator = (CirclePageIndicator) ll_chat_bottom
				.findViewById(R.id.cpi_indicator);
	}

	private void initData() {
		mCurrentSendType = TYPE_SEND_TEXT;

		/**
		 * emojson数据
		 */
		if (mChatEmoBeans == null || mChatEmoBeans.size() == 0) {
			mChatEmoBeans = getListChatEmo(mContext);
		}

		mChatEmoViewPagerAdapter = new ChatEmoViewPagerAdapter(mContext,
				mChatEmoBeans);
		vp_chat_emo.setAdapter(mChatEmoViewPagerAdapter);

		// setViewPager needs the pager to already have an adapter, so this must come after
		// setAdapter.
		mCirclePageIndicator.setViewPager(vp_chat_emo);
	}

	private void setOnClickListener() {
		iv_chat_keyboard_and_voice_exchange.setOnClickListener(this);
		iv_chat_emo.setOnClickListener(this);
		iv_chat_send.setOnClickListener(this);

		mChatEmoViewPagerAdapter
				.setOnEmoDrawableListener(new ChatEmoViewPagerAdapter.OnEmoDrawableListener() {

					@Override
					public void onEmoDrawable(SpannableString ss) {
						// Example: with text "hi" and the cursor after it, the selection start is
						// 2, so the emoji span goes in at index 2.
						int nowLocation = et_chat_input
								.getSelectionStart();/** 获取当前的光标位置 */
						et_chat_input.getText().insert(nowLocation, ss);/** 在当前的光标位置插入表情数据 */
					}
				});

		tv_chat_voice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Without external storage the press is refused with a toast and false is
					// returned.
					if (!FileUtil.checkSDCard()) {
						Toast.makeText(mContext, "未检测到SD卡，无法使用语音功能",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					LogUtil.d(TAG, "ACTION_DOWN");
					// Saved so ACTION_MOVE can measure how far the finger has slid up.
					beginRawY = event.getRawY();
					try {
						// A repeat ACTION_DOWN while recording does nothing. Otherwise the steps
						// run in order: label, a recorder named by the current millisecond time,
						// the dialog, start, then the timer thread, which reads mr and the dialog
						// views.
						if (RECODE_STATE != RECORD_ING) {
							RECODE_STATE = RECORD_ING;
							tv_chat_voice.setText(mContext
									.getResources()
									.getString(
											R.string.clients_voice_chat_speakend));
							mr = new AudioRecorder(System.currentTimeMillis()
									+ "");
							showVoiceDialog();
							mr.start();// 开始录音
							recordTimeThread();
						}
					} catch (IOException e) {
						e.printStackTrace();
						RECODE_STATE = RECORD_NO;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						tv_chat_voice.setText(mContext
								.getResources()
								.getString(
										R.string.clients_voice_chat_speaking));
						return false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtil.d(TAG, "ACTION_MOVE");
					float rawY = event.getRawY();
					LogUtil.d(TAG, "beginRawY=" + beginRawY + " rawY=" + rawY
							+ " dis=" + (beginRawY - rawY));
					// Raw Y grows downward, so begin minus current is the upward slide. Begin 1500
					// and current 1150 give 350, which is above 300, so the state becomes
					// RECODE_PREPARE_CANCEL. Sliding back within 300 returns it to RECORD_ING.
					if (beginRawY - rawY > 300) {// 移动距离频率，该参数可以调节，用户执行取消录音操作
						RECODE_STATE = RECODE_PREPARE_CANCEL;
						dialog_img.setImageResource(R.drawable.chat_voice_cancel);
						tv_voice_status
								.setBackgroundResource(R.drawable.chat_voice_cancel_bg);
						tv_voice_status.setText("松开手指 取消发送");
					} else {// 释放取消录音
						// 改变状态
						RECODE_STATE = RECORD_ING;
						tv_voice_status.setText("向上滑动 取消发送");
						tv_voice_status.setBackgroundDrawable(null);
						dialog_img.setImageResource(R.drawable.record_animate_07); // 换回正常状态
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					LogUtil.d(TAG, "ACTION_UP");
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Both the recording and the about-to-cancel states stop here; RECODE_ED ends
					// the worker loop, which runs only while in those two states.
					if (RECODE_STATE == RECORD_ING
							|| RECODE_STATE == RECODE_PREPARE_CANCEL) {
						try {
							RECODE_STATE = RECODE_ED;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							tv_chat_voice.setText(mContext
									.getResources()
									.getString(
											R.string.clients_voice_chat_speaking));
							mr.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The worker adds 0.5 s per tick, so a release before its second tick
						// leaves recodeTime under 1. That shows the too-short toast and resets the
						// state to RECORD_NO.
						if (recodeTime < MIN_TIME) {
							showWarnToast();
							RECODE_STATE = RECORD_NO;
							break;
						}
					}
					break;
				}
				// Every path that reaches here reports the event as consumed, so this label keeps
				// receiving the rest of the gesture.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat_keyboard_and_voice_exchange:// 切换键盘和语音
			if (mCurrentSendType == TYPE_SEND_TEXT) {
				mCurrentSendType = TYPE_SEND_VOICE;
			} else if (mCurrentSendType == TYPE_SEND_VOICE) {
				mCurrentSendType = TYPE_SEND_TEXT;
			}

			refresh(mCurrentSendType);

			break;
		case R.id.iv_chat_emo:// 添加表情

			if (ll_container_indicator.getVisibility() == View.VISIBLE) {
				ll_container_indicator.setVisibility(View.GONE);
			} else {
				ll_container_indicator.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.iv_chat_send:// 发送
			mOnSendMsgListener.onSendMsg();
			break;
		default:
			break;
		}
	}

	private void initEmoView() {

	}

	/**
	 * 获取输入框内对象
	 */
	public EditText getEt_chat_input() {
		return et_chat_input;
	}

	/**
	 * 设置发送按钮的点击事件
	 * 
	 * @param l
	 */
	public void setOnSendMsgListener(OnSendMsgListener l) {
		mOnSendMsgListener = l;
	}

	/**
	 * 本地表情的JSON数据
	 * 
	 * @param pContext
	 */
	public static List<ChatEmoBean> getListChatEmo(Context pContext) {
		String mStringEmo = AssetsUtil.getFromAssets(pContext, "emo.json",
				"UTF-8");
		List<ChatEmoBean> mListEmo = JSONObject.parseArray(mStringEmo,
				ChatEmoBean.class);
		return mListEmo;
	}

	/**
	 * Recording states, with the current one in RECODE_STATE. These are static, so every instance
	 * of this view and the worker thread read and write the same values.
	 */
	private static int RECORD_NO = 0; // 不在录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECODE_ED = 2; // 完成录音
	private static int RECODE_PREPARE_CANCEL = 3; // 准备取消录音
	private static int RECODE_STATE = 0; // 录音的状态

	/**
	 * Seconds recorded so far; the worker resets it to 0 at start, and it is compared with
	 * MIN_TIME and MAX_TIME.
	 */
	private static float recodeTime = 0.0f; // 录音的时间
	private static double voiceValue = 0.0; // 麦克风获取的音量值
	private ImageView dialog_img;
	private Dialog dialog;
	float beginRawY = 0;
	private AudioRecorder mr;
	private TextView tv_voice_status;
	private static int MAX_TIME = 60; // 最长录音时间，单位秒
	private static int MIN_TIME = 1; // 最短录音时间，单位秒

	/**
	 * Runs on a background thread for each recording. Every 500 ms it adds 0.5 to recodeTime;
	 * while RECORD_ING it samples mr.getAmplitude into voiceValue and posts message 1. From 60 s
	 * on (after 120 ticks) it posts message 0 every 500 ms instead. The loop ends once the state
	 * leaves RECORD_ING and RECODE_PREPARE_CANCEL.
	 */
	private Runnable ImgThread = new Runnable() {

		@Override
		public void run() {
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING
					|| RECODE_STATE == RECODE_PREPARE_CANCEL) {
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					try {
						Thread.sleep(500);
						recodeTime += 0.5;
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mr.getAmplitude();
							LogUtil.d(TAG, "voiceValue=" + voiceValue);
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// A no-argument Handler binds to the looper of the thread that builds this view, so the
		// dialog is touched there. Message 0 stops the recorder only when RECORD_ING, and
		// RECODE_ED ends the worker. Message 1 redraws the level image.
		Handler imgHandle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							mr.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (recodeTime < 1.0) {
							showWarnToast();
							RECODE_STATE = RECORD_NO;
						}
					}
					break;
				case 1:
					setDialogImage();
					break;
				}
			};
		};
	};

	private void showVoiceDialog() {
		// A new dialog is built for each recording and dialog_img and tv_voice_status are looked
		// up here, so the move handler and setDialogImage rely on this having run.
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.chat_voice_dialog);
		dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		tv_voice_status = (TextView) dialog.findViewById(R.id.tv_voice_status);
		dialog.show();
	}

	/**
	 * Maps the sampled amplitude to a level image; for example, 4200 falls between 3000 and 5000
	 * and picks record_animate_05, while anything below 1000 shows record_animate_07.
	 */
	void setDialogImage() {
		LogUtil.d(TAG, "voiceValue=............" + voiceValue);
		if (voiceValue < 1000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_07);
		} else if (voiceValue > 1000.0 && voiceValue < 3000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_06);
		} else if (voiceValue > 3000.0 && voiceValue < 5000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_05);
		} else if (voiceValue > 5000.0 && voiceValue < 8000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_04);
		} else if (voiceValue > 8000.0 && voiceValue < 11000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_03);
		} else if (voiceValue > 11000.0 && voiceValue < 13000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_02);
		} else if (voiceValue > 15000.0) {
			dialog_img.setImageResource(R.drawable.record_animate_01);
		}
	}

	private void recordTimeThread() {
		// Started after the state is set to RECORD_ING, so the loop condition is already true when
		// the thread begins.
		Thread recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	private void showWarnToast() {
		// Builds a centered toast with a custom vertical layout: the too-short icon above white 14
		// sp text, on the record background.
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		// 定义一个ImageView
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.voice_to_short); // 图标

		TextView mTv = new TextView(mContext);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);

		// 将ImageView和ToastView合并到Layout中
		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
