/*
 * Shows one contact's chat history from the local Message provider in a pull-to-refresh list, and
 * sends text, image, registration-link and on-sale card messages through the API manager. The
 * conversation is loaded as a window of the newest rows: a limit string of offset and count is
 * rebuilt from the total row count and currentNewsCount, which grows by one page on each pull, and
 * the same window is re-queried after a send, a MORE_NUM broadcast or a search jump.
 * SendMessageTask posts a message in the background, then on the UI thread inserts the sent row,
 * updates or creates the Contact row and re-queries the window. Image sends first go through
 * ShareUploadPicTask, and on-sale cards come from a broadcast receiver or
 * LoadBuilingMenusInfoTask, which leave the chosen tag bean in a field that saveMessageTypeContent
 * reads later. On entry the contact's unread count is cleared and the draft restored; on destroy
 * the unread count is cleared again, the draft saved and both receivers unregistered.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.BulidingItemInfoTagBean;
import com.welronia.xms.android.dto.BulidingItemInfoResultBean;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.dto.media.SendMessageBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ItemInfoBean;
import com.welronia.xms.android.model.Mark;
import com.welronia.xms.android.model.OnSaleProBean;
import com.welronia.xms.android.preference.MarkPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.ShowAllBulidingItemInfoActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.ShowDetailMediaImgAct;
import com.welronia.xms.android.ui.my.MessageReplyListActivity;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for title-bar clicks, list item clicks, touch events, pull-to-refresh
 * callbacks, the image chooser notice and the bottom attach view's action callback, so user input
 * from all of these arrives in methods of this class.
 */
