/*
 * Lets the user pick customers of one customer state as recipients for a multi-person message,
 * then hands off to MultiPlayerChatActivity. actionToMultiChatChooseAct starts it with a state and
 * a message type; onCreate builds the views, starts an AsyncTask for the intention options and a
 * background thread for the customer list, whose result comes back to the main thread through
 * mHandler. Tapping a filter tab fills mSearchChooseList and sets mTabSearCode, then opens a
 * popup; picking an option builds mConditionString (and intentionSearch for intention tabs) and
 * reloads the list. Chosen customers are tracked twice, as each bean's isChoose flag and in the
 * app-wide mAppContext.mSelectItems, and every selection path keeps both in step.
 */
package com.welronia.xms.android.ui.clientservice.multichat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.ClientsSelectListActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.dto.SubscriptionStateResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.ChoooseSearchContentAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so a single onClick dispatches the four filter tabs, the title bar
 * buttons, the select-all row and the selected-count label.
 */
public class MultiChatChooseActivity extends BasicLoadedAct implements
		View.OnClickListener {

	/**
	 * Extra key for the customer state; initUI reads it with a default of -1, which matches no
	 * case in the state switches, so no tab labels or filter options get set.
	 */
	public static final String CUSTOMER_STATE_STRING = "customer_state_string";
	private PopupWindow mPopupWindow;
	/**
	 * Tab identifiers; onClick stores one in mClickPosition so the popup's item listener knows
	 * which tab label to rewrite.
	 */
	private static final int POS_1 = 1;
	private static final int POS_2 = 2;
	private static final int POS_3 = 3;
	private static final int POS_4 = 4;

	/**
	 * Stays 0 until a tab is tapped; 0 matches no POS constant, so the popup's label switch falls
	 * to its default branch.
	 */
	private int mClickPosition = 0;
	/**
	 * Code of the tapped tab, set by setTabSearchString; the popup concatenates it with the padded
	 * option id to form mConditionString.
	 */
	private String mTabSearCode = "";
	/**
	 * Id of the chosen intention option, sent to the list request as a separate argument only
	 * while isIntentionSearch is true; reset to null when the "999" option is picked.
	 */
	private String intentionSearch;
	/**
	 * Message type from the intent; it is forwarded to the chat screen, and when it equals
	 * MESSAGE_TYPE_CHAT the list loader drops customers whose customerIsRegister is "false".
	 */
	private int messageType;
	/**
	 * Customer state from the intent; it selects the tab labels, the option lists and the tab
	 * codes, and is sent as text in every list request.
	 */
	private int mCustomerStatus;

	private ClientsChooseAdapter mClientsChooseAdapter;
	private ChoooseSearchContentAdapter mChooseContentAdapter;
	private RelativeLayout rl_select_number;
	private LinearLayout ll_select_all;
	private TextView tv_select_number;
	private ImageView iv_select_all;
	private ListView lv_clients;
	/**
	 * Clients returned by the interface
	 */
	private List<SubscriptionStateCustomerBean> subscriptionStateCustomerBeans;
	/**
	 * Collects the customers the SUCCESS_CODE handler removes from the shown list.
	 */
	private ArrayList<SubscriptionStateCustomerBean> mRemoveItems;

	/**
	 * True when every shown customer has isChoose set; recomputed after each row tap and each
	 * load, and flipped by the select-all row after it has used the old value.
	 */
	private boolean mIsSelectAll;

	/**
	 * Order matters: initUI reads the intent and finds the views that setListener and initData
	 * use, and initChooseViewState needs mCustomerStatus from initUI.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		initChooseViewState(mCustomerStatus);
	}

	/**
	 * Starts the recipient chooser for a customer state
	 * @param context
	 * @param pCustomerState
	 * @param messageType
	 */
	public static void actionToMultiChatChooseAct(Context context,
			int pCustomerState,int messageType) {
		// The literal key "MESSAGE_TYPE_PUT_EXTRA" must match the one initUI reads; only the state
		// key has a constant.
		Intent _Intent = new Intent(context, MultiChatChooseActivity.class);
		_Intent.putExtra(CUSTOMER_STATE_STRING, pCustomerState);
		_Intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
		context.startActivity(_Intent);
	}

	private void initData() {
		// The selection lives on the app context, not on this activity, so it is emptied here so
		// that each visit starts with no picks.
		mAppContext.mSelectItems.clear();
		mRemoveItems = new ArrayList<SubscriptionStateCustomerBean>();
		mClientsChooseAdapter = new ClientsChooseAdapter(getContext());
		lv_clients.setAdapter(mClientsChooseAdapter);
		lv_clients.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles one customer: the shared selection is updated from the old isChoose
				// value before the flag is flipped, and the contains check keeps a customer from
				// being added twice.
				SubscriptionStateCustomerBean item = (SubscriptionStateCustomerBean) lv_clients
						.getItemAtPosition(position);
				if (item.isChoose) {
					mAppContext.mSelectItems.remove(item);
				} else {
					if (!mAppContext.mSelectItems.contains(item)) {
						mAppContext.mSelectItems.add(item);
					}
				}
				item.isChoose = !item.isChoose;
				mClientsChooseAdapter.notifyDataSetChanged();
				tv_select_number.setText("已选择"
						+ mAppContext.mSelectItems.size() + "人");
				// Select-all is true only if every row in the adapter is chosen; a list with no
				// rows leaves it true because the loop finds nothing unchosen.
				mIsSelectAll = true;
				for (SubscriptionStateCustomerBean bean : mClientsChooseAdapter
						.getList()) {
					if (!bean.isChoose) {
						mIsSelectAll = false;
						break;
					}
				}
				if (mIsSelectAll) {
					iv_select_all.setImageResource(R.drawable.ic_choose_pre);
				} else {
					iv_select_all.setImageResource(R.drawable.ic_choose);
				}
			}
		});

		// The popup adapter holds the same mSearchChooseList object that initSearchContent clears
		// and refills in place, so calling notifyDataSetChanged is enough to show the new options.
		mChooseContentAdapter = new ChoooseSearchContentAdapter(this,
				mSearchChooseList);
		// The intention options load in parallel with the first list request; until they arrive
		// mIntentionList is an empty list, so the intention tabs show a toast instead of a popup.
		getIntentionList();
		refrashData();
	}

	/**
	 * acquisition Intention Selection condition
	 */
	private void getIntentionList() {
		// The two values become params[0] and params[1] of getAllConfigBasicInfo in
		// doInBackground.
		new GetIntentionChooseItemTask().execute(new String[] {
				"11", null });
	}

	/**
	 * Needs the views found by initUI; the title bar gets this listener and onClick routes its
	 * buttons by view id.
	 */
	private void setListener() {
		mTitleBar.setOnClickListener(this);
		tvChoose1tTextView.setOnClickListener(this);
		tvChoose2tTextView.setOnClickListener(this);
		tvChoose3tTextView.setOnClickListener(this);
		tvChoose4tTextView.setOnClickListener(this);
		ll_select_all.setOnClickListener(this);
		tv_select_number.setOnClickListener(this);
	}

	private void initUI() {
		setContentView(R.layout.multi_chat_choose_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightText("发送");
		tvChoose1tTextView = (TextView) findViewById(R.id.after_subscription_search_tab1_title_text);
		tvChoose2tTextView = (TextView) findViewById(R.id.after_subscription_search_tab2_title_text);
		tvChoose3tTextView = (TextView) findViewById(R.id.after_subscription_search_tab3_title_text);
		tvChoose4tTextView = (TextView) findViewById(R.id.after_subscription_search_tab4_title_text);

		// If there is no intent, mCustomerStatus and messageType keep their field default of 0,
		// which matches no state case.
		mIntent = getIntent();
		if (mIntent != null) {
			// The -1 default matches no state case below or in the other switches.
			mCustomerStatus = mIntent.getIntExtra(CUSTOMER_STATE_STRING, -1);
			messageType = mIntent.getIntExtra(
					"MESSAGE_TYPE_PUT_EXTRA",
					SendMessageGroupActivity.MESSAGE_TYPE_CHAT);
		}

		lv_clients = (ListView) findViewById(R.id.lv_clients);
		rl_select_number = (RelativeLayout) findViewById(R.id.rl_select_number);
		// Makes the selected-count and select-all bar visible for this screen.
		rl_select_number.setVisibility(View.VISIBLE);
		tv_select_number = (TextView) findViewById(R.id.tv_select_number);
		ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
	}

	/**
	 * Initialize the selected content
	 */
	public void initSearchContent(int pSearchState, int pPosition) {

		// Each branch clears the list before adding, and most lists start with a "999" option that
		// the popup treats as no filter; a state and tab pair with no branch leaves the previous
		// options in place. Example: state 2, tab 3 gives four options with ids 999, 001, 002 and
		// 003.
		switch (pSearchState) {
		// Registered customers
		case 1:
			if (pPosition == POS_1) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月注册", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月注册", "002"));
			} else if (pPosition == POS_2) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
			}
			break;

		// Phone / visit customers

		case 2:
		// States 2 and 3 share their option lists; the fourth tab has options only for state 3,
		// matching the label set in initChooseViewState.
		case 3:
			if (pPosition == POS_1) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("3天以内", "001"));
				mSearchChooseList.add(setSingleSearchBean("3~7天", "002"));
				mSearchChooseList.add(setSingleSearchBean("7~15天", "003"));
				mSearchChooseList.add(setSingleSearchBean("15~30天", "004"));
				mSearchChooseList.add(setSingleSearchBean("30次以上", "005"));

			} else if (pPosition == POS_2) {
				// Intention options are the beans loaded by GetIntentionChooseItemTask, which
				// already put a "999" entry at the front, so nothing is added here.
				mSearchChooseList.clear();
				// Intention levels
				if (mIntentionList != null)
				for (GetallConfigBasicInfoOptionBean optionBean : mIntentionList) {
					mSearchChooseList.add(optionBean);
				}
			} else if (pPosition == POS_3) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("3次以内", "001"));
				mSearchChooseList.add(setSingleSearchBean("3~5次", "002"));
				mSearchChooseList.add(setSingleSearchBean("5次以上", "003"));
			} else if (pPosition == POS_4
					&& pSearchState == 3) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("1次", "001"));
				mSearchChooseList.add(setSingleSearchBean("2次", "002"));
				mSearchChooseList.add(setSingleSearchBean("3次", "003"));
				mSearchChooseList.add(setSingleSearchBean("3次以上", "004"));
			}
			break;

		// Pre-subscription customers
		case 4:
			if (pPosition == POS_1) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("微认筹", "001"));
				mSearchChooseList.add(setSingleSearchBean("线下认筹", "002"));
			} else if (pPosition == POS_2) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月", "002"));
			} else if (pPosition == POS_3) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("认筹审核中", "003"));
				mSearchChooseList.add(setSingleSearchBean("已认筹", "004"));
				mSearchChooseList.add(setSingleSearchBean("退筹审核中", "006"));
				mSearchChooseList.add(setSingleSearchBean("已退筹", "007"));
			} else if (pPosition == POS_4) {
				mSearchChooseList.clear();
				// Same intention options as the second tab of states 2 and 3, shown on the fourth
				// tab for state 4.
				if (mIntentionList != null)
				for (GetallConfigBasicInfoOptionBean optionBean : mIntentionList) {
					mSearchChooseList.add(optionBean);
				}
			}
			break;

		// Subscribed / contracted customers
		case 11:
		// States 11 and 12 share the first and third tab options; only the second tab differs
		// between them.
		case 12:
			if (pPosition == POS_1) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("按揭", "000"));
				mSearchChooseList.add(setSingleSearchBean("分期", "002"));
				mSearchChooseList.add(setSingleSearchBean("一次性", "001"));

			} else if (pPosition == POS_2) {
				// The second tab lists different status codes for state 11 and state 12.
				if (pSearchState == 11) {
					mSearchChooseList.clear();
					mSearchChooseList.add(setSingleSearchBean("全部", "999"));
					mSearchChooseList.add(setSingleSearchBean("认购审核中", "009"));
					mSearchChooseList.add(setSingleSearchBean("已认购", "010"));
					mSearchChooseList.add(setSingleSearchBean("延期签约审核中", "012"));
					mSearchChooseList.add(setSingleSearchBean("已延期", "013"));
				} else if (pSearchState == 12) {
					mSearchChooseList.clear();
					mSearchChooseList.add(setSingleSearchBean("全部", "999"));
					mSearchChooseList.add(setSingleSearchBean("签约申请中", "015"));
					mSearchChooseList.add(setSingleSearchBean("已签约", "016"));
				}

			} else if (pPosition == POS_3) {
				mSearchChooseList.clear();
				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("是", "001"));
				mSearchChooseList.add(setSingleSearchBean("否", "002"));
			}
			break;
		// Customers with payments returned
		 case 13:
		 if (pPosition == POS_1) {
		 mSearchChooseList.clear();
		 mSearchChooseList.add(setSingleSearchBean("全部", "999"));
		 mSearchChooseList.add(setSingleSearchBean("本月", "001"));
		 mSearchChooseList.add(setSingleSearchBean("上月", "002"));
		 } else if (pPosition == POS_2) {
		 mSearchChooseList.clear();
		 mSearchChooseList.add(setSingleSearchBean("全部", "999"));
		 mSearchChooseList.add(setSingleSearchBean("本月回款", "001"));
		 mSearchChooseList.add(setSingleSearchBean("上月回款", "002"));
		 }
		 break;

		default:
			break;
		}
	}

	// Wraps a name/id pair into a GetallConfigBasicInfoOptionBean
	public GetallConfigBasicInfoOptionBean setSingleSearchBean(String name, String id) {
		// The id becomes the three-digit part of the search condition and the description becomes
		// the tab label once the option is picked.
		GetallConfigBasicInfoOptionBean bean = new GetallConfigBasicInfoOptionBean();
		bean.setConfigInfoDesc(name);
		bean.setConfigInfoId(id);
		return bean;
	}

	@Override
	public void onClick(View v) {
		// Each tab case runs the same sequence: record the tab, fill the options, set the tab code
		// and open the popup; the popup's listener later reads mClickPosition, mTabSearCode and
		// isIntentionSearch, so the first three steps must come before it opens.
		switch (v.getId()) {
		//The first selection criteria buttons
		case R.id.after_subscription_search_tab1_title_text:
			LogUtil.i("BasicAct", "POS_1");
			mClickPosition = POS_1;
			initSearchContent(mCustomerStatus, mClickPosition);
			setTabSearchString(mClickPosition, mCustomerStatus);
			showFirstChooseWindow(tvChoose1tTextView);
			break;
		//The second selection criteria buttons
		case R.id.after_subscription_search_tab2_title_text:
			LogUtil.i("BasicAct", "POS_2");
			mClickPosition = POS_2;
			initSearchContent(mCustomerStatus, mClickPosition);
			setTabSearchString(mClickPosition, mCustomerStatus);
			// For states 2 and 3 the second tab is the intention filter, so the popup opens only
			// when intention options have been loaded.
			if (mCustomerStatus == 2
					|| mCustomerStatus == 3) {
				if (mIntentionList != null && mIntentionList.size() > 0) {
					LogUtil.i("BasicAct", "展示意向度搜索条件POS_2");
					showFirstChooseWindow(tvChoose2tTextView);
				} else {
					Toast.makeText(this, "暂无意向度条件", Toast.LENGTH_SHORT).show();
				}
			} else {
				showFirstChooseWindow(tvChoose2tTextView);
			}
			break;
		//The third selection criteria buttons
		case R.id.after_subscription_search_tab3_title_text:
			mClickPosition = POS_3;
			LogUtil.i("BasicAct", "POS_3");
			initSearchContent(mCustomerStatus, mClickPosition);
			setTabSearchString(mClickPosition, mCustomerStatus);
			showFirstChooseWindow(tvChoose3tTextView);
			
			break;
		//The fourth selection criteria buttons
		case R.id.after_subscription_search_tab4_title_text:
			mClickPosition = POS_4;
			LogUtil.i("BasicAct", "POS_4");
			initSearchContent(mCustomerStatus, mClickPosition);
			setTabSearchString(mClickPosition, mCustomerStatus);
			// For state 4 the intention filter is on the fourth tab.
			if (mCustomerStatus == 4) {
				if (mIntentionList != null && mIntentionList.size() > 0) {
					LogUtil.i("BasicAct", "展示意向度搜索条件POS_4");
					showFirstChooseWindow(tvChoose4tTextView);
				} else {
					Toast.makeText(this, "暂无意向度条件", Toast.LENGTH_SHORT).show();
				}
			} else {
				showFirstChooseWindow(tvChoose4tTextView);
			}
			break;

		//Selected
		case R.id.tv_select_number:
			// Opens the screen that lists the current picks held in mAppContext.mSelectItems.
			ClientsSelectListActivity.startAction(getContext(),
					ClientsSelectListActivity.OTHER_TYPE);
			break;
			
		//All
		case R.id.ll_select_all:
			// Before the first successful load there is no list to select from.
			if (subscriptionStateCustomerBeans == null) {
				break;
			}
			// Every row is set to the opposite of the current select-all state; shown rows are
			// first removed from the shared selection and re-added only when selecting, so none is
			// listed twice, while picks made under an earlier filter stay selected.
			for (SubscriptionStateCustomerBean item : subscriptionStateCustomerBeans) {
				item.isChoose = !mIsSelectAll;
			}
			mAppContext.mSelectItems.removeAll(subscriptionStateCustomerBeans);
			//checkbox
			if (mIsSelectAll) {
				iv_select_all.setImageResource(R.drawable.ic_choose);
			} else {
				iv_select_all.setImageResource(R.drawable.ic_choose_pre);
				mAppContext.mSelectItems.addAll(subscriptionStateCustomerBeans);
			}
			mClientsChooseAdapter.notifyDataSetChanged();
			tv_select_number.setText("已选择" + mAppContext.mSelectItems.size()
					+ "人");
			// Flipped last because the branches above rely on the old value.
			mIsSelectAll = !mIsSelectAll;
			break;
			
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			// Sending needs at least one pick; the intent carries only the send type and message
			// type, and the chosen customers stay in mAppContext.mSelectItems.
			if (mAppContext.mSelectItems == null
					|| mAppContext.mSelectItems.size() < 1) {
				Toast.makeText(getContext(), "至少选择1个客户", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent _Intent = new Intent(getContext(), MultiPlayerChatActivity.class);
				_Intent.putExtra("SEND_TYPE_PUT_EXTRA",
								SendMessageGroupActivity.MULTI_CLIENT);
				_Intent.putExtra(
						"MESSAGE_TYPE_PUT_EXTRA",
						messageType);
				startActivity(_Intent);
			}
			break;
		case R.id.title_img_right:
			Toast.makeText(this, "title_img_right", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 *The click event returns the query string
	 * 
	 * @param tabPosition Click the position of the selection criteria
	 */
	private void setTabSearchString(int tabPosition, int pCustomerState) {
		// Maps state and tab to a tab code and marks the intention tabs (second tab of states 2
		// and 3, fourth tab of state 4, both code "004") with isIntentionSearch; a pair with no
		// branch leaves both values from the previous tap.
		LogUtil.i("BasicAct", "tabPosition: " + tabPosition + "  pCustomerState:"
				+ pCustomerState);
		switch (pCustomerState) {
		case 1:
			if (tabPosition == POS_1) {
				isIntentionSearch = false;
				mTabSearCode = "001";
			} else if (tabPosition == POS_2) {
				isIntentionSearch = false;
				mTabSearCode = "002";
			}
			break;
		case 2:
		case 3:
			if (tabPosition == POS_1) {
				isIntentionSearch = false;
				mTabSearCode = "003";
			} else if (tabPosition == POS_2) {
				// 意向度字段数值需要处理，
				isIntentionSearch = true;
				mTabSearCode = "004";

			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;
				mTabSearCode = "005";
			} else if (tabPosition == POS_4
					&& pCustomerState == 3) {
				isIntentionSearch = false;
				mTabSearCode = "006";
			}
			break;

		case 4:
			if (tabPosition == POS_1) {
				isIntentionSearch = false;
				mTabSearCode = "015";
			} else if (tabPosition == POS_2) {
				isIntentionSearch = false;
				mTabSearCode = "007";
			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;
				mTabSearCode = "014";
			} else if (tabPosition == POS_4) {
				// 意向度字段数值需要处理，
				isIntentionSearch = true;
				mTabSearCode = "004";
			}
			break;

		case 11:
		case 12:
			if (tabPosition == POS_1) {
				isIntentionSearch = false;
				mTabSearCode = "008";
			} else if (tabPosition == POS_2) {
				if (pCustomerState == 11) {
					isIntentionSearch = false;
					mTabSearCode = "009";
					LogUtil.i("BasicAct", "RENGOUZHUANGTAI:" + mTabSearCode);
				} else if (pCustomerState == 12) {
					isIntentionSearch = false;
					mTabSearCode = "010";
				}
			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;
				mTabSearCode = "013";
			}
			break;

		case 13:
			if (tabPosition == POS_1) {
				isIntentionSearch = false;
				mTabSearCode = "011";
			} else if (tabPosition == POS_2) {
				isIntentionSearch = false;
				mTabSearCode = "012";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the condition list popup below the given tab
	 * 
	 * @param parent
	 */
	private void showFirstChooseWindow(View parent) {
		// A new popup view is inflated on each call, but the adapter and its option list are
		// shared across calls.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popowindow_list_choose_layout, null, false);
		final ListView contentListView = (ListView) popupWindow_view
				.findViewById(R.id.choose_content_listview);
		contentListView.setAdapter(mChooseContentAdapter);
		mChooseContentAdapter.notifyDataSetChanged();
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stays null if the id is missing or the padding step throws, which sends control
				// to the error toast below.
				String secondCondition = null;// The current query string
				// Get the selection criteria object
				GetallConfigBasicInfoOptionBean bean = (GetallConfigBasicInfoOptionBean) parent
						.getItemAtPosition(position);
				LogUtil.i("BasicAct", "选择的id的值为:" + bean.getConfigInfoId());
				LogUtil.i("BasicAct", "选择的name的值为:" + bean.getConfigInfoDesc());
				LogUtil.i("BasicAct", "选择的name2的值为:" + bean.getConfigInfoExpandDesc());

				// Restores every tab's default label for the state, so only the tab just used
				// shows a chosen option; mConditionString is also rebuilt from this one pick, so
				// one filter applies at a time.
				initChooseViewState(mCustomerStatus);

				// Intention searches pass the selected id separately
				if (isIntentionSearch) {
					// Taken from the raw id before padding, so the intention id is sent as the
					// server gave it.
					intentionSearch = bean.getConfigInfoId();
				}

				// Pad the id to three digits
				try {
					if (!StringUtil.isEmpty(bean.getConfigInfoId())) {

						int templen = bean.getConfigInfoId().length();
						LogUtil.i("BasicAct", "templen_>>>>>>>>>>>>>: " + templen);
						// Pads short ids to three digits: "7" becomes "007", "12" becomes "012";
						// ids of three or more characters are used unchanged.
						switch (templen) {
						case 1:
							secondCondition = "00" + bean.getConfigInfoId();
							break;
						case 2:
							secondCondition = "0" + bean.getConfigInfoId();
							break;
						case 3:
							secondCondition = bean.getConfigInfoId();
							break;
						default:
							secondCondition = bean.getConfigInfoId();
							break;
						}

					} else {
						secondCondition = bean.getConfigInfoId();
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("BasicAct", "获取第二级搜索条件出错！！");
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
				// Verification is null condition
				if (secondCondition == null) {
					Toast.makeText(MultiChatChooseActivity.this, "获取搜索条件出错，不能查询",
							Toast.LENGTH_SHORT).show();
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					return;
				} else {
					//点击按钮后，相应的tab设置相应的条件值
					switch (mClickPosition) {
					case POS_1:
						tvChoose1tTextView.setText(bean.getConfigInfoDesc());
						break;

					case POS_2:
						tvChoose2tTextView.setText(bean.getConfigInfoDesc());
						break;
					case POS_3:
						tvChoose3tTextView.setText(bean.getConfigInfoDesc());
						break;
					case POS_4:
						tvChoose4tTextView.setText(bean.getConfigInfoDesc());
						break;
					default:
						break;
					}
					// Example: state 2, first tab (code "003") and option id "002" give "003002".
					mConditionString = mTabSearCode + secondCondition;

					// Picking "999" makes the combined string, e.g. "003999", contain "999", and
					// the condition becomes null, so the next request carries no filter; for an
					// intention tab the intention id is cleared as well.
					if (mConditionString.contains("999")) {

						mConditionString = null;
						if (isIntentionSearch) {
							intentionSearch = null;
						}
					} else {
						// For intention tabs the condition is only the tab code; e.g. intention id
						// "5" sends "004" as the condition and "5" as intentionSearch.
						if (isIntentionSearch) {
							mConditionString = mTabSearCode;
						}
					}
					LogUtil.i("BasicAct", "最终搜索条件: " + mConditionString);
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					LogUtil.i("BasicAct", "最终搜索条件mConditionString: " + mTabSearCode);
					LogUtil.i("BasicAct", "搜索意向时的条件intentionSearch: "
							+ intentionSearch);
					refrashData();
				}
			}
		});

		// The popup is as wide as the first tab whichever tab opened it; with focus, outside touch
		// and a background drawable set, a touch outside closes it.
		mPopupWindow = new PopupWindow(popupWindow_view,
				tvChoose1tTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.showAsDropDown(parent);
	}

	/**
	 * Sets the tab labels and the title for the customer state
	 */
	private void initChooseViewState(int pState) {

		// Sets the four tab labels and the title for a state; states 1 and 13 hide tabs 3 and 4,
		// and states 2, 11 and 12 hide tab 4. Unknown states leave the views unchanged.
		switch (pState) {
		case 1:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前注册Tab");
			tvChoose1tTextView.setText("注册时间");
			tvChoose2tTextView.setText("访问次数");
			tvChoose3tTextView.setVisibility(View.GONE);
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("注册客户");
			break;

		case 2:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前来电Tab");
			tvChoose1tTextView.setText("通话时间");
			tvChoose2tTextView.setText("意向度");
			tvChoose3tTextView.setText("访问次数");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("通话客户");
			break;

		case 3:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认认购前到访Tab");
			tvChoose1tTextView.setText("通话时间");
			tvChoose2tTextView.setText("意向度");
			tvChoose3tTextView.setText("通话次数");
			tvChoose4tTextView.setText("到访次数");
			mTitleBar.setTitle("到访客户");
			break;

		case 4:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前认筹Tab");
			tvChoose1tTextView.setText("认筹渠道");
			tvChoose2tTextView.setText("认筹时间");
			tvChoose3tTextView.setText("认筹状态");
			tvChoose4tTextView.setText("意向度");
			mTitleBar.setTitle("认筹客户");
			break;

		case 11:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后认购Tab");
			tvChoose1tTextView.setText("付款方式");
			tvChoose2tTextView.setText("认购状态");
			tvChoose3tTextView.setText("资料齐全");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购客户");
			break;

		case 12:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后签约Tab");
			tvChoose1tTextView.setText("付款方式");
			tvChoose2tTextView.setText("签约状态");
			tvChoose3tTextView.setText("资料齐全");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("签约客户");
			break;

		case 13:
			LogUtil.i("BasicAct", "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后已回款Tab");
			tvChoose1tTextView.setText("签约时间");
			tvChoose2tTextView.setText("回款时间");
			tvChoose3tTextView.setVisibility(View.GONE);
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("回款客户");
			break;

		default:
			break;
		}
	}

	/**
	 * Refresh the data
	 */
	private void refrashData() {
		// The first page
		showDialog();
		// Network work runs on a plain thread; the result is stored in
		// mSubscriptionStateResultBean, and mHandler applies it on the main thread, where the
		// views may be touched.
		new Thread() {
			public void run() {
				try {
					// The intention id goes as its own argument only for intention tabs; the state
					// is sent as text, and the last two arguments are "1" and the largest int
					// value as text.
					if (isIntentionSearch) {
						mSubscriptionStateResultBean = getAppContext()
								.getApiManager().getSpecialStateClientsList(
										null, intentionSearch,
										mCustomerStatus + "",
										mConditionString, "1", "2147483647");
					} else {
						mSubscriptionStateResultBean = getAppContext()
								.getApiManager().getSpecialStateClientsList(
										null, null, mCustomerStatus + "",
										mConditionString, "1", "2147483647");
					}
					// A MessagingException sends FAILURE_CODE instead, which only closes the
					// loading dialog and leaves the shown list as it was.
					mHandler.sendEmptyMessage(SUCCESS_CODE);
				} catch (MessagingException e) {
					mHandler.sendEmptyMessage(FAILURE_CODE);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * acquisition Intention Selection condition
	 */
	private class GetIntentionChooseItemTask
			extends
				AsyncTask<String, Void, GetallConfigBasicInfoResultBean> {

		@Override
		protected GetallConfigBasicInfoResultBean doInBackground(String... params) {
			// Returns null when the request throws, so onPostExecute keeps the previous
			// mIntentionList.
			GetallConfigBasicInfoResultBean allConfigBasicInfo;
			try {
				allConfigBasicInfo = getAppContext().getApiManager()
						.getAllConfigBasicInfo(params[0], params[1]);
			} catch (MessagingException e) {
				allConfigBasicInfo = null;
				e.printStackTrace();
			}
			return allConfigBasicInfo;
		}

		@Override
		protected void onPostExecute(GetallConfigBasicInfoResultBean result) {
			// Only a result code of "0" replaces mIntentionList; a null info list replaces it with
			// null, which the onClick and initSearchContent checks handle.
			if (result != null && "0".equals(result.getResultCode())) {
				mIntentionList = result.getInfo();
				if (mIntentionList != null) {
					GetallConfigBasicInfoOptionBean optionBean = new GetallConfigBasicInfoOptionBean();
					optionBean.setConfigInfoId("999");
					optionBean.setConfigInfoDesc("全部");
					// Puts a "999" option first so the intention popup offers the no-filter choice
					// like the fixed lists.
					mIntentionList.add(0, optionBean);
				}
				LogUtil.i("BasicAct", "意向度__: "
						+ (mIntentionList == null ? 0 : mIntentionList.size()));
			}
		}
	}

	/**
	 * Adapter for choosing the recipients
	 */
	class ClientsChooseAdapter extends BaseListAdapter<SubscriptionStateCustomerBean> {

		public ClientsChooseAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: child views are looked up once per inflated row and reused
			// when the ListView recycles it.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.multi_chat_choose_item, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_rename = (TextView) convertView
						.findViewById(R.id.tv_rename);
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.iv_choose = (ImageView) convertView
						.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubscriptionStateCustomerBean item = mList.get(position);
			// Without a customer name, the remark name (or a placeholder) becomes the main text
			// and the remark slot is cleared; with a name, the remark appears in parentheses
			// beside it. Every branch sets both views because recycled rows keep old text.
			if (StringUtil.isEmpty(item.customerName)) {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_name.setText("未命名");
				} else {
					holder.tv_name.setText(item.getCustomerRemarkName());
				}
				holder.tv_rename.setText("");
			} else {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_rename.setText("");
				} else {
					holder.tv_rename.setText("(" + item.getCustomerRemarkName()
							+ ")");
				}
				holder.tv_name.setText(item.customerName);
			}
			// A placeholder is shown when the mobile number is empty.
			if (StringUtil.isEmpty(item.getCustomerMobile())) {
				holder.tv_phone.setText("未设置");
			} else {
				holder.tv_phone.setText(item.getCustomerMobile());
			}
			// The check icon follows isChoose, which the row tap, select-all and loader all keep
			// in step with the shared selection.
			if (item.isChoose) {
				holder.iv_choose.setImageResource(R.drawable.ic_choose_pre);
			} else {
				holder.iv_choose.setImageResource(R.drawable.ic_choose);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public TextView tv_rename;
			public TextView tv_phone;
			public ImageView iv_choose;
		}
	}

	/**
	 * Handler message codes
	 */
	private static final int SUCCESS_CODE = 0x1000;
	private static final int FAILURE_CODE = 0x1001;
	private SubscriptionStateResultBean mSubscriptionStateResultBean;
	/**
	 * Options for the open popup, rewritten in place by initSearchContent and shared with
	 * mChooseContentAdapter.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mSearchChooseList = new ArrayList<GetallConfigBasicInfoOptionBean>();
	private TextView tvChoose1tTextView;
	private TextView tvChoose2tTextView;
	private TextView tvChoose3tTextView;
	private TextView tvChoose4tTextView;
	/**
	 * Starts empty rather than null, so intention tabs show a toast until
	 * GetIntentionChooseItemTask replaces it with the server list.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mIntentionList = new ArrayList<GetallConfigBasicInfoOptionBean>();
	// Whether the current tab searches by intention level
	private boolean isIntentionSearch = false;
	private Intent mIntent;
	/**
	 * Tab code plus padded option id; null after a "999" pick, meaning no filter in the request.
	 */
	private String mConditionString = "";

	/**
	 * Created with the no-argument constructor during activity construction, so it runs messages
	 * on the main thread that built the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the loading dialog for success and failure alike.
			dismissDialog();
			switch (msg.what) {
			case SUCCESS_CODE:
				//List has customers
				subscriptionStateCustomerBeans = mSubscriptionStateResultBean.getInfo()
						.getResult();
				mIsSelectAll = true;
				for (SubscriptionStateCustomerBean item : subscriptionStateCustomerBeans) {
					if (mAppContext.mSelectItems.contains(item)) {
						item.isChoose = true;
					}
					// Customers that will be filtered out below do not count against select-all.
					if (!item.isChoose
							&& !("false".equals(item.customerIsRegister) && messageType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT)) {
						mIsSelectAll = false;
					}
					//Filter out unregistered customers for message type 2
					 if ("false".equals(item.customerIsRegister)&&messageType==SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
						 mRemoveItems.add(item);
					 }
				}
				if (mIsSelectAll) {
					iv_select_all.setImageResource(R.drawable.ic_choose_pre);
				} else {
					iv_select_all.setImageResource(R.drawable.ic_choose);
				}
				// Remove the filtered-out customers
				subscriptionStateCustomerBeans.removeAll(mRemoveItems);
				// The adapter's list is the one that the row-tap handler later walks through
				// getList.
				mClientsChooseAdapter.setList(subscriptionStateCustomerBeans);
				break;
			default:
				break;
			}
		}
	};
}
