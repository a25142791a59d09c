/*
 * Shows one group message thread and sends new messages to a set of selected customers, either as
 * SMS through SmsManager or as chat messages posted through the app's API. On create,
 * LoadBasicChatData turns the customers held in mAppContext into parallel id, phone and name
 * arrays and derives mSessionId from the sorted ids. LoadMultiChaContentTask then loads the newest
 * page of stored rows for that session into MultiChantContentAdapter. Each successful send is
 * inserted into the MultiChat provider and the visible cursor is re-queried. The unsent input text
 * is kept in mAppContext between pauses.
 */
package com.welronia.xms.android.ui.clientservice.multichat;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.BulidingItemInfoTagBean;
import com.welronia.xms.android.dto.BulidingItemInfoResultBean;
import com.welronia.xms.android.dto.MultiChatResultBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.model.ItemInfoBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.BottomAttachView;
import com.welronia.xms.android.ui.clientservice.BottomAttachView.ActionTypeListener;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.clientservice.OnSaleProductActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.ShowDetailMediaImgAct;
import com.welronia.xms.android.ui.my.MessageReplyListActivity;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Description: 多个玩家聊天界面
 * </p>
 */
public class MultiPlayerChatActivity extends BasicLoadedAct implements
		OnClickListener, OnTouchListener, AbOnListViewListener,
		ActionTypeListener {
	public final static String TAG = "MultiPlayerChatActivity";
	// 读取的消息数目
	public static int SINGLE_PAGE_COUNT = 20;
	private DisplayMetrics dm;
	/**
	 * Character count per SMS piece in actionSendMess: a message up to this length goes as one
	 * text, and a longer one is cut into pieces of at most this size.
	 */
	private static final int SINGLE_MESS_LENGTH = 60;
	/* layout */
	private AbPullListView mAbPullListView;
	private MultiChantContentAdapter mMultChatAdapter;
	/**
	 * Size of the window of newest rows shown in the list. It is the count part of every LIMIT
	 * clause and grows by SINGLE_PAGE_COUNT on each pull-down in onRefresh.
	 */
	private int currentNewsCount = SINGLE_PAGE_COUNT; // 一次显示20条数据
	/**
	 * Row count for the current user, session and message type, re-read with getMultiDatas after
	 * loading and after each insert.
	 */
	private int totalNewsCount = 0; // 消息总条目数
	/**
	 * List position to select after a pull-down, so the row that was on top before the older page
	 * was added stays in view.
	 */
	private int selectPosition = 0;
	private BulidingItemInfoTagBean mBulidingItemInfoTagBean;
	/**
	 * Number of older rows skipped by the LIMIT offset in onRefresh; clamped to zero once the
	 * window covers the whole thread.
	 */
	private int preCount = 0;
	/**
	 * Sort-order string with a LIMIT clause appended, passed as the sortOrder argument of the
	 * provider query; for example "_id ASC  limit 30 , 20" skips 30 rows and returns the next 20.
	 */
	private String limit = null;
	/**
	 * Kept so the dialog from showNoNormalReplyDialog has an owner field; it is replaced on each
	 * call.
	 */
	private ConfirmDeleteDialogClient mConfirmDialog;
	// UI组件
	private EditText etInputContent;
	/**
	 * Bottom input bar; it reports taps back through the action callback and supplies
	 * etInputContent.
	 */
	private BottomAttachView mAttachView;
	/* intent */
	private Intent intent;
	private int mClientsType;
	private int mSingleChat;
	private int mMultiType;
	private String[] mNames;
	/**
	 * Parallel arrays filled by LoadBasicChatData: entry i of the ids, phones and names belongs to
	 * the same recipient. They stay null when the selected list for the client type is null or
	 * empty, and every save and session-id step checks them first.
	 */
	private String[] mIdList;
	private String[] mPhoneList;
	private String[] mNameList;
	/**
	 * Recipients for the AUTH_CLIENT type or for a single chat, read from mAppContext in initData.
	 */
	public List<MyAuthClientListItemBean> mSelectAuthClientListItemBeans;
	private List<ConsultantUserInfo> mSelectConsultantUserInfo;
	/**
	 * Recipients for the MULTI_CLIENT type, read from mAppContext.mSelectItems.
	 */
	private ArrayList<SubscriptionStateCustomerBean> mSubscriptionStateCustomerBeans;
	private StringBuilder mStringBuilder;
	private TelephonyManager mTelephonyManager;
	/**
	 * Whether the recipient names view is expanded; toggled by tapping the recipients bar.
	 */
	private boolean mIsShowAllData = false;
	/**
	 * Reused buffers for a long SMS: the text pieces and one send and one delivery PendingIntent
	 * per piece. They are cleared before each long message is split.
	 */
	private ArrayList<String> contentList = new ArrayList<String>();
	private ArrayList<PendingIntent> sendPIList = new ArrayList<PendingIntent>();
	private ArrayList<PendingIntent> deliverPIList = new ArrayList<PendingIntent>();
	/**
	 * Counters for the SMS result receiver: index counts the send broadcasts received, smsCount is
	 * the number of recipients given, and smsSuccess counts RESULT_OK results.
	 */
	private int index;
	private int smsCount;
	private int smsSuccess;
	/**
	 * Guards against a second text send while one is running; cleared when actionSendMess returns
	 * or when SaveMultiChatTask finishes.
	 */
	private boolean mIsSendFinished = true;
	/**
	 * Receiver for the SENT_SMS_ACTION broadcast; registered at most once, on the first SMS send,
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver mSmsSendReceiver;
	// 群发向的人
	private RelativeLayout rlSendPeopleLayout;
	private TextView tvPeopleCount;
	private TextView tvPeopleContent;
	private ImageView ivArrow;
	private TextView tvSendTitle;

	/**
	 * Picture source returned by the upload in ShareUploadPicTask; SaveMultiChatTask stores it as
	 * the local content of an IMAGE message.
	 */
	private String picSrc;

	/**
	 * Recipient names joined with a full-width comma, built once in LoadBasicChatData and shown in
	 * tvPeopleContent.
	 */
	private String nameString = "";
	private int mPeopleCount = 0;
	/* 初始化数据任务 */
	private LoadBasicChatData mBasicChatDataTask;
	private LoadMultiChaContentTask mLoadMultiTask;
	private SaveMultiChatTask mSaveMultiChatTask;

	/* 用户基本信息 */
	private String mZid;

	/**
	 * Session key for this group: the recipient ids sorted ascending and concatenated. All local
	 * queries filter on it, so it must be set before LoadMultiChaContentTask queries.
	 */
	private String mSessionId;

	/**
	 * Runs initUI first because setListener and initData use the views it looks up, then registers
	 * the building-info receiver last.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();

	}

	/**
	 * Reads the client type, single-chat flag and message type from the intent extras, takes the
	 * matching recipient list from mAppContext, and starts LoadBasicChatData before
	 * LoadMultiChaContentTask. With AsyncTask's default serial executor, the second task's query
	 * runs after the first has set mSessionId. The message type also chooses the title and whether
	 * the bottom bar sends SMS.
	 */
	private void initData() {
		intent = getIntent();
		if (intent != null) {
			LogUtil.e(TAG, "获intent客户信息出错");

			// 群发的客户类型
			mClientsType = intent.getIntExtra("SEND_TYPE_PUT_EXTRA", -1);

			// 是否单个玩家发消息
			mSingleChat = intent.getIntExtra("MESSAGE_MULTI_PUT_EXTRA", -1);

			// 群发消息的类型
			mMultiType = intent.getIntExtra("MESSAGE_TYPE_PUT_EXTRA", -1);

			// Chooses which of the three recipient lists to take from mAppContext;
			// LoadBasicChatData later reads the same list using the same type.
			switch (mClientsType) {
			case SendMessageGroupActivity.INTENTION_BARGAIN_CLIENT:
				mSelectConsultantUserInfo = mAppContext.mAppSelectConsultantUserInfos;

				break;
			case SendMessageGroupActivity.AUTH_CLIENT:
				mSelectAuthClientListItemBeans = mAppContext.mAppSelectAuthClientListItemBeans;
				LogUtil.i(TAG, "认证佣金客户:" + mSelectAuthClientListItemBeans.size());
				break;
			case SendMessageGroupActivity.MULTI_CLIENT:
				LogUtil.e(TAG, "MULTI_CLIENT");

				mSubscriptionStateCustomerBeans = mAppContext.mSelectItems;
				LogUtil.i(TAG, "多种不同状态客户:" + mSubscriptionStateCustomerBeans.size());

				// TODO:多状态客户
			default:
				LogUtil.e(TAG, "获取客户信息出错");
				break;
			}

			LogUtil.i(TAG, "客户类型: " + mClientsType);
			LogUtil.i(TAG, "是否是单个聊天: " + mSingleChat);
			LogUtil.i(TAG, "群聊类型: " + mMultiType);
			if (mSelectAuthClientListItemBeans != null) {
				LogUtil.i(TAG,
						"认证客户群聊个数: " + mSelectAuthClientListItemBeans.size());
			}

			if (mSelectConsultantUserInfo != null) {
				LogUtil.i(TAG,
						"意向客户或成交客户群聊个数: " + mSelectConsultantUserInfo.size());
			}
			// 获取群发用户的基本信息
			mBasicChatDataTask = (LoadBasicChatData) new LoadBasicChatData()
					.execute();

			// The adapter starts without a cursor; LoadMultiChaContentTask supplies the first one.
			// Loading more from the footer is switched off, so older rows come only from pull-down
			// refresh.
			mMultChatAdapter = new MultiChantContentAdapter(this);
			mAbPullListView.setAdapter(mMultChatAdapter);
			mAbPullListView.setPullLoadEnable(false);
			// mZid is the current operator id and the first filter of every MultiChat query; it
			// stays null when no user is logged in.
			if (mAppContext.getmUser() != null) {
				mZid = mAppContext.getmUser().getAppOperatorId();

			}
			// For SMS, the title "编辑信息" replaces the group title when only one customer is
			// targeted.
			if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_SMS) {
				LogUtil.i(TAG, "发送短信");

				mTitleBar.setTitle("群发到手机");
				if (mSingleChat == SendMessageGroupActivity.MESSAGE_SINGLE) {
					LogUtil.i(TAG, "编辑信息");

					mTitleBar.setTitle("编辑信息");
				}

				mAttachView.setSendMess(true);
			}
			if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
				LogUtil.i(TAG, "发送到微官网");

				mTitleBar.setTitle("群发到微官网");
				mAttachView.setSendMess(false);
			}

		}

		// Started even when the intent is null; the task then finds an empty mSessionId and
		// returns no cursor.
		mLoadMultiTask = (LoadMultiChaContentTask) new LoadMultiChaContentTask()
				.execute();

	}

	/**
	 * Sorts the numeric ids, concatenates them into mSessionId and returns that value. It returns
	 * null and leaves the field unchanged when mIdList is null or empty. Example: ids
	 * {"12","3","45"} become 3,12,45 and the session id "31245".
	 */
	private String SetSessionId() {
		String mSessionId = null;
		if (mIdList != null && mIdList.length != 0) {
			this.mSessionId = getSessionIds(getSortUserID(stringArrayToIntArray(mIdList)));
			mSessionId = this.mSessionId;

		}

		return mSessionId;
	}

	/**
	 * Wires the bottom bar's action callback, the recipients bar toggle, pull-down refresh and the
	 * title bar back button to this activity.
	 */
	private void setListener() {

		mAttachView.setActionTypeListener(this);
		rlSendPeopleLayout.setOnClickListener(this);
		mAbPullListView.setAbOnListViewListener(this);
		mTitleBar.setOnClickListener(this);
		ivArrow.setOnClickListener(this);

	}

	/**
	 * Looks up all views and restores the unsent text that onPause stored in mAppContext, then
	 * asks for the soft keyboard after a delay.
	 */
	private void initUI() {

		setContentView(R.layout.clients_multi_chat_main_layout);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mTitleBar = (TitleBar) findViewById(R.id.title);

		mAttachView = (BottomAttachView) findViewById(R.id.clients_multi_chat_bottom_view);
		etInputContent = mAttachView.getInputContentEdit();
		if (mAppContext != null) {
			etInputContent.setText(mAppContext.getmMultiMess());
		}
		rlSendPeopleLayout = (RelativeLayout) findViewById(R.id.multi_chat_send_people_layout);
		tvPeopleCount = (TextView) findViewById(R.id.multi_chat_count);
		tvPeopleContent = (TextView) findViewById(R.id.multi_chat_people_content);
		tvPeopleContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		ivArrow = (ImageView) findViewById(R.id.multi_chat_arrow);
		tvSendTitle = (TextView) findViewById(R.id.multi_chat_title);
		mAbPullListView = (AbPullListView) findViewById(R.id.multi_chat_listview);
		outKeyBoard();
	}

	/**
	 * 注册广播，获取楼盘和产品页面传过来的消息内容
	 */
	private void registBroadCast() {
		// Listens for a chosen building or product item; the receiver is unregistered in
		// onDestroy.
		registerReceiver(getBuildBroadcastReceiver, new IntentFilter(
				"com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM"));
	}

	@Override
	public void onClick(View v) {
		// Handles the recipients bar and the title bar's left image; the arrow view shares this
		// listener.
		switch (v.getId()) {
		// 群发的人
		case R.id.multi_chat_send_people_layout:
			// Collapsed state is one ellipsized line with scrolling off; expanded state is up to
			// four lines that scroll, so long recipient lists stay readable.
			if (mIsShowAllData) {
				tvPeopleContent.setSingleLine(true);
				tvPeopleContent.setMovementMethod(null);
				tvPeopleContent.setMaxLines(1);
				tvPeopleContent.setEllipsize(TextUtils.TruncateAt.END);
				mIsShowAllData = false;
				ivArrow.setBackgroundResource(R.drawable.common_arrows_up);
			} else {
				ivArrow.setBackgroundResource(R.drawable.common_arrows_down);
				tvPeopleContent.setSingleLine(false);
				tvPeopleContent.setEllipsize(null);
				tvPeopleContent
						.setMovementMethod(ScrollingMovementMethod.getInstance());
				tvPeopleContent.setMaxLines(4);
				mIsShowAllData = true;
			}
			break;
		// 返回
		case R.id.title_img_left:
			if (etInputContent != null) {
				closeKeyGuard(etInputContent);
			}
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 查询所有的数据
	 * 
	 */
	private Cursor getMultiDatas() {
		LogUtil.i(TAG, "查询所有数据");
		// Returns every row of this thread for the current user, session and message type, oldest
		// first. Callers only read getCount and close it.
		Cursor cursor = getContentResolver().query(
				DBContent.MultiChat.CONTENT_URI, null,
				"multi_z_id=?  and multi_session_id=? and multi_type=? ",
				new String[] { mZid, mSessionId, mMultiType + "" }, "_id ASC");
		return cursor;
	}

	/**
	 * Loads one more page of older rows. Stack-from-bottom and the always-scroll transcript mode
	 * are switched off first so the list does not jump to the end while rows are added above; the
	 * update handler turns always-scroll back on afterwards.
	 */
	@Override
	public void onRefresh() {

		mAbPullListView.setStackFromBottom(false);
		mAbPullListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		LogUtil.i(TAG, "总的消息数目: " + totalNewsCount);
		// 列表项数减去列表附加的两项
		if (totalNewsCount
				- (mAbPullListView.getAdapter().getCount() - 2) >= SINGLE_PAGE_COUNT) {

			// At least a page remains, so 20 rows will be added above and position 21 is the old
			// top row (one extra for the header item).
			selectPosition = SINGLE_PAGE_COUNT + 1;
			LogUtil.i(TAG, "singlePageCount1: " + selectPosition);
		} else {
			// Fewer than a full page of older rows remain. Example: 30 rows in total with 20 shown
			// (adapter count 22) gives 30 - 20 + 1 = 11, the first of the old rows after 10 new
			// ones are added above.
			selectPosition = totalNewsCount
					- (mAbPullListView.getAdapter().getCount() - 2) + 1;
			LogUtil.i(TAG, ": " + selectPosition);
		}

		// Runs after 500 ms on the main thread so the pull-down animation is seen; the query also
		// runs on the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Example: with 50 rows and 20 shown, the window grows to 40, preCount becomes 10
				// and the clause is "limit 10 , 40", the newest 40 rows in ascending order.
				currentNewsCount = currentNewsCount + SINGLE_PAGE_COUNT;

				// 上面一部分数据的 数量
				preCount = totalNewsCount - currentNewsCount;
				if (preCount < 0) {
					preCount = 0;
				}
				// 按_id升序 从preCount开始取currentNewsCount条数据
				limit = "_id ASC  limit " + preCount + " , "
						+ currentNewsCount;

				// 重新查询更新到adapter
				Cursor cursor = getContentResolver().query(
						DBContent.MultiChat.CONTENT_URI, null,
						"multi_z_id=?  and multi_session_id=? and multi_type=? ",
						new String[] { mZid, mSessionId, mMultiType + "" }, limit);
				// changeCursor closes the previous cursor, so the old page needs no separate
				// close.
				mMultChatAdapter.changeCursor(cursor);
				mMultChatAdapter.notifyDataSetChanged();

				mAbPullListView.stopRefresh();
				mAbPullListView.setSelection(selectPosition);
				// 加载完后设置为底端
				if (mAbPullListView != null) {
					// Posts to the update handler, which restores the always-scroll transcript
					// mode so new sends scroll to the end again.
					update.sendEmptyMessage(0);
				}

			}
		}, 500);
	}

	/**
	 * Main-thread handler whose only job is to switch the list back to always-scroll after a
	 * refresh.
	 */
	private Handler update = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAbPullListView
					.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	};

	/**
	 * Left empty because loading more from the bottom is disabled in initData.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Callback from the bottom bar; the action type of the item decides whether a building tag,
	 * quick-register link, image, abnormal-reply prompt or text is sent.
	 */
	@Override
	public void action(ItemInfoBean pInfoBean, String normalContent) {
		// 获取action
		int actionType = pInfoBean.getActionType();

		switch (actionType) {

		case BottomAttachView.ActionType.ACTION_BUILDING_SECNOND_INFO:
			LogUtil.i(TAG, "监听器回调信息ACTION_BUILDING_SECNOND_INFO: "
					+ actionType + " tagId:" + pInfoBean.getTagId());
			if (pInfoBean.getTagId() != null) {

				// 获取楼盘概况
				if ("GENERAL".equals(pInfoBean.getTagId())) {
					LogUtil.i(TAG, "发送楼盘概况");

					new LoadBuilingMenusInfoTask().execute(pInfoBean.getTagId(),
							"", "");
				} else {
					LogUtil.i(TAG, "进入楼盘信息列表界面");
					// 楼盘信息 点击转到分类列表
					Intent intent = new Intent(MultiPlayerChatActivity.this,
							ShowAllBulidingItemInfoActivity.class);
					intent.putExtra("tagId", pInfoBean.getTagId());
					intent.putExtra("tagName", pInfoBean.getTagName());
					startActivity(intent);
				}
			}
			break;

		// 快速注册用户
		case BottomAttachView.ActionType.ACTION_QUICK_REGIST:
			LogUtil.i(TAG, "监听器回调信息ACTION_QUICK_REGIST: " + actionType);
			// In chat mode the quick-register link is posted as a URL message; in SMS mode the
			// user's register URL is appended to the draft text to be sent with it.
			if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
				mSaveMultiChatTask = (SaveMultiChatTask) new SaveMultiChatTask()
						.execute("URL", null, null, null, null, null);
			} else {
				LogUtil.i(TAG,
						"______________________:注册的URL："
								+ mAppContext.getmUser().getRegiserUrl());
				etInputContent.setText(etInputContent.getText().toString()
						+ "[快速注册]"
						+ mAppContext.getmUser().getRegiserUrl());
			}

			break;
		// 发送图片监听器
		case BottomAttachView.ActionType.ACTION_SEND_IMG:
			// 回调
			if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
				LogUtil.i(TAG, "监听器回调信息ACTION_SEND_IMG: " + actionType);
				if (AndroidUtil.isSDCardAvailable()) {
					Intent intent = new Intent(MultiPlayerChatActivity.this,
							SelectPicPopupWindow.class);
					startActivityForResult(intent, 1000);

				} else {
					ToastTools.show(this,
							getString(R.string.clients_no_sdcard_notice));
				}
			}
			break;
		// 发送不正常信息
		case BottomAttachView.ActionType.ACTION_NO_NORMAL_REPLY:
			LogUtil.i(TAG, "监听器回调信息ACTION_NO_NORMAL_REPLY " + actionType);
			// On confirming, the dialog opens MessageReplyListActivity.
			showNoNormalReplyDialog(
					this,
					getString(R.string.clients_notice_no_normal_reply_notice),
					"否", "是");
			break;
		// 发送文本内容
		case BottomAttachView.ActionType.ACTION_SEND_TXT_MESS:
			LogUtil.i(TAG, "监听器回调信息ACTION_SEND_TXT_MESS: " + actionType
					+ "  内容:   " + normalContent);
			// Skips the tap while an earlier send is still running. The flag is reset on every
			// return path of actionSendMess and in SaveMultiChatTask.onPostExecute.
			if (mIsSendFinished) {
				mIsSendFinished = false;
				if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_SMS) {
					LogUtil.i(TAG, "ACTION_SEND_TXT_MESS 短信发送: " + actionType
							+ "  内容:   " + normalContent);
					// SMS goes out straight away in silent mode; the tag id of the item is passed
					// as the message type that the stored row gets.
					actionSendMess(mPhoneList, normalContent,
							pInfoBean.getTagId(), mMultiType, mClientsType,
							true);
				} else {
					LogUtil.i(TAG, "ACTION_SEND_TXT_MESS 微官网发送: " + actionType
							+ "  内容:   " + normalContent);

					mSaveMultiChatTask = (SaveMultiChatTask) new SaveMultiChatTask()
							.execute("TXT", normalContent, null, null, null,
									null);
				}
			}
			break;
		default:
			LogUtil.i(TAG, "动态信息监听器回调信息: " + actionType);
			break;

		}

	}

	/**
	 * 保存发送的消息到数据库
	 */
	private void aveMultiChatMesstoDataBase(BulidingItemInfoTagBean proTagItemBean,
			String pMessContent, String pMessType, int pMutltiType,
			int pClientsType, String pSendTime) {

		if (proTagItemBean == null) {
			LogUtil.e(TAG, "插入的产品消息为空");

		}

		// 存数据库的数据

		if (mNameList != null && mIdList != null && mPhoneList != null) {

			if (mNameList.length == 0 || mIdList.length == 0
					|| mPhoneList.length == 0) {
				LogUtil.e(TAG, "集合数组为0");
				return;
			}

			ContentValues mContentValues = new ContentValues();
			mContentValues.put("multi_send_time", pSendTime);
			// The session id is recomputed from mIdList here; it equals mSessionId, which the
			// re-query below filters on.
			mContentValues.put(
					"multi_session_id",
					getSessionIds(getSortUserID(stringArrayToIntArray(mIdList))));
			mContentValues.put("multi_z_id", getZid());
			// Recipient names, ids and phones are stored joined with "_;_", for example {"A","B"}
			// as "A_;_B".
			mContentValues.put("multi_peoplelist", getArrayToString(mNameList));
			mContentValues.put("multi_idlist", getArrayToString(mIdList));
			mContentValues.put("multi_phonelist", getArrayToString(mPhoneList));
			mContentValues.put("multi_clients_type", mClientsType);
			mContentValues.put("multi_type", pMutltiType);

			// pMessType 发送的文本消息或tag类型

			if ("TXT".equals(pMessType)) {
				LogUtil.i(TAG, "发送文本消息");
				mContentValues.put("multi_mess_type", "TXT");
				mContentValues.put("multi_text", pMessContent);
			} else if ("IMAGE".equals(pMessType)) {
				LogUtil.i(TAG, "发送图片");
				mContentValues.put("multi_mess_type", "IMAGE");
				mContentValues.put("multi_imgurl", pMessContent);
				mContentValues.put("multi_text", "[图片]");
			} else if ("URL".equals(pMessType)) {
				LogUtil.i(TAG, "快速注册");
				mContentValues.put("multi_mess_type", "URL");
				mContentValues.put("multi_text", "[快速注册]");
			} else {
				// 楼盘信息：保存二级菜单的URL和标题

				LogUtil.i(TAG, "保存楼盘信息: " + pMessType);
				if (proTagItemBean == null) {
					return;
				}
				LogUtil.i(TAG, "在售产品消息类型:" + pMessType);
				mContentValues.put("multi_mess_type", pMessType);
				mContentValues.put("multi_text", "[在售产品]");
				mContentValues.put("multi_title",
						proTagItemBean.getSecondTagName());
				mContentValues.put("multi_imgurl",
						proTagItemBean.getSecondTagImage());
				mContentValues.put("multi_pro_rul",
						proTagItemBean.getSecondTagUrl());
				mContentValues.put("multi_mess_id",
						proTagItemBean.getSecondTagId());
				mContentValues.put("multi_pro_content",
						proTagItemBean.getSecondTagSynopsis());
			}

			// 插入数据
			getContentResolver()
					.insert(DBContent.MultiChat.CONTENT_URI, mContentValues);

			// The total is re-counted after the insert so the offset below still points at the
			// newest currentNewsCount rows.
			Cursor countCursor = getMultiDatas();
			totalNewsCount = countCursor.getCount();// 更新条目数目
			countCursor.close();

			limit = "_id ASC  limit " + (totalNewsCount - currentNewsCount)
					+ " , " + currentNewsCount;
			Cursor cursor = getContentResolver().query(
					DBContent.MultiChat.CONTENT_URI,
					null,
					"multi_z_id=?  and multi_session_id=? and multi_type=? ",
					new String[] { mZid, mSessionId, mMultiType + "" }, limit);
			// changeCursor closes the previous cursor.
			mMultChatAdapter.changeCursor(cursor);
		} else {
			LogUtil.e(TAG, "数据集合为空");
		}
	}

	/**
	 * 处理选择图片返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.i(TAG, "图片回调: " + resultCode);
		switch (resultCode) {

		// 相机
		case 1001:

			String pathUrl;
			// The camera path carries a second result inside the data and only goes on when that
			// equals RESULT_OK.
			if (data.getIntExtra("resultCode", -1) == RESULT_OK) {
				try {
					pathUrl = data.getStringExtra("PicPath");
					Bitmap bmps = BitmapUtil.DecodeBitmap(pathUrl);
					// Scaling to the bitmap's own width and height keeps its size; the 500.0F
					// passed to saveTempPhoto is its own limit.
					Bitmap scalBitmap = Bitmap.createScaledBitmap(bmps,
							bmps.getWidth(), bmps.getHeight(), false);
					BitmapUtil.saveTempPhoto(mFileCache, scalBitmap, 500.0F);
					LogUtil.i(TAG, "照相路径,执行上传图片");
					if (scalBitmap != null) {
						new ShareUploadPicTask().execute();
					}
				} catch (Exception e) {
					LogUtil.i(
							TAG, "Exception:从照相机获取图片出错");

				} catch (OutOfMemoryError e) {
					LogUtil.i(TAG, "选择相片出错，outofmemeory");

				}
			}

			break;

		// 相册 相册获得图片
		case 1002:
			// The album path passes the image as a Uri, loaded through MediaStore and compressed
			// with BitmapUtil.comp before saving.
			Uri uri = data.getParcelableExtra("PicPathUri");

			try {
				Bitmap image = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				// 压缩图片
				Bitmap scalBitmap = BitmapUtil.comp(image);
				BitmapUtil.saveTempPhoto(mFileCache, scalBitmap, 500.0F);

				// 联网上传图片
				if (scalBitmap != null) {
					LogUtil.i(TAG, "相册路径,执行上传图片");
					new ShareUploadPicTask().execute();
				}

			} catch (Exception e) {
				LogUtil.i(
						TAG, "Exception:从相册获取图片出错");

			} catch (OutOfMemoryError e) {
				LogUtil.i(TAG, "选择相片出错，outofmemeory");

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the text as SMS to each distinct number and stores it locally once. It does nothing
	 * when silent mode is off, the list is empty or the text is blank, and returns false only when
	 * no SIM is present or sending throws. mIsSendFinished is set back to true on every return.
	 */
	public boolean actionSendMess(String[] pHoneList, String messageContent,
			String pMessType, int pMultiType, int clientsType, boolean bSilentMode) {
		if (bSilentMode) {
			mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Only an absent SIM stops the send; every other SIM state is tried.
			switch (mTelephonyManager.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				Toast.makeText(this, "无SIM卡，请插入SIM卡重新尝试", Toast.LENGTH_SHORT)
						.show();
				mIsSendFinished = true;
				return false;

			default:

				SmsManager.getDefault();
				if (pHoneList != null && pHoneList.length != 0
						&& messageContent.trim().length() != 0) {
					try {
						// Counters are reset before each batch so the receiver's count starts
						// again at the first broadcast.
						index = 1;
						smsCount = 0;
						smsSuccess = 0;

						SmsManager msg = SmsManager.getDefault();
						smsCount = pHoneList.length;

						// One send PendingIntent and one delivery PendingIntent serve every
						// message of the batch; the receiver tells results apart only by the order
						// they arrive.
						Intent send = new Intent("SENT_SMS_ACTION");
						PendingIntent sendPI = PendingIntent.getBroadcast(this,
								0, send, 0);
						// The receiver is registered before the first message is given to
						// SmsManager, so no result broadcast is missed.
						registerSMSBroadcastReceiver();

						Intent delive = new Intent("DELIVERED_SMS_ACTION");
						PendingIntent deliverPI = PendingIntent.getBroadcast(
								this, 0, delive, 0);

						// 用set去除重复号码，每个号码只发送一次
						Set<String> phoneSet = new HashSet<String>(
								Arrays.asList(pHoneList));
						if (messageContent.length() <= SINGLE_MESS_LENGTH) {
							for (String phoneNo : phoneSet) {
								msg.sendTextMessage(phoneNo, null,
										messageContent, sendPI, deliverPI);
							}
						} else {

							// 清掉上一条长短信的分段
							contentList.clear();
							sendPIList.clear();
							deliverPIList.clear();
							// Cuts the text into pieces of SINGLE_MESS_LENGTH characters, the last
							// piece being shorter. Example: 130 characters give pieces of 60, 60
							// and 10, each with the shared PendingIntents added to the parallel
							// lists.
							for (int nextCount = 0; nextCount < messageContent
									.length(); nextCount += SINGLE_MESS_LENGTH) {
								contentList
										.add(messageContent.substring(
												nextCount,
												nextCount + SINGLE_MESS_LENGTH > messageContent
														.length() ? messageContent
														.length()
														: nextCount
																+ SINGLE_MESS_LENGTH));
								sendPIList.add(sendPI);
								deliverPIList.add(deliverPI);
							}

							for (String phoneNo : phoneSet) {
								msg.sendMultipartTextMessage(phoneNo, null,
										contentList, sendPIList, deliverPIList);
							}
						}
						// The input is cleared only after every number has been handed to
						// SmsManager.
						if (etInputContent != null) {
							etInputContent.setText("");
						}
						// 存到数据库
						aveMultiChatMesstoDataBase(null, messageContent, pMessType,
								pMultiType, clientsType,
								System.currentTimeMillis() + "");

					} catch (Exception ex) {
						ex.printStackTrace();
						mIsSendFinished = true;
						return false;
					}
				}
				break;
			}

		}
		mIsSendFinished = true;
		return true;
	}

	/**
	 * Creates and registers the SMS result receiver once; later calls return early while the field
	 * is set.
	 */
	protected void registerSMSBroadcastReceiver() {
		if (mSmsSendReceiver != null) {
			return;
		}
		mSmsSendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				Log.d(TAG, "[onReceive] index:" + index);
				Log.d(TAG, "intent action:" + intent.getAction());
				Log.d(TAG, "intent resultCode:" + getResultCode());
				switch (getResultCode()) {

				case Activity.RESULT_OK:
					LogUtil.i(TAG, "短信发送成功");
					// A success toast "(n/total)" is shown only for more than one recipient, once
					// the broadcast count reaches the recipient count; the counters are then reset
					// for the next batch.
					if (index >= smsCount && smsCount > 1) {
						smsSuccess++;

						Toast.makeText(
								MultiPlayerChatActivity.this,
								"(" + smsSuccess + "/" + smsCount + ")"
										+ "发送成功", Toast.LENGTH_SHORT).show();
						smsSuccess = 0;
						smsCount = 0;
						index = 1;

					}
					smsSuccess++;
					break;

				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					LogUtil.e(TAG, "短信发送失败");
					break;

				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Log.i(TAG, "短信发送失败:RADIO_OFF");
					break;

				case SmsManager.RESULT_ERROR_NULL_PDU:
					Log.i(TAG, "短信发送失败:NULL_PDU");
					break;

				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Log.i(TAG, "短信发送失败:NO_SERVICE");
					break;

				}
				// Counts every result, success or failure, toward the index compared with
				// smsCount.
				index++;
			}
		};
		registerReceiver(mSmsSendReceiver, new IntentFilter("SENT_SMS_ACTION"));

	}

	/**
	 * 预览图片
	 */
	private void previewImage(MultiItem pItem) {
		if (pItem != null) {
			Intent send = new Intent(MultiPlayerChatActivity.this,
					ShowDetailMediaImgAct.class);
			send.putExtra("ImgUrl", pItem.mImgUrl);

			startActivity(send);
		}
	}

	/**
	 * Opens a product row's page with its url and title; it does nothing but log when either is
	 * null.
	 */
	private void sendURLtoWebView(MultiItem pItems) {
		if (pItems != null && pItems.mProUrl != null && pItems.mTextTitle != null) {
			Intent preIntent = new Intent(MultiPlayerChatActivity.this,
					OnSaleProductActivity.class);
			preIntent.putExtra("preURL", pItems.mProUrl);
			preIntent.putExtra("preTitle", pItems.mTextTitle);
			startActivity(preIntent);
		} else {
			LogUtil.e(TAG, "预览产品出错");
		}

	}

	/**
	 * 改变UI的显示位置
	 */
	public void setViewDisplayState(String pType, TextView pTitle,
			TextView pContent, ImageView pImg, ImageView proImg,
			ImageView pRegistImg) {
		if (pTitle != null && pContent != null && pImg != null) {
			if (pType.equals("IMAGE")) {
				pTitle.setVisibility(View.GONE);
				pContent.setVisibility(View.GONE);
				pImg.setVisibility(View.VISIBLE);
				proImg.setVisibility(View.GONE);
				pRegistImg.setVisibility(View.GONE);

			} else if (pType.equals("URL")) {
				pTitle.setVisibility(View.GONE);
				pContent.setVisibility(View.GONE);
				pImg.setVisibility(View.GONE);
				proImg.setVisibility(View.GONE);
				pRegistImg.setVisibility(View.VISIBLE);
			} else if (pType.equals("TXT")) {
				pTitle.setVisibility(View.GONE);

				pImg.setVisibility(View.GONE);
				proImg.setVisibility(View.GONE);
				pRegistImg.setVisibility(View.GONE);

				pContent.setVisibility(View.VISIBLE);
			} else {
				LogUtil.i(TAG, "楼盘信息种类显示");
				pTitle.setVisibility(View.VISIBLE);
				pImg.setVisibility(View.GONE);
				pRegistImg.setVisibility(View.GONE);
				proImg.setVisibility(View.VISIBLE);

				pContent.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 从Url加载图片
	 */
	private void loadImgeFromUrl(ImageView pImage, String pUrl,
			final ProgressBar progressBar, final String pMessType) {
		if (pImage == null) {
			LogUtil.e(TAG, "加载图片的基本信息为null");
			return;
		}
		try {

			ImageLoadUtil.getInstance().load(pUrl, pImage,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							LogUtil.i(TAG, "图片加载失败");
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
								if (view != null) {
									((ImageView) view)
											.setImageResource(R.drawable.common_temp_pro);
								}

							} else {

								// An empty or "男" gender selects the male default avatar; any
								// other value selects the female one.
								if (StringUtil.isEmpty(mAppContext.getmUser()
										.getGender())
										|| "男".equals(mAppContext.getmUser()
												.getGender())) {
									((ImageView) view)
											.setImageResource(R.drawable.common_consault_man_default);

								} else {
									((ImageView) view)
											.setImageResource(R.drawable.common_consault_woman_default);
								}

							}

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							LogUtil.i(TAG, "图片加载成功");

							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
								// Only IMAGE rows set the loaded bitmap here; for product rows the
								// loader's own display of the image is left as is.
								if (pMessType.equals("IMAGE") && view != null) {
									LogUtil.i(TAG, "加载图片_____");
									((ImageView) view)
											.setImageBitmap(loadedImage);
								}
							} else { // 加载用户头像
								if (view != null) {
									if (loadedImage != null) {
										((ImageView) view)
												.setImageBitmap(BitmapUtil
														.toRoundBitmap(loadedImage));
									} else {
										if (StringUtil.isEmpty(mAppContext
												.getmUser().getGender())
												|| "男".equals(mAppContext
														.getmUser().getGender())) {
											((ImageView) view)
													.setImageResource(R.drawable.common_consault_man_default);

										} else {
											((ImageView) view)
													.setImageResource(R.drawable.common_consault_woman_default);
										}
									}

								}
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}

						}
					});
		} catch (OutOfMemoryError e) {
			LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");

		} catch (Exception e) {
			LogUtil.e(TAG, "加载发送的图片出错");
		}

	}

	/**
	 * 显示消息的发送时间
	 */
	private void displayTimeState(Cursor cursor, MultiItem itemView,
			TextView displayTime) {
		try {
			String sendTime = StringUtil.getSystemtime(Long
					.parseLong(itemView.mSendTime));
			displayTime.setVisibility(View.VISIBLE);
			// Reads the previous row's time from column 6 and moves the cursor back, since the
			// adapter expects it on the current row.
			if (cursor.moveToPrevious()) {
				String preSendTime = cursor.getString(6);
				cursor.moveToNext();
				String preTime = StringUtil.getSystemtime(Long
						.parseLong(preSendTime));
				if (StringUtil.timeSpace(sendTime, preTime)) {
					if (StringUtil.isToday(sendTime)) {
						displayTime.setText(StringUtil
								.getAmorPmString(sendTime));
					} else {
						displayTime.setText(sendTime);
					}

				} else {
					displayTime.setVisibility(View.GONE);
				}

			} else if (isFirstChatData(itemView)) {
				if (StringUtil.isToday(sendTime)) {
					displayTime.setText(StringUtil.getAmorPmString(sendTime));
				} else {
					displayTime.setText(sendTime);
				}

			} else {
				displayTime.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "解析时间出错_____");
		}

	}

	/**
	 * Returns true when the item has the smallest _id stored for its session, and also when no row
	 * is found. Any query error returns false, and the cursor is closed on every path.
	 */
	public boolean isFirstChatData(MultiItem pItem) {
		Cursor firstCursor = null;
		try {
			firstCursor = getContentResolver()
					.query(DBContent.MultiChat.CONTENT_URI,
							null,
							"multi_session_id=? and _id=(select min(_id) from MultiChat where multi_session_id=?)",
							new String[] { pItem.mSessionId, pItem.mSessionId },
							null);
			if (firstCursor.moveToFirst()) {
				// Column 0 is _id, compared as text with the item's numeric id.
				if (firstCursor.getString(0).equals(pItem.mId + "")) {
					return true;
				}
				return false;

			}

		} catch (Exception e) {
			LogUtil.e(TAG, "Crusor exception__: " + e.getMessage());
			return false;
		} finally {
			if (firstCursor != null) {
				firstCursor.close();
			}
		}

		return true;
	}

	/**
	 * Shows a two-button confirm dialog sized from the display metrics; only the confirm callback
	 * acts, opening the reply list screen.
	 */
	public void showNoNormalReplyDialog(Context context, String showMess,
			String leftMess, String rightMess) {

		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {
						startActivity(new Intent(MultiPlayerChatActivity.this,
								MessageReplyListActivity.class));

					}

				}, leftMess, rightMess);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}


	/**
	 * 当前用户id，区分不同用户的数据
	 * 
	 */
	private String getZid() {
		return mAppContext.getmUser().getAppOperatorId();
	}

	/**
	 * 通过custom id获取session id
	 */
	private String useCidToSessionId(String[] pCustomIds) {
		int[] customIds = stringArrayToIntArray(pCustomIds);
		if (customIds == null) {
			return null;
		}
		// 给获得的用户Id进行排序 区分不同群的聊天数据
		customIds = getSortUserID(customIds);
		return getSessionIds(customIds);
	}

	/**
	 * 字符串数组转换成int数组 有异常的话返回null
	 * 
	 * @param pIds
	 * @return
	 */
	private int[] stringArrayToIntArray(String[] pIds) {
		int[] customIds = null;
		if (pIds == null) {
			return null;
		} else {
			try {
				customIds = new int[pIds.length];
				for (int index = 0; index < pIds.length; index++) {
					customIds[index] = Integer.parseInt(pIds[index]);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "整型数组转换出错:" + e.getMessage());
				customIds = null;
			}
		}
		return customIds;
	}

	// 用户id排序 获取同一个群聊组
	static int[] getSortUserID(int[] pCids) {
		for (int i = 0; i < pCids.length; i++) {
			for (int j = pCids.length - 1; j > i; j--) {
				if (pCids[j] < pCids[j - 1]) {
					int t = pCids[j];
					pCids[j] = pCids[j - 1];
					pCids[j - 1] = t;
				}
			}
		}
		for (int i = 0; i < pCids.length; i++) {
			LogUtil.i(TAG, "用户id: " + pCids[i]);
		}
		return pCids;
	}

	/**
	 * 获取数据库保存聊天内容的sessionId
	 * 
	 * @param pCids
	 * @return
	 */
	private String getSessionIds(int[] pCids) {
		StringBuilder sessionIdList = new StringBuilder();

		for (int index = 0; index < pCids.length; index++) {
			sessionIdList.append(pCids[index]);
		}
		return sessionIdList.toString();
	}

	/**
	 * Joins entries with "_;_" with no trailing separator; a null array gives null and an empty
	 * array gives "".
	 */
	public static String getArrayToString(String[] pCids) {
		if (pCids != null) {
			StringBuilder sessionIdList = new StringBuilder();
			for (int index = 0; index < pCids.length; index++) {
				if (index == (pCids.length - 1)) {
					sessionIdList.append(pCids[index]);
				} else {
					sessionIdList.append(pCids[index] + "_;_");
				}
			}
			return sessionIdList.toString();
		} else {
			return null;
		}
	}

	// 聊天记录列表的适配器
	class MultiChantContentAdapter extends CursorAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public MultiChantContentAdapter(Context context) {
			// Starts without a cursor and with auto-requery on; cursors arrive later through
			// changeCursor.
			super(context, null, true);
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.multi_chat_item_layout,
					parent, false);

			return view;
		}

		@Override
		public void bindView(View view, Context context, final Cursor cursor) {

			// A new MultiItem per bind, captured by the click listener below so a tap acts on the
			// row that was bound.
			final MultiItem mItem = new MultiItem();

			TextView tvTime = (TextView) view
					.findViewById(R.id.tv_chact_display_time_text);
			LinearLayout rlChatLayout = (LinearLayout) view
					.findViewById(R.id.tv_chatcontent_layout);
			ImageView ivZphoto = (ImageView) view
					.findViewById(R.id.tv_userhead);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_text_title);
			TextView tvContent = (TextView) view
					.findViewById(R.id.tv_text_content);
			ImageView ivSendImg = (ImageView) view
					.findViewById(R.id.tv_send_img);
			ImageView ivProSendImg = (ImageView) view
					.findViewById(R.id.tv_pro_send_img);
			ImageView ivRegistImg = (ImageView) view
					.findViewById(R.id.tv_regist_send_img);

			final ProgressBar sendImgPrograss = (ProgressBar) view
					.findViewById(R.id.tv_send_progress_load_img);

			// Columns are read by index, so they depend on the order of the MultiChat columns,
			// since the queries ask for all columns with a null projection.
			mItem.mId = cursor.getLong(0);
			mItem.mMessId = cursor.getString(1);
			mItem.mSessionId = cursor.getString(9);
			mItem.mIdList = cursor.getString(8);
			mItem.mImgUrl = cursor.getString(3);
			mItem.mMultiType = cursor.getString(10);
			mItem.mPeopleList = cursor.getString(7);
			mItem.mSendTime = cursor.getString(6);
			mItem.mTextTitle = cursor.getString(4);
			mItem.mTextContent = cursor.getString(2);
			mItem.mProContent = cursor.getString(16);
			mItem.mMessType = cursor.getString(11);
			mItem.mProUrl = cursor.getString(13);
			mItem.mTagId = cursor.getString(12);
			mItem.mClientsType = cursor.getString(14);

			setViewDisplayState(mItem.mMessType, tvTitle, tvContent, ivSendImg,
					ivProSendImg, ivRegistImg);
			// Every row shows the current user's avatar, since each stored message was sent by
			// this user.
			loadImgeFromUrl(ivZphoto, mAppContext.getmUser().getPic(), null,
					mItem.mMessType);

			// 显示消息的发送时间
			displayTimeState(cursor, mItem, tvTime);

			// 图片
			if (mItem.mMessType.equals("IMAGE")) {

				try {
					ImageLoadUtil.getInstance().load(mItem.mImgUrl, ivSendImg,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									if (sendImgPrograss != null) {
										sendImgPrograss.setVisibility(View.GONE);

									}
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (sendImgPrograss != null) {
										sendImgPrograss.setVisibility(View.GONE);

									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									if (sendImgPrograss != null) {
										sendImgPrograss.setVisibility(View.GONE);

									}
								}
							});
				} catch (OutOfMemoryError e) {
					LogUtil.e(
							TAG, "_bitmap OutOfMemoryError useDefault bitmap");

				} catch (Exception e) {
					LogUtil.e(TAG, "加载发送的图片出错");
				}
			} else if (mItem.mMessType.equals("TXT")) {
				// 文本
				tvContent.setText(mItem.mTextContent);
				tvContent.setEllipsize(null);
				tvContent.setSingleLine(false);

			} else if (mItem.mMessType.equals("URL")) {
				// 显示注册图片
				ivRegistImg
						.setImageResource(R.drawable.common_queck_register);
			} else {
				LogUtil.i(TAG, "展示产品选择");
				loadImgeFromUrl(ivProSendImg, mItem.mImgUrl, sendImgPrograss,
						mItem.mMessType);

				// 楼盘信息：显示二级菜单的内容和标题

				tvContent.setText(mItem.mProContent);
				// Product text is limited to three lines with an ellipsis, unlike plain text,
				// which wraps fully.
				tvContent.setMaxLines(3);
				tvContent.setEllipsize(TextUtils.TruncateAt.END);
				tvTitle.setText(mItem.mTextTitle);

			}

			rlChatLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// TAGS and SELLING rows open the product page and IMAGE rows the picture
					// viewer; other types ignore taps.
					if (mItem.mMessType.equals("TAGS")
							|| mItem.mMessType.equals("SELLING")) {
						sendURLtoWebView(mItem);
					} else if (mItem.mMessType.equals("IMAGE")) {
						previewImage(mItem);
					}
				}
			});

		}

	}

	/**
	 * Plain holder for one stored row as read in bindView; the times, ids and types stay strings
	 * as stored.
	 */
	class MultiItem {
		public long mId;
		public String mZid;
		public String mPeopleList;
		public String mIdList;
		public String mSessionId;
		public String mMultiType;
		public String mSendTime;
		public String mTextTitle;
		public String mTextContent;
		public String mImgUrl;
		public String mProContent;
		public String mTagId;
		public String mMessType;
		public String mProUrl;
		public String mClientsType;
		public String mMessId;

	}

	/**
	 * 获取群发用户的基本信息 电话 id 名字
	 * 
	 */
	private class LoadBasicChatData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// INTENTION_BARGAIN_CLIENT uses the consultant list; AUTH_CLIENT or a single chat uses
			// the auth list; MULTI_CLIENT uses the subscription list. The arrays are only
			// allocated when the chosen list has entries.
			if (mClientsType == SendMessageGroupActivity.INTENTION_BARGAIN_CLIENT) {
				if (mSelectConsultantUserInfo != null
						&& mSelectConsultantUserInfo.size() > 0) {
					mIdList = new String[mSelectConsultantUserInfo.size()];
					mPhoneList = new String[mSelectConsultantUserInfo.size()];
					mNameList = new String[mSelectConsultantUserInfo.size()];
					for (int single = 0; single < mSelectConsultantUserInfo
							.size(); single++) {
						mIdList[single] = mSelectConsultantUserInfo.get(single)
								.getId();
						mPhoneList[single] = mSelectConsultantUserInfo
								.get(single).getPhone();
						mNameList[single] = mSelectConsultantUserInfo
								.get(single).getNickName();
						LogUtil.i(TAG, "ID: " + mIdList[single] + "  名字: "
								+ mNameList[single] + " 电话： "
								+ mPhoneList[single]);
					}
				}
			} else if (mClientsType == SendMessageGroupActivity.AUTH_CLIENT || mSingleChat == SendMessageGroupActivity.MESSAGE_SINGLE) {
				LogUtil.i(TAG,
						"认证客户群聊个数: " + (mSelectAuthClientListItemBeans == null ? 0
								: mSelectAuthClientListItemBeans.size()));
				if (mSelectAuthClientListItemBeans != null
						&& mSelectAuthClientListItemBeans.size() > 0) {
					mIdList = new String[mSelectAuthClientListItemBeans.size()];
					mPhoneList = new String[mSelectAuthClientListItemBeans.size()];
					mNameList = new String[mSelectAuthClientListItemBeans.size()];
					for (int single = 0; single < mSelectAuthClientListItemBeans
							.size(); single++) {
						mIdList[single] = mSelectAuthClientListItemBeans.get(
								single).getCustomerId();
						mPhoneList[single] = mSelectAuthClientListItemBeans.get(
								single).getCustomerMobile();
						mNameList[single] = mSelectAuthClientListItemBeans.get(
								single).getCustomerRemarkName();
						LogUtil.i(TAG, "ID: " + mIdList[single] + "  名字: "
								+ mNameList[single] + " 电话： "
								+ mPhoneList[single]);
					}
				}
			} else if (mClientsType == SendMessageGroupActivity.MULTI_CLIENT) {
				if (mSubscriptionStateCustomerBeans != null
						&& mSubscriptionStateCustomerBeans.size() > 0) {

					LogUtil.i(TAG, "多种状态客户发送群发消息");
					mIdList = new String[mSubscriptionStateCustomerBeans.size()];
					mPhoneList = new String[mSubscriptionStateCustomerBeans.size()];
					mNameList = new String[mSubscriptionStateCustomerBeans.size()];
					for (int single = 0; single < mSubscriptionStateCustomerBeans
							.size(); single++) {
						mIdList[single] = mSubscriptionStateCustomerBeans.get(single)
								.getCustomerId();
						mPhoneList[single] = mSubscriptionStateCustomerBeans
								.get(single).getCustomerMobile();
						mNameList[single] = mSubscriptionStateCustomerBeans.get(single)
								.getCustomerRemarkName();
						LogUtil.i(TAG, "ID: " + mIdList[single] + "  名字: "
								+ mNameList[single] + " 电话： "
								+ mPhoneList[single]);
					}
				}
			}
			// Names are joined with "，" and no trailing separator; example: A, B, C give "A，B，C"
			// and a count of 3.
			if (mNameList != null && mNameList.length > 0) {
				mPeopleCount = mNameList.length;
				for (int item = 0; item < mNameList.length; item++) {
					if (item == mNameList.length - 1) {
						nameString = nameString + mNameList[item];
					} else {
						nameString = nameString + mNameList[item] + "，";
					}
				}

			}

			// Must run after the arrays are filled, since the session id comes from mIdList.
			SetSessionId();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissDialog();
			tvPeopleContent.setText(nameString);
			// Shows the count in the form "(3人)".
			tvPeopleCount.setText("(" + mPeopleCount + "人)");
			super.onPostExecute(result);
		}

	}

	// 销售菜单 查询楼盘信息
	private class LoadBuilingMenusInfoTask extends
			AsyncTask<String, Void, BulidingItemInfoResultBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BulidingItemInfoResultBean doInBackground(String... params) {

			// A MessagingException leaves the result null, which onPostExecute handles as a
			// failure.
			BulidingItemInfoResultBean mTempBean = null;
			try {
				mTempBean = getAppContext()
						.getApiManager()
						.getBuildingTagsInItemInfoList(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return mTempBean;
		}

		@Override
		protected void onPostExecute(BulidingItemInfoResultBean result) {
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<BulidingItemInfoTagBean> mTempList = result.getInfo();
				if (mTempList != null && mTempList.size() > 0) {
					// The item is kept in the field because SaveMultiChatTask reads it again when
					// saving the product row locally.
					mBulidingItemInfoTagBean = mTempList.get(0);
					if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_SMS) {
						etInputContent
								.setText(etInputContent.getText().toString()
										+ "[楼盘概况]"
										+ mBulidingItemInfoTagBean
												.getSecondTagUrl().toString());
					}
					if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
						LogUtil.i(TAG, "走微官网");
						// The six arguments are type, id, name, image, synopsis and url, the order
						// in which SaveMultiChatTask passes them to saveMultiChat.
						mSaveMultiChatTask = (SaveMultiChatTask) new SaveMultiChatTask()
								.execute("SELLING",
										mBulidingItemInfoTagBean.getSecondTagId(),
										mBulidingItemInfoTagBean.getSecondTagName(),
										mBulidingItemInfoTagBean.getSecondTagImage(),
										mBulidingItemInfoTagBean.getSecondTagSynopsis(),
										mBulidingItemInfoTagBean.getSecondTagUrl());
					}

				}

			} else {
				Toast.makeText(MultiPlayerChatActivity.this,
						getResources().getString(R.string.common_toast_load_more_error), Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);

		}
	}

	// 查询当前群聊的聊天记录
	private class LoadMultiChaContentTask extends
			AsyncTask<Void, Void, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {
			Cursor cursor = null;
			if (StringUtil.isEmpty(mSessionId)) {
				LogUtil.e(TAG, "获取的合成的mSessionId为空");
			} else {
				Cursor countCursor = getMultiDatas();
				totalNewsCount = countCursor.getCount();
				countCursor.close();
				LogUtil.i(TAG, "totalNewsCount: " + totalNewsCount);
				// Example: 50 rows with a window of 20 give "limit 30 , 20", the newest 20 rows.
				limit = "_id ASC  limit " + (totalNewsCount - currentNewsCount)
						+ " , " + currentNewsCount;
				cursor = getContentResolver().query(
						DBContent.MultiChat.CONTENT_URI,
						null,
						"multi_z_id=?  and multi_session_id=? and multi_type=? ",
						new String[] { mZid, mSessionId, mMultiType + "" },
						limit);
				// A cancelled task closes its cursor here because onPostExecute will not run to
				// hand it over.
				if (isCancelled()) {
					cursor.close();
					cursor = null;
				}
			}
			return cursor;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			if (cursor != null && !cursor.isClosed()) {
				LogUtil.i(TAG, "cursor___:" + cursor.getCount());
				mMultChatAdapter.changeCursor(cursor);
			} else {
				LogUtil.i(TAG, "cursor没有数据");
			}
		}
	}

	/**
	 * Receives the item chosen on the building or product list screen and handles it like
	 * LoadBuilingMenusInfoTask: appended as "[menu name]url" in SMS mode, posted as SELLING in
	 * chat mode.
	 */
	public BroadcastReceiver getBuildBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM".equals(intent
					.getAction())) {

				// 对楼盘信息进行保存数据库处理
				mBulidingItemInfoTagBean = (BulidingItemInfoTagBean) intent
						.getSerializableExtra("secondItemBean");
				LogUtil.i(TAG, "bean_____: "
						+ mBulidingItemInfoTagBean.getSecondTagId());

				if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_SMS) {
					etInputContent.setText(etInputContent.getText().toString()
							+ "[" + mBulidingItemInfoTagBean.getSaleMenuName()
							+ "]"
							+ mBulidingItemInfoTagBean.getSecondTagUrl()
									.toString());
				}

				if (mMultiType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {

					mSaveMultiChatTask = (SaveMultiChatTask) new SaveMultiChatTask()
							.execute(
									"SELLING",
									mBulidingItemInfoTagBean.getSecondTagId(),
									mBulidingItemInfoTagBean.getSecondTagName(),
									mBulidingItemInfoTagBean.getSecondTagImage(),
									mBulidingItemInfoTagBean.getSecondTagSynopsis(),
									mBulidingItemInfoTagBean.getSecondTagUrl());
				}
			}
		};

	};

	/*
	 * 保存群发消息到服务器，成功后存入本地数据库
	 */
	private class SaveMultiChatTask extends
			AsyncTask<String, Void, MultiChatResultBean> {
		private String errorMess;
		private String mMessContent;
		private String mMessType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(getString(R.string.my_notice_loading_data));
		}

		@Override
		protected MultiChatResultBean doInBackground(String... params) {
			MultiChatResultBean mChatResultBean = null;
			try {
				if (mIdList != null) {
					mMessContent = params[1];
					mMessType = params[0];
					// For images the server gets the web path, but the local row keeps picSrc from
					// the upload.
					if ("IMAGE".equals(mMessType)) {
						mMessContent = picSrc;
					}

					if (StringUtil.isEmpty(mMessType)) {
						LogUtil.e(TAG, "消息类型为空!");
						return null;
					}

					// Every building-tag type is stored locally as SELLING so the adapter treats
					// it as a product; the server still gets the original type in params[0].
					if ("APPRECIATE".equals(mMessType)
							|| "FEATURE".equals(mMessType)
							|| "GENERAL".equals(mMessType)
							|| "NEWS".equals(mMessType)
							|| "SELLING".equals(mMessType)
							|| "TYPE_SALE".equals(mMessType)) {
						mMessType = "SELLING";

					}

					mChatResultBean = getAppContext()
							.getApiManager()
							.saveMultiChat(mIdList, params[0], params[1],
									params[2], params[3], params[4], params[5]);
				}
			} catch (MessagingException e) {
				e.printStackTrace();
				errorMess = e.getMessage();
			}

			return mChatResultBean;
		}

		@Override
		protected void onPostExecute(MultiChatResultBean result) {
			dismissDialog();
			// The send guard is released before the result is checked, so a failed send can be
			// retried.
			mIsSendFinished = true;
			if (result != null) {

				if ("0".equals(result.getResultCode())) {
					LogUtil.e(TAG, "发送成功!!!!!!!!!!!!!");

					// 返回时间为空则不保存
					String sendTitme = result.getSysTime();
					// Without a server time nothing is saved and the input keeps its text.
					if (StringUtil.isEmpty(sendTitme)) {
						LogUtil.e(TAG, "发送时间为空!");
						return;
					}
					etInputContent.setText("");
					try {
						// Any exception while saving is caught so a bad row does not stop the
						// activity; the message was already sent.
						aveMultiChatMesstoDataBase(mBulidingItemInfoTagBean,
								mMessContent, mMessType, mMultiType,
								mClientsType, sendTitme);
					} catch (Exception e) {
						LogUtil.e(TAG, "时间解析错误");
					}

				} else {
					Toast.makeText(MultiPlayerChatActivity.this,
							result.getResultInfo(), Toast.LENGTH_SHORT).show();
				}

			} else {
				if (!StringUtil.isEmpty(errorMess)) {
					Toast.makeText(MultiPlayerChatActivity.this, errorMess,
							Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(result);
		}

	}

	// 分享上传图片
	private class ShareUploadPicTask extends
			AsyncTask<String, Void, UserUpdateNickNameResult> {
		String errorMess;

		@Override
		protected UserUpdateNickNameResult doInBackground(String... params) {
			UserUpdateNickNameResult mUpdateImageResult = null;
			try {
				File picFile = mFileCache.getFile("temphoto.jpg");
				Log.d(TAG, "图片路径" + picFile.getPath());
				mUpdateImageResult = mAppContext.getApiManager()
						.uploadSharePics(picFile);

			} catch (MessagingException ee) {
				errorMess = ee.getMessage();
				ee.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mUpdateImageResult;
		}

		@Override
		protected void onPostExecute(UserUpdateNickNameResult result) {
			super.onPostExecute(result);
			if (result != null) {
				String path = result.getWebPath();
				// picSrc is set before the save task starts, because that task reads it for the
				// local row.
				picSrc = result.getPicSrc();
				if (!StringUtil.isEmpty(path)) {
					LogUtil.i(TAG, "图片的相对路径为: " + path);

					mSaveMultiChatTask = (SaveMultiChatTask) new SaveMultiChatTask()
							.execute("IMAGE", path, null, null, null, null);

				}
			} else {
				// A null result shows errorMess, which stays null after an exception other than
				// MessagingException.
				Toast.makeText(MultiPlayerChatActivity.this, errorMess,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Stores the unsent text in mAppContext so initUI can restore it next time, and hides the
	 * keyboard.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mAppContext != null) {
			mAppContext.setmMultiMess(etInputContent.getText().toString());
		}
		closeKeyGuard(etInputContent);
	}

	/**
	 * 隐藏键盘
	 * 
	 */
	private void closeKeyGuard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 输入框延迟自动获取焦点 弹出键盘
	 * 
	 */
	public void outKeyBoard() {
		new Handler().postDelayed(new Runnable() {

			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etInputContent, 0);

			}

		}, 500);
	}

	/**
	 * Unregisters both receivers; the SMS one is only unregistered if a send registered it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");

		if (getBuildBroadcastReceiver != null) {
			unregisterReceiver(getBuildBroadcastReceiver);
		}
		if (mSmsSendReceiver != null) {
			unregisterReceiver(mSmsSendReceiver);
			mSmsSendReceiver = null;
		}
	}
}