public class ChatActivity extends BasicLoadedAct implements View.OnClickListener,
		AdapterView.OnItemClickListener, ChactBottomView.OnNoticeChooseImgListener, View.OnTouchListener,
		AbOnListViewListener, BottomAttachView.ActionTypeListener {

	private static final String TAG = "ChatActivity";

	private static Context enterContext;

	/**
	 * Screen metrics filled in initData; the confirm dialogs read widthPixels and heightPixels
	 * from it, so they can only be built after onCreate has run.
	 */
	private DisplayMetrics dm;
	/**
	 * Intent extra keys shared by the actionChatActivity launchers and initData; SEARCH_CONTENT
	 * carries the local _id of a message to jump to.
	 */
	private static final String CID = "CID";
	private static final String NAME = "NAME";
	private static final String PIC_URL = "PIC_URL";
	private static final String MEMBER_ID = "MEMBER_ID";
	private static final String NEW_MSG_NUM = "NEW_MSG_NUM";
	private static final String SEARCH_CONTENT = "SEARCH_CONTENT";

	// 设置全局的分页加载的数量
	public static int SINGLE_PAGE_COUNT = 20;
	/**
	 * What the update handler receives; it ignores the value and always restores always-scroll
	 * transcript mode.
	 */
	public static int EMPTY_MESS = 1;
	// 附件相关
	private ViewGroup.LayoutParams mLpms;
	/**
	 * Attach panels that setBottomAttachGone hides together when the user drags the list.
	 */
	private LinearLayout attachChooseMainLayout;
	private LinearLayout onSaleProlayout;
	private ListView onReplyList;
	private ImageView addImageView;
	/**
	 * Codes written to the chact_format column by saveMessageTypeContent and compared in bindView
	 * to pick the layout of a sent row; bindView also treats the raw strings SELLING and TAGS as
	 * an on-sale card.
	 */
	public static final String IMAGE = "2";// 图片
	public static final String TXT = "1"; // 汉字
	public static final String URL = "3";// 快速注册
	public static final String SELLING = "4";// 在售列表
	public static final String NO_SELLING = "5";// 暂无在售列表
	public static final String NO_NORMALREPLY = "6";// 暂无普通回复列表

	private ChatListAdapter mChatListAdapter;
	/**
	 * Contact key of this conversation, from the CID extra; the Message queries filter contact_key
	 * by it and the Contact updates match cId against it.
	 */
	private String mCid = "";
	private String mUserName = "";
	/**
	 * Avatar URL of the other party, loaded into every incoming row.
	 */
	private String mFromHeaderUrl = "";
	/**
	 * When empty, the title's right text is hidden and neither the title nor the avatar tap opens
	 * a customer screen.
	 */
	private String mMemberId = "";
	private int mNewMsgNum;
	/**
	 * 是否发送成功标记，防止多次点击造成内容重复
	 */
	private boolean mSendFinished = true;

	/**
	 * 报错信息
	 */
	private String errorMess;
	/**
	 * Set together with errorMess when SendMessageTask's API call throws; the value 1 shows the
	 * network failure toast, any other value shows errorMess itself.
	 */
	private int exceptionType;
	// 确认删除对话框
	private ConfirmDeleteDialogClient mConfirmDialog;

	/**
	 * Bottom input and attach bar; it reports sends and attach choices back through action, and
	 * etInputContent is its input field.
	 */
	private BottomAttachView mAttachView;
	private EditText mBottomInputContent;

	/**
	 * Last product handed to sendMessToServer; only its product id is sent.
	 */
	private OnSaleProBean onSaleBean;

	private SendMessageTask mSendMessageTask;
	private LoadMessageTask mLoadMessageTask;
	private LoadSearchMessTask mLoadSearcTask;
	private AbPullListView mListView;
	private EditText etInputContent;

	public OnCloseAttachListener onCloseListener;

	/**
	 * Extra key for a prefilled text; when present and non-empty it replaces the saved draft in
	 * the input box.
	 */
	public static final String HOUSE_CACLULATE = "HOUSE_CACLULATE";
	private String mCalculateReusult = null;

	// 分页加载
	private int currentNewsCount = SINGLE_PAGE_COUNT;
	/**
	 * Offset of the first loaded row as computed by onRefresh, clamped at zero.
	 */
	private int preCount = 0;
	/**
	 * Number of messages for this contact, refreshed before each window query; onRefresh uses it
	 * to decide where to scroll after older rows are prepended.
	 */
	private int totalNewsCount = 0;
	/**
	 * Sort-and-limit clause passed in the sort-order argument of the Message queries, of the form
	 * "_id ASC limit offset , count"; with 45 messages and a 20-row window the offset is 25 and
	 * the count 20, which selects the 20 newest rows in ascending order.
	 */
	private String limit = null;

	// 跳转到指定消息所需字段
	private long sMessId;// id
	/**
	 * 1-based position of the searched message among all the contact's messages in _id order,
	 * counted by LoadSearchMessTask; it ends equal to the total when the id is not found.
	 */
	private int finalIndex = 0;// 全局位置
	/**
	 * Position of the searched message inside the loaded window, used as the list position to
	 * scroll to.
	 */
	private int relativeIndex;// 相对位置

	/**
	 * 消息列表主布局
	 */
	private LinearLayout chatMainLayout;

	public void setOnCloseAttachListener(OnCloseAttachListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	/**
	 * Order matters: initData reads the extras that initUI needs for the title and input text, and
	 * the receivers are registered before relateData starts a load task whose unread-count update
	 * can broadcast MORE_NUM back to this activity.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate() {
		initData();
		initUI();
		sendBroadCastUpdate();
		registBroadCastReceiver();
		relateData();
	}

	// 相关联的数据
	private void relateData() {

		// sMessId is -1 when the SEARCH_CONTENT extra is missing or the caller passed -1; any
		// other id loads a window large enough to hold that message and scrolls to it, otherwise
		// only the newest page loads.
		if (sMessId != -1) {
			LogUtil.i(TAG, "搜寻消息不为空,执行搜寻消息异步");
			mLoadSearcTask = (LoadSearchMessTask) new LoadSearchMessTask()
					.execute();
		} else {
			LogUtil.i(TAG, "搜寻消息为空,执行普通消息异步");
			mLoadMessageTask = (LoadMessageTask) new LoadMessageTask().execute();
		}
	}

	/**
	 * Sends two action-only broadcasts with no extras on entry; the cancelMessageNews action is
	 * sent once more from onDestroy.
	 */
	private void sendBroadCastUpdate() {
		Intent updateCanel = new Intent(
				"com.welronia.xms.android.provider.cancelMessageNews");
		this.sendBroadcast(updateCanel);
		Intent intent = new Intent("com.welronia.xms.FIRST_IN_NEWMESSAGE_NOTICE");
		this.sendBroadcast(intent);
	}

	private void initData() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 进入时隐藏输入法
		// Each extra may be absent: the string extras then become null, the unread count 0 and the
		// search id -1.
		mCid = this.getIntent().getStringExtra(CID);
		mUserName = this.getIntent().getStringExtra(NAME);
		mFromHeaderUrl = this.getIntent().getStringExtra(PIC_URL);
		mMemberId = this.getIntent().getStringExtra(MEMBER_ID);
		mNewMsgNum = this.getIntent().getIntExtra(NEW_MSG_NUM, 0);
		sMessId = this.getIntent().getLongExtra(SEARCH_CONTENT, -1);
		mCalculateReusult = this.getIntent().getStringExtra(HOUSE_CACLULATE);
		LogUtil.i(TAG, "进入ChactActivity的到的消息获得的自动生产的ID为: " + sMessId);
	}

	private void initUI() {
		setContentView(R.layout.chat_xiaohei);

		attachChooseMainLayout = (LinearLayout) findViewById(R.id.my_chat_attach_choose_layout);
		onSaleProlayout = (LinearLayout) findViewById(R.id.my_chat_attach_on_sale_layout);
		onReplyList = (ListView) findViewById(R.id.normal_reply_list);

		addImageView = (ImageView) findViewById(R.id.my_chact_add_img);

		mAttachView = (BottomAttachView) findViewById(R.id.clients_multi_chat_bottom_view);
		mAttachView.setActionTypeListener(this);
		// May be null; the draft and prefill logic below is then skipped, and saveTempTextMess
		// also does nothing because etInputContent stays null.
		etInputContent = mAttachView.getInputContentEdit();

		if (etInputContent != null) {
			// A non-empty calculation text from the launching intent wins over the stored draft;
			// getTempUserMess returns null when there is no draft, and setText treats null as
			// empty text.
			if (!StringUtil.isEmpty(mCalculateReusult)) {
				LogUtil.i(TAG, "获取户型算价记录信息");
				etInputContent.setText(mCalculateReusult);
			} else {
				LogUtil.i(TAG, "獲取草稿消息");
				etInputContent.setText(getTempUserMess(mCid));
			}
		} else {
			LogUtil.i(TAG, "mBottomInputContent null");
		}
		// outKeyBoard asks for the keyboard after a 500 ms delay, after the hidden-on-entry mode
		// set in initData has taken effect.
		outKeyBoard();

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTextColor(this.getResources().getColor(
				R.color.green_2_1));
		mTitleBar.setOnClickListener(this);

		mListView = (AbPullListView) findViewById(R.id.list_refresh);
		mListView.setOnItemClickListener(this);
		mListView.setAbOnListViewListener(this);
		// Only pull-down refresh is used: onRefresh loads older pages and onLoadMore does nothing.
		mListView.setPullLoadEnable(false);

		// 有消息主布局
		chatMainLayout = (LinearLayout) findViewById(R.id.chat_content_list_layout);
		// Both the main layout and the list forward touches to onTouch, so a vertical drag on
		// either hides the keyboard and the attach panels.
		chatMainLayout.setOnTouchListener(this);

		// The adapter starts with no cursor; a load task or receiver supplies one later through
		// changeCursor.
		mChatListAdapter = new ChatListAdapter(this);
		mListView.setAdapter(mChatListAdapter);
		mListView.setOnTouchListener(this);

		mTitleBar.setTitle(mUserName);
		// The right title text opens the customer screen, so it is hidden for the guest name or
		// when there is no member id to open.
		if ("游客".equals(mUserName)||StringUtil.isEmpty(mMemberId)) {
			mTitleBar.setRightTextVisible(false);
		} else {
			mTitleBar.setRightTextVisible(true);
		}
	}

	// 下拉刷新后定位的位置
	private int selectPosition = 0;

	/**
	 * Both receivers stay registered until onDestroy, so MORE_NUM broadcasts and chosen building
	 * items are handled even while another screen is in front.
	 */
	private void registBroadCastReceiver() {
		// 消息插入广播
		registerReceiver(UserSendMessageReceiver, new IntentFilter(
				"com.welronia.xms.intent.MORE_NUM"));
		// 注册选取附件建筑物回调接受器
		registerReceiver(getBuildBroadcastReceiver, new IntentFilter(
				"com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM"));

	}

	private void registBroadCast() {
		registerReceiver(getBuildBroadcastReceiver, new IntentFilter(
				"com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause");
	}

	/**
	 * 发送一个广播总的消息状态
	 */
	private void sendMoreNumBroadService(Activity context) {
		// Sums new_msg_num over all Contact rows of the current operator (z_id); only when that
		// sum is zero does it store zero in the Mark preference and broadcast MORE_NUM, which this
		// activity's own receiver answers by reloading the window. It is called from
		// doInBackground of the load and clean tasks, and any exception in the query is logged and
		// swallowed.
		LogUtil.i(TAG, "获取还未读的消息数目，更新TAB状态");
		if (context != null && mAppContext != null
				&& mAppContext.getmUser() != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						DBContent.Contact.CONTENT_URI,
						new String[] { "sum(new_msg_num)" }, "z_id = ?",
						new String[] { mAppContext.getmUser()
								.getAppOperatorId() }, null);
				if (!cursor.moveToFirst()) {

				}
				int allCount = cursor.getInt(0);
				if (allCount == 0) {
					Mark mark = MarkPreference.getInstance(this)
							.getCurrentMark();
					mark.setClientNum(allCount);
					MarkPreference.getInstance(this).updateMark(mark);

					Intent cancel = new Intent(
							"com.welronia.xms.intent.MORE_NUM");
					this.sendBroadcast(cancel);

				}
			} catch (Exception e) {
				LogUtil.i(TAG, "sendMoreNumBroadService exception");
			}

			finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}

	}

	/**
	 * Reached after onRefresh loads older rows; it puts the list back into always-scroll
	 * transcript mode, which onRefresh switched to normal while the older rows were being
	 * inserted.
	 */
	private Handler update = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		};

	};
	/**
	 * Reloads the window on each MORE_NUM broadcast, whether sent by this activity or by another
	 * component, keeping the window size currentNewsCount and moving the selection to the end of
	 * the list.
	 */
	private BroadcastReceiver UserSendMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welronia.xms.intent.MORE_NUM".equals(intent
					.getAction())) {

				totalNewsCount = countTotalMess();
				limit = "_id ASC  limit "
						+ (totalNewsCount - currentNewsCount) + " , "
						+ currentNewsCount;
				Cursor cursor = getContentResolver().query(
						DBContent.Message.CONTENT_URI, null,
						"contact_key=?",
						new String[] { mCid }, limit);

				// changeCursor closes the cursor it replaces, so the adapter owns every cursor
				// handed to it.
				mChatListAdapter.changeCursor(cursor);

				mListView.clearFocus();
				mListView.setSelection(mListView.getCount());
			}
		}
	};

	/**
	 * Receives a building item chosen on another screen as the serializable extra secondItemBean,
	 * keeps it in mBulidingItemInfoTagBean and sends it as a SELLING card; the field must still
	 * hold this bean when SendMessageTask finishes, because saveMessageTypeContent takes the
	 * card's title, synopsis, image and URL from it rather than from the server reply.
	 */
	public BroadcastReceiver getBuildBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM".equals(intent
					.getAction())) {
				mBulidingItemInfoTagBean = (BulidingItemInfoTagBean) intent
						.getSerializableExtra("secondItemBean");

				if (mBulidingItemInfoTagBean != null) {
					LogUtil.i(TAG, "bean_____: "
							+ mBulidingItemInfoTagBean.getSecondTagId());

					// SendMessageTask arguments are, in order, id or content, contact key, message
					// type, then name, image, synopsis and URL, passed unchanged to
					// SaveDialogueInfo.
					mSendMessageTask = (SendMessageTask) new SendMessageTask()
							.execute(mBulidingItemInfoTagBean.getSecondTagId(),
									mCid,
									"SELLING",
									mBulidingItemInfoTagBean.getSecondTagName(),
									mBulidingItemInfoTagBean
											.getSecondTagImage(),
									mBulidingItemInfoTagBean
											.getSecondTagSynopsis(),
									mBulidingItemInfoTagBean.getSecondTagUrl());

				}
			}
		}
	};

	/**
	 * Zeroes the unread count of the contact whose cId is params[0] and then re-sums the
	 * operator's unread counts, both on a background thread; onDestroy starts it so leaving the
	 * chat marks it read.
	 */
	private class CleanNewUnreadTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			LogUtil.i(TAG, "当前客户新消息数清零");
			ContentValues cvalues = new ContentValues();
			cvalues.put("new_msg_num", 0);
			getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues,
					"cId = ?", new String[] { params[0] });
			sendMoreNumBroadService(ChatActivity.this);
			return null;
		}

	}

	/**
	 * Each launcher stores the caller as enterContext and starts ChatActivity with the contact's
	 * key, name, avatar URL and member id; the _id extra names a message to jump to, with -1
	 * meaning none.
	 */
	public static void actionChatActivity(Context context, String cId,
			String name, String picUrl, String memberId, int newMsgNum, long _id) {

		enterContext = context;
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(CID, cId);
		intent.putExtra(NAME, name);
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(MEMBER_ID, memberId);
		intent.putExtra(NEW_MSG_NUM, newMsgNum);
		intent.putExtra(SEARCH_CONTENT, _id);
		context.startActivity(intent);
	}

	/**
	 * 跳转到消息中心，搜寻不为空，执行搜寻异步
	 * 
	 * @param context
	 * @param cId
	 * @param name
	 * @param picUrl
	 * @param memberId 
	 * @param _id
	 */
	public static void actionChatActivity(Context context, String cId,
			String name, String picUrl, String memberId, long _id) {
		// Same as the launcher above with the unread count fixed at 0.
		enterContext = context;
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(CID, cId);
		intent.putExtra(NAME, name);
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(MEMBER_ID, memberId);
		intent.putExtra(NEW_MSG_NUM, 0);
		intent.putExtra(SEARCH_CONTENT, _id);
		context.startActivity(intent);
	}
	
	/**
	 * Also passes a calculation text that initUI puts in the input box instead of the saved draft.
	 */
	public static void actionChatActivity(Context context, String cId,
			String name, String picUrl, String memberId, String calculate,
			long _id) {
		enterContext = context;
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(CID, cId);
		intent.putExtra(NAME, name);
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(MEMBER_ID, memberId);
		intent.putExtra(NEW_MSG_NUM, 0);
		intent.putExtra(HOUSE_CACLULATE, calculate);
		intent.putExtra(SEARCH_CONTENT, _id);
		context.startActivity(intent);
	}

	/**
	 * Returns an open cursor over all of this contact's messages; the caller must close it, as
	 * countTotalMess does.
	 */
	public Cursor getTotalMessCount() {
		return getContentResolver().query(DBContent.Message.CONTENT_URI, null,
				"contact_key=?", new String[] { mCid },
				"_id ASC");

	}

	/**
	 * Runs a full query on each call; the finally closes the cursor even if getCount throws.
	 */
	private int countTotalMess() {
		Cursor c = getTotalMessCount();
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/**
	 * Gives the view the full parent width and the given height in pixels, keeping the params in
	 * mLpms.
	 */
	public void setViewParams(int height, View view) {
		mLpms = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(mLpms);
	}

	/**
	 * 获得暂时保存的消息，已便填充输入框
	 * 
	 * @param cId
	 * @return
	 */
	private String getTempUserMess(final String cId) {
		// Reads the draft from column index 11 of this contact's Contact row, so that index must
		// match the table's column order; a missing row, an empty value or any exception yields
		// null.
		Cursor mTimeCusor = null;
		try {
			mTimeCusor = this.getContentResolver().query(
					DBContent.Contact.CONTENT_URI,
					null,
					"cId=?",
					new String[] { cId },
					null);

			if (mTimeCusor.moveToFirst()) {
				LogUtil.i(TAG,
						"getTempUserMess: " + mTimeCusor.moveToFirst());
				String mess = mTimeCusor.getString(11);
				if (!StringUtil.isEmpty(mess)) {
					LogUtil.i(TAG,
							"getTempUserMess: " + mess);
					return mess;
				} else {
					LogUtil.i(TAG,
							"getTempUserMess null");
				}
			} else {
				LogUtil.i(TAG,
						"getTempUserMess: " + mTimeCusor.moveToFirst());
			}
		} catch (Exception e) {
			LogUtil.i(TAG,
					"getTempUserMess exception");
		} finally {
			if (mTimeCusor != null) {
				mTimeCusor.close();
			}
		}
		return null;
	}

	/**
	 * 当生命周期结束时
	 */
	private void saveTempTextMess() {

		// Writes the current input text, empty text included, to temp_send_mess of this contact;
		// when no Contact row exists yet the update matches nothing.
		if (etInputContent != null) {
			LogUtil.i(TAG, "存草稿消息");
			String tempMess = etInputContent.getText().toString();
			ContentValues cvalues = new ContentValues();
			cvalues.put("temp_send_mess", tempMess);

			this.getContentResolver().update(DBContent.Contact.CONTENT_URI,
					cvalues, "cId=?",
					new String[] { mCid });
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i(TAG, "onStop");
	}

	/**
	 * The unread clear runs as an AsyncTask that goes on after this method returns, while the
	 * draft is written synchronously before the receivers are unregistered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		this.sendBroadcast(new Intent().setAction("com.welronia.xms.SEND_TO_JUMPE"));
		new CleanNewUnreadTask().execute(mCid);// 当前客户新消息书清零
		Config.IS_PUDATE_CLIENTS = true;
		Intent cancel = new Intent("com.welronia.xms.android.provider.cancelMessageNews");
		this.sendBroadcast(cancel);
		saveTempTextMess();
		if (UserSendMessageReceiver != null) {
			unregisterReceiver(UserSendMessageReceiver);
		}
		if (getBuildBroadcastReceiver != null) {
			unregisterReceiver(getBuildBroadcastReceiver);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Title bar taps are told apart by view id: the left image closes the chat, the right text
	 * opens the customer detail screen when a member id is known.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:// 进入客户界面
			if (!StringUtil.isEmpty(mMemberId)) {
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(
						ChatActivity.this, mMemberId, mUserName);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Binds Message rows to clients_chat_list_item views by fixed column index, so the constants
	 * below must match the Message table's column order under a null projection. FROM rows fill
	 * the left side with the other party's avatar; any other type fills the right side, where
	 * chact_format picks an image, on-sale card, registration link or plain text layout.
	 */
	@SuppressWarnings("deprecation")
	class ChatListAdapter extends CursorAdapter {

		/**
		 * Indexes 8 to 11 and 19 are not read by this adapter.
		 */
		public static final int CONTENT_ID_COLUMN = 0;
		public static final int CONTENT_TYPE_COLUMN = 1;
		public static final int CONTENT_CONTENT_COLUMN = 2;
		public static final int CONTENT_SENDER_COLUMN = 3;
		public static final int CONTENT_SENDTIEM_COLUMN = 4;
		public static final int CONTENT_READ_COLUMN = 5;
		public static final int CONTENT_ATTACHEMENT_COLUMN = 6;
		public static final int CONTENT_CONTACT_COLUMN = 7;

		public static final int CONTENT_MESSID_COLUMN = 12;
		public static final int CONTENT_NORMALIMGURL_COLUMN = 13;
		public static final int CONTENT_QUICKREGIST_COLUMN = 14;

		public static final int CONTENT_SALETITLE_COLUMN = 15;
		public static final int CONTENT_SALECONTENT_COLUMN = 16;
		public static final int CONTENT_SALEIMGURL_COLUMN = 17;
		public static final int CONTENT_FORMAT_COLUMN = 18;
		public static final int CONTENT_SALEPROURL_COLUMN = 20;

		private LayoutInflater mInflater;
		private Context mContext;

		public ChatListAdapter(Context context) {
			// No cursor at first and autoRequery on; load tasks and receivers supply cursors
			// through changeCursor.
			super(context, null, true);
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/*
		 * 接受左边聊天发送来的消息
		 */
		@Override
		public void bindView(View view, Context context, final Cursor cursor) {

			// The cast relies on newView inflating clients_chat_list_item, whose root must be a
			// ChatListItem; bindViewInit hands the item this adapter.
			final ChatListItem itemView = (ChatListItem) view;
			itemView.bindViewInit(this);

			// 控制具体消息的布局
			LinearLayout chatLeftLayout = (LinearLayout) view
					.findViewById(R.id.chatting_left_layout);
			LinearLayout chatRightLayout = (LinearLayout) view
					.findViewById(R.id.chatting_right_layout);

			// 左边布局
			LinearLayout chatLeftLayout1 = (LinearLayout) view
					.findViewById(R.id.ftv_chatcontent_layout);

			// 右边布局
			LinearLayout chactRightNormalLayout = (LinearLayout) view
					.findViewById(R.id.tv_normal_chatcontent_layout);

			// 在售列表布局
			LinearLayout chatRightOnSaleLayout = (LinearLayout) view
					.findViewById(R.id.tv_onsale_pro_chatcontent_layout);

			// 发送图片的布局
			RelativeLayout RsendImgLayout = (RelativeLayout) view
					.findViewById(R.id.tv_send_img_layout);

			final ImageView RsendImg = (ImageView) view
					.findViewById(R.id.tv_send_img);

			final ProgressBar sendImgPrograss = (ProgressBar) view
					.findViewById(R.id.tv_send_progress_load_img);

			// 快速注册的布局
			ImageView quickRegistImg = (ImageView) view
					.findViewById(R.id.tv_quick_register_img);

			// 左边视图

			TextView LdisplayTime = (TextView) view
					.findViewById(R.id.ftv_chact_display_time_text);

			TextView fsendTimeTxt = (TextView) view
					.findViewById(R.id.ftv_sendtime);
			ImageView fuserHeadImg = (ImageView) view
					.findViewById(R.id.fiv_userhead);
			final TextView fcontentTxt = (TextView) view
					.findViewById(R.id.ftv_chatcontent);
			TextView fuserNameTxt = (TextView) view
					.findViewById(R.id.ftv_username);

			// 右边视图

			TextView RdisplayTime = (TextView) view
					.findViewById(R.id.tv_chact_display_time_text);

			TextView RsaleTitle = (TextView) view
					.findViewById(R.id.tv_onsale_pro_chatcontent_title);
			TextView RsaleContent = (TextView) view
					.findViewById(R.id.tv_onsale_pro_chatcontent_content);
			ImageView RsaleImg = (ImageView) view
					.findViewById(R.id.tv_onsale_pro_img);
			ImageView tuserHeadImg = (ImageView) view
					.findViewById(R.id.tv_userhead);
			final TextView tcontentTxt = (TextView) view
					.findViewById(R.id.tv_chatcontent);
			TextView tuserNameTxt = (TextView) view
					.findViewById(R.id.tv_username);

			// The item keeps the row's values so the click listeners below can use them after the
			// adapter's cursor has moved to other rows.
			itemView.mId = cursor.getLong(CONTENT_ID_COLUMN);
			itemView.mType = cursor.getString(CONTENT_TYPE_COLUMN);
			itemView.mContent = cursor.getString(CONTENT_CONTENT_COLUMN);
			itemView.mSender = cursor.getString(CONTENT_SENDER_COLUMN);
			itemView.mSendTime = cursor.getString(CONTENT_SENDTIEM_COLUMN);
			itemView.mRead = cursor.getInt(CONTENT_READ_COLUMN);
			itemView.mAttachement = cursor.getString(CONTENT_ATTACHEMENT_COLUMN);
			itemView.mContactKey = cursor.getString(CONTENT_CONTACT_COLUMN);

			itemView.messId = cursor.getString(CONTENT_MESSID_COLUMN);
			itemView.sendImg = cursor.getString(CONTENT_NORMALIMGURL_COLUMN);
			itemView.quickRegistUrl = cursor
					.getString(CONTENT_QUICKREGIST_COLUMN);

			itemView.saleTitle = cursor.getString(CONTENT_SALETITLE_COLUMN);
			itemView.saleContent = cursor
					.getString(CONTENT_SALECONTENT_COLUMN);
			itemView.saleImgUrl = cursor
					.getString(CONTENT_SALEIMGURL_COLUMN);
			itemView.chactFormat = cursor.getString(CONTENT_FORMAT_COLUMN);

			itemView.saleProURL = cursor.getString(CONTENT_SALEPROURL_COLUMN);

			// FROM rows are incoming and drawn on the left in white text; every other type is
			// treated as sent by this user and drawn on the right.
			if (itemView.mType.equals("FROM")) {
				chatLeftLayout.setVisibility(View.VISIBLE);
				chatRightLayout.setVisibility(View.GONE);

				try {
					ImageLoadUtil.getInstance().load(
							mFromHeaderUrl,
							fuserHeadImg,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// A null bitmap falls back to the default avatar; otherwise
									// the loaded image is drawn through BitmapUtil.toRoundBitmap.
									if (loadedImage != null) {
										((ImageView) view)
												.setImageBitmap(BitmapUtil
														.toRoundBitmap(loadedImage));
									} else {
										((ImageView) view)
												.setImageResource(R.drawable.user_man);
									}

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} catch (final OutOfMemoryError e) {
					LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
				} catch (Exception ee) {
					LogUtil.e(TAG, "加载头像出错");
				}

				fsendTimeTxt.setText(itemView.mSendTime);
				fcontentTxt.setText(itemView.mContent);
				fcontentTxt.setTextColor(Color.WHITE);
				fuserNameTxt.setText(itemView.mSender);

				// Tapping the contact's avatar opens the customer data screen and finishes this
				// chat, but only when a member id is known.
				fuserHeadImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!StringUtil.isEmpty(mMemberId)) {
							CustomerAllDataManagerTabActivity
									.actioinToCustomerAllDataManagerTabAct(
											ChatActivity.this, mMemberId,
											mUserName);
							ChatActivity.this.finish();
						}

					}
				});

				displayTimeState(cursor, itemView, LdisplayTime);
			} else {
				chatLeftLayout.setVisibility(View.GONE);
				chatRightLayout.setVisibility(View.VISIBLE);

				// Sent images show the image layout with a progress bar that every load outcome
				// other than start hides; failure or cancellation also puts in a placeholder.
				if (itemView.chactFormat.equals(IMAGE)) {// 发送图片
					chatRightOnSaleLayout.setVisibility(View.GONE);
					chactRightNormalLayout.setVisibility(View.GONE);
					quickRegistImg.setVisibility(View.GONE);
					RsendImgLayout.setVisibility(View.VISIBLE);
					try {
						ImageLoadUtil.getInstance().load(itemView.sendImg,
								RsendImg, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										if (sendImgPrograss != null) {
											sendImgPrograss
													.setVisibility(View.GONE);
										}
										((ImageView) view)
												.setImageResource(R.drawable.common_temp_pro);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (sendImgPrograss != null) {
											sendImgPrograss
													.setVisibility(View.GONE);
										}

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										if (sendImgPrograss != null) {
											sendImgPrograss
													.setVisibility(View.GONE);
										}
										((ImageView) view)
												.setImageResource(R.drawable.common_temp_pro);
									}
								});
					} catch (final OutOfMemoryError e) {
						LogUtil.e(TAG,
								"_bitmap OutOfMemoryError useDefault bitmap");
					} catch (Exception ee) {
						LogUtil.e(TAG, "加载发送的图片出错");
					}
				} else if (itemView.chactFormat.equals("SELLING")
						|| itemView.chactFormat.equals("TAGS")
						|| itemView.chactFormat.equals("4")) {
					// On-sale cards match the stored code 4 as well as the raw types SELLING and
					// TAGS; the title and synopsis lines collapse when empty and the product image
					// falls back to a placeholder.
					chatRightOnSaleLayout.setVisibility(View.VISIBLE);
					chactRightNormalLayout.setVisibility(View.GONE);
					RsendImgLayout.setVisibility(View.GONE);
					quickRegistImg.setVisibility(View.GONE);
					if (!StringUtil.isEmpty(itemView.saleTitle)) {
						RsaleTitle.setVisibility(View.VISIBLE);
						RsaleTitle.setText(itemView.saleTitle);
					} else {
						RsaleTitle.setVisibility(View.GONE);
					}

					if (!StringUtil.isEmpty(itemView.saleContent)) {
						RsaleContent.setVisibility(View.VISIBLE);
						RsaleContent.setText(itemView.saleContent);
					} else {
						RsaleContent.setVisibility(View.GONE);
					}

					try {
						ImageLoadUtil.getInstance().load(itemView.saleImgUrl,
								RsaleImg, R.drawable.common_temp_pro);
					} catch (final OutOfMemoryError e) {
						LogUtil.e(TAG,
								"_bitmap OutOfMemoryError useDefault bitmap");
					} catch (Exception ee) {
						LogUtil.e(TAG, "加载产品图片出错");
					}
				} else if (itemView.chactFormat.equals(URL)) {
					// Registration-link rows show only a fixed image; the stored URL is not
					// displayed.
					chatRightOnSaleLayout.setVisibility(View.GONE);
					chactRightNormalLayout.setVisibility(View.GONE);
					RsendImgLayout.setVisibility(View.GONE);
					quickRegistImg.setVisibility(View.VISIBLE);
				} else {// 普通文本消息发送
					chatRightOnSaleLayout.setVisibility(View.GONE);
					chactRightNormalLayout.setVisibility(View.VISIBLE);
					RsendImgLayout.setVisibility(View.GONE);
					quickRegistImg.setVisibility(View.GONE);
				}
				// 加载头像
				try {
					// Own avatar from the logged-in user's picture; on failure or a null bitmap
					// the default image depends on gender, with the man image used when the gender
					// is empty or equals the male label.
					ImageLoadUtil.getInstance().load(
							mAppContext.getmUser().getPic(),
							tuserHeadImg,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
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

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										((ImageView) view)
												.setImageBitmap(BitmapUtil
														.toRoundBitmap(loadedImage));
									} else {
										if (StringUtil
												.isEmpty(mAppContext
														.getmUser().getGender())
												|| "男"
														.equals(mAppContext
																.getmUser()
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
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} catch (final OutOfMemoryError e) {
					LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
				} catch (Exception ee) {
					LogUtil.e(TAG, "加载头像出错");
				}

				tcontentTxt.setText(itemView.mContent);
				tcontentTxt.setTextColor(Color.BLACK);
				tuserNameTxt.setText(itemView.mSender);
				displayTimeState(cursor, itemView, RdisplayTime);

				// Set on every sent row, but only image rows show this view, so only they can be
				// tapped.
				RsendImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent send = new Intent(ChatActivity.this,
								ShowDetailMediaImgAct.class);
						send.putExtra("ImgUrl", itemView.sendImg);
						startActivity(send);
					}
				});
			}

			// Long-pressing incoming text or plain sent text offers to copy it through
			// doLongClick; the listeners read the text views just bound, so they copy this row's
			// text.
			chatLeftLayout1.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					doLongClick(fcontentTxt.getText().toString());
					return true;
				}
			});
			chactRightNormalLayout
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							doLongClick(tcontentTxt.getText().toString());
							return true;
						}
					});

			// Tapping an on-sale card opens OnSaleProductActivity with the card's stored URL and
			// title.
			chatRightOnSaleLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent preIntent = new Intent(ChatActivity.this,
									OnSaleProductActivity.class);
							preIntent.putExtra("preURL", itemView.saleProURL);
							preIntent.putExtra("preTitle", itemView.saleTitle);
							startActivity(preIntent);

						}
					});
		}

		/**
		 * 显示发送的时间
		 * 
		 * @param cursor
		 * @param itemView
		 * @param displayTime
		 */
		private void displayTimeState(Cursor cursor, ChatListItem itemView,
				TextView displayTime) {
			// Shows the time label above a row only when the row starts a new time group, and only
			// when the date part before the space has at least 10 characters. With a row above it
			// in the cursor, StringUtil.timeSpace decides from the two times; for the window's
			// first row the label shows only if it is the contact's oldest message. Today's times
			// use getAmorPmString, others characters 5 to 10 of the date (MM-dd for a yyyy-MM-dd
			// date), a newline and the time part.
			String[] time = itemView.mSendTime.split(" ");// "yyyy-MM-dd hh24missSS"
			if (time[0] != null && time[0].length() >= 10) {

				displayTime.setVisibility(View.VISIBLE);
				// moveToPrevious shifts the adapter's cursor to the row above; CursorAdapter moves
				// it to the right position again before binding the next row, so the shift does
				// not disturb later binds.
				if (cursor.moveToPrevious()) {

					String preTime = cursor.getString(CONTENT_SENDTIEM_COLUMN);

					if (StringUtil.timeSpace(itemView.mSendTime, preTime)) {

						if (StringUtil.isToday(itemView.mSendTime)) {
							displayTime.setText(StringUtil
									.getAmorPmString(itemView.mSendTime));// 显示是几点
						}

						else {
							displayTime
									.setText(new StringBuilder(time[0]
											.substring(5, 10)).append("\n")
											.append(time[1]).toString());

						}

					} else {
						displayTime.setVisibility(View.GONE);

					}

				} else {

					// moveToPrevious fails only at the window's first row, which may still have
					// older messages outside the window, so the database decides whether it is the
					// contact's earliest.
					if (isFirstChatData(itemView.messId)) {// 当为第一条数据时显示时间

						if (StringUtil.isToday(itemView.mSendTime)) {
							displayTime.setText(StringUtil
									.getAmorPmString(itemView.mSendTime));// 显示是几点
						}

						else {
							displayTime.setText(new StringBuilder(time[0]
									.substring(5, 10)).append("\n")
									.append(time[1]).toString());
						}

					} else {
						displayTime.setVisibility(View.GONE);

					}
				}
			}
		}

		/**
		 * Queries the row with the smallest mess_id for this contact and compares its column 12,
		 * the same index as CONTENT_MESSID_COLUMN, with messId. An empty result counts as first;
		 * an exception, including a null stored id, is logged and returns false.
		 */
		public boolean isFirstChatData(String messId) {
			Cursor firstCursor = null;
			try {
				firstCursor = getContentResolver().query(
						DBContent.Message.CONTENT_URI,
						null,
						"contact_key= ? and mess_id=(select min(mess_id) from Message where contact_key=?)",
						new String[] { mCid, mCid }, null); // 最早的一条信息

				if (!firstCursor.moveToFirst()) {
					return true;
				}
				String tempMessId = firstCursor.getString(12);
				if (tempMessId.equals(messId)) {
					return true;
				}
			} catch (Exception e) {
				LogUtil.i(TAG, "Crusor exception__");
			} finally {
				if (firstCursor != null) {
					firstCursor.close();
				}
			}

			return false;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View view = mInflater.inflate(
					R.layout.clients_chat_list_item, parent, false);
			return view;
		}

		// Delete the selected item
		public void deleteItem(ChatListItem itemView) {
			// Deletes by the row's local _id, not by its server message id.
			getContentResolver().delete(DBContent.Message.CONTENT_URI,
					"_id =?",
					new String[] { String.valueOf(itemView.mId) });
		}
	}

	/**
	 * Shows a small dialog whose button copies text to the clipboard, toasts and closes. The
	 * content view is set after show because AlertDialog installs its own layout when first shown
	 * and would replace one set earlier; the width is two thirds of screenWidth, for example 720
	 * px on a 1080 px wide screen.
	 */
	public void doLongClick(final String text) {

		View v = getLayoutInflater().inflate(R.layout.mydialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("文本操作");
		dialog.show();
		dialog.getWindow().setContentView(v);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout(screenWidth * 2 / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tv = (TextView) v.findViewById(R.id.dialog_button);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(text); // 复制
				Toast.makeText(ChatActivity.this, getString(R.string.clients_copy_txt_sucess), Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
			}

		});

	}

	/**
	 * Branches on resultCode, not requestCode: 1001 brings a camera file path in PicPath and 1002
	 * a gallery Uri in PicPathUri. In both cases the bitmap is written with saveTempPhoto into
	 * mFileCache before ShareUploadPicTask starts, because the task then uploads temphoto.jpg from
	 * that cache. Decoding errors and OutOfMemoryError are logged and nothing is sent.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		LogUtil.i(TAG, "图片回调: " + resultCode);
		switch (resultCode) {
		case 1001:
			// The 1001 result also carries its own resultCode extra, which must equal RESULT_OK
			// for anything to happen.
			if (data.getIntExtra("resultCode", -1) == RESULT_OK) {
				try {
					String pathUrl = data.getStringExtra("PicPath");
					Bitmap bmps = BitmapUtil.DecodeBitmap(pathUrl);
					// Scaling to the bitmap's own width and height keeps its size unchanged.
					Bitmap scalBitmap = Bitmap.createScaledBitmap(bmps,
							bmps.getWidth(), bmps.getHeight(), false);
					BitmapUtil.saveTempPhoto(mFileCache, scalBitmap, 500.0F);
					LogUtil.i(TAG, "照相路径,执行上传图片");
					if (scalBitmap != null) {
						new ShareUploadPicTask().execute();
					}
				} catch (Exception e) {
					LogUtil.i(TAG,
							"Exception:从照相机获取图片出错");
				} catch (OutOfMemoryError e) {
					LogUtil.i(TAG, "选择相片出错，outofmemeory");
				}

			}
			break;
		case 1002:
			uri = (Uri) data.getParcelableExtra("PicPathUri");

			try {
				Bitmap image = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				// The gallery path shrinks the image through BitmapUtil.comp before caching it.
				Bitmap scalBitmap = BitmapUtil.comp(image);
				BitmapUtil.saveTempPhoto(mFileCache, scalBitmap, 500.0F);
				if (scalBitmap != null) {

					LogUtil.i(TAG, "相册路径,执行上传图片");
					new ShareUploadPicTask().execute();
				}
			} catch (Exception e) {
				LogUtil.i(TAG, "Exception:从相册获取图片出错");
			} catch (OutOfMemoryError e) {
				LogUtil.i(TAG, "选择相片出错，outofmemeory");
			}

			break;

		default:

			break;
		}
	}

	/**
	 * Building tag chosen last, set by the building receiver or LoadBuilingMenusInfoTask and read
	 * by saveMessageTypeContent when a TAGS or SELLING reply arrives.
	 */
	private BulidingItemInfoTagBean mBulidingItemInfoTagBean;

	@Override
	public void onNoticeChoose() {
		// The picture chooser is opened with request code 1000 only when external storage is
		// available; otherwise a notice is shown.
		if (AndroidUtil.isSDCardAvailable()) {
			Intent intent = new Intent(this, SelectPicPopupWindow.class);
			startActivityForResult(intent, 1000);
		} else {
			ToastTools.show(this, getString(R.string.clients_no_sdcard_notice));
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void setDisplayKeyGuard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow returns true when it changed the keyboard state, and in that
		// case showSoftInput is then requested for the list.
		boolean isOpen = imm.hideSoftInputFromWindow(mListView.getWindowToken(),
				0);
		if (isOpen) {
			imm.showSoftInput(mListView, 0);
		}
	}

	/**
	 * Y of the last ACTION_DOWN, the start point for the drag test in onTouch.
	 */
	private float Y = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A vertical move of more than 30 px from the press point hides the keyboard and the
			// attach panels; small moves within a tap are ignored.
			if (Math.abs(event.getY() - Y) > 30) {
				setDisplayKeyGuard();
				setBottomAttachGone();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and receives
		// clicks.
		return false;
	}

	/**
	 * 隐藏附件
	 */
	public void setBottomAttachGone() {
		// Hides all three attach panels at once so none stays open over the list, and resets the
		// add button image.
		attachChooseMainLayout.setVisibility(View.GONE);
		onSaleProlayout.setVisibility(View.GONE);
		onReplyList.setVisibility(View.GONE);
		addImageView.setImageResource(R.drawable.chat_btn_voice_selector);
	}

	/**
	 * Default entry load: clears the contact's unread count, re-sums the operator's unread counts,
	 * then queries the newest currentNewsCount rows, all off the main thread.
	 */
	private class LoadMessageTask extends AsyncTask<Void, Void, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {

			ContentValues cvalues = new ContentValues();
			cvalues.put("new_msg_num", 0);
			getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues,
					"cId = ?", new String[] { mCid });
			sendMoreNumBroadService(ChatActivity.this);

			// totalNewsCount and limit are written here on the background thread and read later by
			// onRefresh on the main thread.
			totalNewsCount = countTotalMess();
			limit = "_id ASC  limit "
					+ (totalNewsCount - currentNewsCount) + " , "
					+ currentNewsCount;

			Cursor c = getContentResolver().query(
					DBContent.Message.CONTENT_URI, null,
					"contact_key=?",
					new String[] { mCid }, limit);
			// Checking cancellation after the query lets a cancelled task close its cursor;
			// onPostExecute then installs only an open cursor.
			if (isCancelled()) {
				c.close();
				c = null;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			if (cursor != null && !cursor.isClosed()) {
				mChatListAdapter.changeCursor(cursor);
			}
		}

	}

	/**
	 * 搜寻相应的消息
	 * 
	 */
	private class LoadSearchMessTask extends AsyncTask<Void, Void, Cursor> {

		/**
		 * Loads a window that contains the message sMessId and scrolls to it. It walks all the
		 * contact's rows in _id order to find the message's 1-based position finalIndex, rounds
		 * the number of rows from there to the newest up to whole pages to get tag, and queries
		 * the newest tag pages; currentNewsCount grows to match so later pulls extend this larger
		 * window.
		 */
		@Override
		protected Cursor doInBackground(Void... params) {

			ContentValues cvalues = new ContentValues();
			cvalues.put("new_msg_num", 0);
			getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues,
					"cId = ?", new String[] { mCid });
			sendMoreNumBroadService(ChatActivity.this);
			Cursor allCursor = getContentResolver().query(
					DBContent.Message.CONTENT_URI,
					null,
					"contact_key=?",
					new String[] { mCid },
					"_id ASC");
			totalNewsCount = allCursor.getCount();
			// 全局计算
			while (allCursor.moveToNext()) {
				// Column 0 is the local _id, the value compared with the searched id.
				long _id = allCursor.getLong(0);
				finalIndex++;
				if (sMessId== _id) {
					LogUtil.i(TAG, "在全局中发现相同的id的消息: " + _id);
					break;
				}
			}
			allCursor.close();
			LogUtil.i(TAG, "消息总条数与全局位置为: " + totalNewsCount
					+ " : " + finalIndex);

			// 相对位置计算
			int tag = 1;
			if (finalIndex != 0) {

				// Rows from the message to the newest are total - finalIndex + 1, and tag is that
				// count rounded up to pages, at least 1. With 100 messages and the target at
				// position 50, 51 rows give 51 / 20 = 2 remainder 11, so tag is 3 and the window
				// is the newest 60 rows at offset 40; exactly 40 rows give tag 2, and fewer than
				// 20 give 1.
				if ((totalNewsCount - finalIndex + 1) / SINGLE_PAGE_COUNT == 0) {
					tag = 1;
				} else if ((totalNewsCount - finalIndex + 1) % SINGLE_PAGE_COUNT != 0) {
					tag = (totalNewsCount - finalIndex + 1) / SINGLE_PAGE_COUNT + 1;
				} else {
					tag = (totalNewsCount - finalIndex + 1) / SINGLE_PAGE_COUNT;
				}
				if (tag == 0) {
					tag = 1;
				}
			}
			LogUtil.i(TAG, "tagtagtag: " + tag);
			limit = "_id ASC  limit "
					+ (totalNewsCount - currentNewsCount * tag) + " , "
					+ currentNewsCount * tag;

			Cursor c = getContentResolver().query(
					DBContent.Message.CONTENT_URI, null,
					"contact_key=?",
					new String[] { mCid }, limit);
			// Kept in step with the query so that onRefresh adds a page to the 60-row window of
			// the example rather than to the 20-row default.
			currentNewsCount = currentNewsCount * tag;
			if (isCancelled()) {
				c.close();
				c = null;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			if (cursor != null && !cursor.isClosed()) {
				LogUtil.i(TAG, "消息总条数与_: " + totalNewsCount + " : "
						+ cursor.getCount());

				// When the window holds fewer rows than the total, the position is counted again
				// inside it: in the example the message is the 10th of 60 rows, so relativeIndex
				// is 10; when the whole history is loaded the global position is used as it is.
				if (totalNewsCount > cursor.getCount()) {
					// 相对位置计算
					while (cursor.moveToNext()) {
						long _id = cursor.getLong(0);
						relativeIndex++;
						if (sMessId== _id) {
							LogUtil.i(TAG, "在相对位置中发现相同的id的消息: "
									+ _id);
							break;
						}
					}
					LogUtil.i(TAG, "relativeIndex就为相对位置：" + relativeIndex);
				} else {
					relativeIndex = finalIndex;
					LogUtil.i(TAG, "relativeIndex就为全局位置：" + relativeIndex);
				}

				mChatListAdapter.changeCursor(cursor);
				LogUtil.i(TAG, "listview的总个数为: "
						+ mListView.getCount());

				// Scrolls only when the index lies inside the list; the scroll is posted so it
				// runs after the list has taken in the new cursor.
				if (relativeIndex <= mListView.getCount() - 1) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							LogUtil.i(TAG, "设定到指定位置: "
									+ relativeIndex);
							mListView.smoothScrollToPosition(relativeIndex);
						}
					});
				}

			}
		}

	}

	/**
	 * Loading at the bottom is turned off in initUI, so this callback has nothing to do.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * 下拉加载更早的消息
	 */
	@Override
	public void onRefresh() {
		// Prepends up to one page of older messages. The list's count minus 2 is taken as the
		// number of messages shown, and selectPosition keeps the previous top message in view
		// after older rows are inserted above it: with 45 messages and 20 shown, 25 are older, so
		// it is 21; with 30 messages and 20 shown it is 30 - 20 + 1 = 11.
		mListView.setStackFromBottom(false);
		// Normal transcript mode stops the list from jumping to the bottom while older rows are
		// added; the update handler restores always-scroll afterwards.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		LogUtil.i(TAG, "总的消息数目: " + totalNewsCount);
		if (totalNewsCount - (mListView.getAdapter().getCount() - 2) >= SINGLE_PAGE_COUNT) {
			selectPosition = SINGLE_PAGE_COUNT + 1;
			LogUtil.i(TAG, "singlePageCount1: " + selectPosition);
		} else {
			selectPosition = totalNewsCount - (mListView.getAdapter().getCount() - 2) + 1;
			LogUtil.i(TAG, ": " + selectPosition);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 500 ms the window grows by a page and the offset is clamped at 0: with 45
				// messages a 20-row window becomes 40 rows at offset 5, and one more pull asks for
				// 60 rows at offset 0, which loads all 45.
				currentNewsCount = currentNewsCount + SINGLE_PAGE_COUNT;
				preCount = totalNewsCount - currentNewsCount;
				if (preCount < 0) {
					preCount = 0;
				}
				limit = "_id ASC  limit " + preCount + " , "
						+ currentNewsCount;
				Cursor c = getContentResolver().query(
						DBContent.Message.CONTENT_URI, null,
						"contact_key=?",
						new String[] { mCid }, limit);
				mChatListAdapter.changeCursor(c);
				mChatListAdapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mListView.setSelection(selectPosition);
				if (mListView != null) {
					update.sendEmptyMessage(EMPTY_MESS);
				}
			}
		}, 500);
	}

	/**
	 * Posts one message through SaveDialogueInfo and stores it locally on success. A
	 * MessagingException leaves its text and type in errorMess and exceptionType and returns null,
	 * so onPostExecute shows an error toast instead.
	 */
	private class SendMessageTask extends
			AsyncTask<String, Void, SendMessageBean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SendMessageBean doInBackground(String... params) {

			try {
				return getAppContext().getApiManager().SaveDialogueInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				exceptionType = e.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(SendMessageBean result) {
			if (result != null) {// 处理具体相应结果

				// On success the sent row is inserted, the Contact row updated or created, and the
				// window re-queried at its current size so the new row appears at the bottom.
				getContentResolver().insert(DBContent.Message.CONTENT_URI,
						saveMessageTypeContent(result));
				if (mCid != null) {
					saveChatDatatoUserList(mCid, result);
				}

				totalNewsCount = countTotalMess();
				limit = "_id ASC  limit "
						+ (totalNewsCount - currentNewsCount) + " , "
						+ currentNewsCount;

				Cursor cursor = getContentResolver().query(
						DBContent.Message.CONTENT_URI, null,
						"contact_key=?",
						new String[] { mCid }, limit);

				mChatListAdapter.changeCursor(cursor);
				mListView.setSelection(mListView.getAdapter().getCount() - 1);
				// Only a TXT reply clears the input box and reopens the send gate that action
				// closes; other types leave the gate as it is, while a failure of any type reopens
				// it.
				if (result.getMessageType().equals("TXT")) {
					if (etInputContent != null) {
						etInputContent.setText("");
						mSendFinished = true;
					}
				}
				Toast.makeText(ChatActivity.this, getString(R.string.clients_send_mess_scucess),
						Toast.LENGTH_SHORT).show();

			} else {
				mSendFinished = true;
				if (exceptionType == 1) {
					Toast.makeText(ChatActivity.this, getString(R.string.clients_sendmess_fail_for_network_notice),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ChatActivity.this, errorMess,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Maps the server's message type to the local row: IMAGE stores the returned content as
	 * normal_imgurl with code 2, URL stores it as register_url with code 3, TAGS and SELLING copy
	 * the card fields from mBulidingItemInfoTagBean with code 4, and any other type stores the
	 * content with code 1. Every row is marked as sent (TO), unread, by the merchant, under this
	 * contact, with the server's time and message id.
	 */
	private ContentValues saveMessageTypeContent(final SendMessageBean result) {
		ContentValues values = new ContentValues();
		String messType = result.getMessageType();

		if (messType.equals("IMAGE")) {
			values.put("normal_imgurl", result.getContent());
			values.put("chact_format", IMAGE);
		}

		else if (messType.equals("URL")) {
			values.put("register_url", result.getContent());
			values.put("chact_format", URL);
		}

		else if (messType.equals("TAGS") || messType.equals("SELLING")) {
			if (mBulidingItemInfoTagBean != null) {

				values.put("content", mBulidingItemInfoTagBean
						.getSecondTagName());
				values.put("sale_title",
						mBulidingItemInfoTagBean.getSecondTagName());
				values.put("sale_content",
						mBulidingItemInfoTagBean.getSecondTagSynopsis());
				values.put("sale_imgurl",
						mBulidingItemInfoTagBean.getSecondTagImage());
				values.put("on_sale_prourl",
						mBulidingItemInfoTagBean.getSecondTagUrl());
				values.put("chact_format", "4");
				values.put("on_sale_id", mBulidingItemInfoTagBean.getSecondTagId());

			}

		}

		else {
			values.put("content", result.getContent());
			values.put("chact_format", TXT);
		}
		values.put("type", "TO");
		values.put("sender",
				mAppContext.getmUser().getMerchantName());
		values.put("sendTime", result.getCreateDate());
		values.put("read", 0);
		values.put("contact_key", mCid);
		values.put("mess_id", result.getMessageId());
		return values;
	}

	/**
	 * 发送了消息后更新联系人表
	 * 
	 * @param cid
	 * @param result
	 */
	public void saveChatDatatoUserList(String cid, SendMessageBean result) {

		// Keeps the contact list in step after a send: with no Contact row for cid it inserts one
		// with name, preview text, member id, times, operator id and newest message id; otherwise
		// it updates the preview, time, newest message id and member id. The insert path parses
		// the message id with Integer.parseInt, so it must be a decimal string within int range.
		String time = StringUtil.getMonthDate(result.getCreateDate());
		ContentValues cvalues = new ContentValues();
		int c = DBContent.Contact.count(this, DBContent.Contact.CONTENT_URI,
				"cId = ?", new String[] { cid });
		if (c == 0) {// 之前未存在客户和消息
			cvalues.put("cId", mCid);
			cvalues.put("user_name", mUserName);
			cvalues.put("content",
					saveClientTypeContent(result.getMessageType(), result));
			cvalues.put("member_id", result.getMemberId());
			cvalues.put("time", time);
			cvalues.put("create_time", result.getCreateDate());
			cvalues.put("z_id", mAppContext.getmUser().getAppOperatorId());
			cvalues.put("new_mess_id",
					Integer.parseInt(result.getMessageId()));
			getContentResolver().insert(DBContent.Contact.CONTENT_URI, cvalues);

		} else {
			// 如果之前存在客户和消息
			cvalues.put("time", time);
			cvalues.put("content",
					saveClientTypeContent(result.getMessageType(), result));
			cvalues.put("new_mess_id", result.getMessageId());
			cvalues.put("member_id", result.getMemberId());
			getContentResolver().update(DBContent.Contact.CONTENT_URI,
					cvalues, "cId = ?", new String[] { cid });
		}
	}

	/**
	 * Builds the contact list preview: fixed placeholder strings for images, registration links
	 * and cards, the message text for any other type.
	 */
	private String saveClientTypeContent(String messageType,
			SendMessageBean result) {
		String chatContent = "";

		if (messageType.equals("IMAGE")) {
			chatContent = getString(R.string.clients_send_mess_fromat_png);
		}

		else if (messageType.equals("URL")) {
			chatContent = getString(R.string.clients_send_mess_fromat_regist);
		}

		else if (messageType.equals("TAGS")
				|| messageType.equals("SELLING")) {
			chatContent = getString(R.string.clients_send_mess_fromat_onsale);
		}
		else {
			chatContent = result.getContent();
		}
		return chatContent;
	}

	/**
	 * 根据消息类型发送消息
	 * 
	 * @param messType
	 * @param sendContent
	 */
	private void sendMessToServer(String messType, Object sendContent) {
		// Routes a send by type: TXT, URL and IMAGE need a non-empty string, which is sent as
		// content; SELLING needs an OnSaleProBean and sends its product id; NO_SELLING and
		// NO_NORMALREPLY only show a notice dialog.
		if (messType.equals("TXT") || messType.equals("URL")
				|| messType.equals("IMAGE")) {
			if (sendContent != null) {

				if (sendContent instanceof String) {
					if (!StringUtil.isEmpty(sendContent.toString())) {
						LogUtil.i(TAG,
								"发送的普通内容为:" + sendContent);
						mSendMessageTask = (SendMessageTask) new SendMessageTask()
								.execute(sendContent.toString(), mCid, messType,
										null, null, null, null);
					} else {
						// An empty string is not sent; the user is told the content may not be
						// empty.
						Toast.makeText(ChatActivity.this, getString(R.string.clients_notice_not_null_notice),
								 Toast.LENGTH_SHORT).show();
					}
				} else {
					LogUtil.i(TAG,
							"TXT/URL/IMG null");
				}

			}
		} else if (messType.equals("SELLING")) {
			if (sendContent instanceof OnSaleProBean) {
				onSaleBean = (OnSaleProBean) sendContent;
				if (onSaleBean != null) {
					mSendMessageTask = (SendMessageTask) new SendMessageTask()
							.execute(onSaleBean.getProductId(), mCid,
									messType, null, null, null, null);
				} else {
					LogUtil.i(TAG,
							"聊天列表获取产品信息为null！");
				}
			}
			else{
				LogUtil.i(TAG,
						"返回的不是OnSaleProBean实例");
			}


		}

		else if (messType.equals("NO_SELLING")) {
			showNoProDialog(this, getString(R.string.clients_notice_no_sale_pro_notice), getString(R.string.common_btn_cancel), getString(R.string.common_btn_confirm));
		}

		else if (messType.equals("NO_NORMALREPLY")) {
			showNoNormalReplyDialog(this, getString(R.string.clients_notice_no_normal_reply_notice), "否", "是");
		}

	}

	/**
	 * Shows a modal notice with cancel and confirm buttons, sized from dm; its confirm callback
	 * does nothing.
	 */
	public void showNoProDialog(Context context, String showMess,
								String leftMess, String rightMess) {

		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {


					}
				}, leftMess, rightMess);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * Same dialog shape, but confirming opens MessageReplyListActivity.
	 */
	public void showNoNormalReplyDialog(Context context, String showMess,
								String leftMess, String rightMess) {

		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {
						Intent noreply = new Intent(ChatActivity.this, MessageReplyListActivity.class);
						startActivity(noreply);

					}
				}, leftMess, rightMess);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * 上传图片
	 */
	private class ShareUploadPicTask extends
			AsyncTask<String, Void, UserUpdateNickNameResult> {
		/**
		 * Separate from the activity's errorMess field; it holds the upload failure text shown by
		 * onPostExecute.
		 */
		String errorMess;

		@Override
		protected UserUpdateNickNameResult doInBackground(String... params) {
			UserUpdateNickNameResult result = null;
			try {
				// Uploads temphoto.jpg from mFileCache; any exception is kept as errorMess and a
				// null result is returned.
				File picFile = mFileCache.getFile("temphoto.jpg");
				Log.d(TAG, "图片路径" + picFile.getPath());
				// 服务器返回图片地址
				result = mAppContext.getApiManager().uploadSharePics(
						picFile);

			} catch (MessagingException ee) {
				errorMess = ee.getMessage();
				ee.printStackTrace();
			} catch (Exception e) {
				errorMess = e.toString();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(UserUpdateNickNameResult result) {
			super.onPostExecute(result);
			// A successful upload sends an IMAGE message whose content is the server's web path;
			// bindView later loads the image from the normal_imgurl the server returns. An empty
			// path sends nothing and shows no toast.
			if (result != null) {
				String path = result.getWebPath();

				if (!StringUtil.isEmpty(path)) {

					LogUtil.i(TAG, "图片的相对路径为: " + path);

					// 发送图片消息
					mSendMessageTask = (SendMessageTask) new SendMessageTask()
							.execute(path, mCid, "IMAGE", null, null, null, null);
				}
			} else {
				Toast.makeText(ChatActivity.this, errorMess, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	public void outKeyBoard() {

		// The keyboard request is delayed by 500 ms and repeated on each new intent, since the
		// same activity instance can be brought back with a new intent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(etInputContent, 0);

			}
		}, 500);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i(TAG, "onNewIntent");
		outKeyBoard();

	}

	/**
	 * 加载楼盘概况并发送
	 */
	private class LoadBuilingMenusInfoTask extends
			AsyncTask<String, Void, BulidingItemInfoResultBean> {

		/**
		 * Fetches building tags for params[0], params[1] and params[2]; on result code 0 with a
		 * non-empty list it keeps the first tag in mBulidingItemInfoTagBean and sends it as a
		 * SELLING card, the same way the building receiver does. A null result or a code other
		 * than 0 shows the load error toast, while an empty list sends nothing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected BulidingItemInfoResultBean doInBackground(String... params) {
			try {
				return getAppContext().getApiManager()
						.getBuildingTagsInItemInfoList(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final BulidingItemInfoResultBean result) {
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<BulidingItemInfoTagBean> mTempList = result.getInfo();
				if (mTempList != null && mTempList.size() > 0) {
					mBulidingItemInfoTagBean = mTempList.get(0);

					if (mBulidingItemInfoTagBean != null) {
						LogUtil.i(TAG, "bean___: "
								+ mBulidingItemInfoTagBean.getSecondTagId());
						mSendMessageTask = (SendMessageTask) new SendMessageTask()
								.execute(mBulidingItemInfoTagBean.getSecondTagId(),
										mCid,
										"SELLING",
										mBulidingItemInfoTagBean.getSecondTagName(),
										mBulidingItemInfoTagBean
												.getSecondTagImage(),
										mBulidingItemInfoTagBean
												.getSecondTagSynopsis(),
										mBulidingItemInfoTagBean.getSecondTagUrl());

					}
				}
			} else {
				Toast.makeText(ChatActivity.this,
						ChatActivity.this.getResources().getString(
								R.string.common_toast_load_more_error),
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Dispatches bottom bar actions. Building items open ShowAllBulidingItemInfoActivity with
	 * their tag id, except the GENERAL item, which loads and sends the building overview directly.
	 * Text sends pass the mSendFinished gate, which is closed here and reopened by
	 * SendMessageTask, so a second tap before the reply does not send twice. Image picks need
	 * external storage, and quick register sends a URL message whose content is the literal text
	 * URL.
	 */
	@Override
	public void action(ItemInfoBean pInfoBean, String normalContent) {

		switch (pInfoBean.getActionType()) {
		case BottomAttachView.ActionType.ACTION_BUILDING_INFO:
			LogUtil.i(TAG, "监听器回调信息ACTION_BUILDING_INFO: "
					+ pInfoBean.getActionType());
			if (pInfoBean.getTagId() != null) {
				Intent intent = new Intent(this,ShowAllBulidingItemInfoActivity.class);
				intent.putExtra("tagId", pInfoBean.getTagId());
				startActivity(intent);
			}

			break;
		case BottomAttachView.ActionType.ACTION_BUILDING_SECNOND_INFO:
			LogUtil.i(TAG, "监听器回调信息ACTION_BUILDING_SECNOND_INFO: "
					+ pInfoBean.getActionType());
			// Only the GENERAL tag is sent at once; any other second-level tag opens the item list
			// with its id and name so the user picks one, which then arrives through the building
			// receiver.
			if ("GENERAL".equals(pInfoBean.getTagId())) {
				LogUtil.i(TAG, "发送楼盘概况");
				new LoadBuilingMenusInfoTask().execute(pInfoBean.getTagId(),
						"", "");
			} else {
				if (pInfoBean.getTagId() != null) {
					Intent intent = new Intent(this,ShowAllBulidingItemInfoActivity.class);
					intent.putExtra("tagId", pInfoBean.getTagId());
					intent.putExtra("tagName", pInfoBean.getTagName());
					startActivity(intent);
				}

			}

			break;
		case BottomAttachView.ActionType.ACTION_SEND_TXT_MESS:
			LogUtil.i(TAG, "监听器回调信息ACTION_SEND_TXT_MESS: "
					+ pInfoBean.getActionType() + "  内容:   " + normalContent);
			if (mSendFinished) {
				mSendFinished = false;
				mSendMessageTask = (SendMessageTask) new SendMessageTask()
						.execute(normalContent, mCid, "TXT", null, null, null,
								null);
			}

			break;

		case BottomAttachView.ActionType.ACTION_SEND_IMG:
			LogUtil.i(TAG, "监听器回调信息ACTION_SEND_IMG: "
					+ pInfoBean.getActionType());
			if (AndroidUtil.isSDCardAvailable()) {
				Intent intent = new Intent(this, SelectPicPopupWindow.class);
				startActivityForResult(intent,
						1000);
			} else {
				ToastTools.show(this,
						getString(R.string.clients_no_sdcard_notice));
			}
			break;

		case BottomAttachView.ActionType.ACTION_NO_NORMAL_REPLY:
			LogUtil.i(TAG, "监听器回调信息ACTION_NO_NORMAL_REPLY "
					+ pInfoBean.getActionType());
			showNoNormalReplyDialog(this, getString(R.string.clients_notice_no_normal_reply_notice), "否", "是");
			break;

		case BottomAttachView.ActionType.ACTION_QUICK_REGIST:
			LogUtil.i(TAG, "监听器回调信息ACTION_QUICK_REGIST: "
					+ pInfoBean.getActionType());
			mSendMessageTask = (SendMessageTask) new SendMessageTask().execute(
					"URL", mCid, "URL", null, null, null, null);
			break;
		default:
			LogUtil.i(TAG, "动态信息监听器回调信息: "
					+ pInfoBean.getActionType());
			break;

		}
	}

}
