/*
 * Shows one selectable list whose contents, title and submit action depend on an integer action
 * type read from the launching intent. loadDataToView picks one of three modes, recorded in
 * singleState. Config lists are fetched into mGetallConfigBasicInfoOptionBeans by
 * GetSpecialConfigBaicInfoTask or GetAuthTypeListTask. The two-entry sound list is built locally.
 * Customer-data items are fetched into mDataItemDetailOptionBeans by
 * GetSpecialUserDataDetailInfoTask and offer single or multi choice. Row clicks set the choice
 * flags and then either return the choice through setResult and finish, or wait for the title
 * bar's right text, which starts a submit task. Each submit task reports success by broadcast,
 * EventBus or result intent and then finishes; onDestroy cancels every task the activity started.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.GetUserDataItemDetailOptionBean;
import com.welronia.xms.android.dto.GetUserDataItemDetailResultBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.dto.MyAuthClientTypeItemBean;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.dto.ReasonChooseBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.SingleListItemChooseAdapter;
import com.welronia.xms.android.ui.customer.adapter.UseDataListItemChooseAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbPullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListSingleItemSelectActivity extends BasicLoadedAct implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = "ListSingleItemSelectActivity";
	/**
	 * Intent key for the action type; initData reads it with a default of 0, so a launch without
	 * it behaves as type 0.
	 */
	public static final String ACTION_INTO_THIS_STATE = "action_into_this_state";
	/**
	 * Bundle key shared by both bean kinds: config types and 1234 read a ChoosedBean from it, type
	 * 10000 reads a CustomerDataConfigBean.
	 */
	public static final String USER_DATA_SINGLE_CHOOSE_BEAN = "user_data_single_choose_bean";
	/**
	 * Written only by the varargs starter, which stores params[1] under this key.
	 */
	public static final String PARAMS_SPECIAL_TAG = "params_special_tag";
	/**
	 * The one list view used by every mode; setListener turns off its pull-to-load and
	 * pull-to-refresh.
	 */
	private AbPullListView mAbPullListView;
	private TextView tvTitleNotceTextView;
	private TextView tvNodataNotceTextView;
	/**
	 * The launching intent, cached by initData; loadDataToView reads the bean extra from it.
	 */
	private Intent mIntent;
	// 根据传入数值区别调用是哪里的列表
	// 认筹方式 0 ，退认筹 1 ，销售渠道2 ，优惠方式3，意向度11，签约资料21，在售
	// 产品31
	// 放弃维护更改客户的状态 4
	// 消息提示音1234 1有 0无
	// 认证类型1235
	// _____________________________________________________
	// 客户资料项修改 10000
	private int actionType; // 根据行为得到不同的数据集合
	/**
	 * Shared by the config modes and the sound mode and bound to
	 * mGetallConfigBasicInfoOptionBeans, so tasks append to that list and call
	 * notifyDataSetChanged instead of replacing the adapter's data.
	 */
	private SingleListItemChooseAdapter mSingleListItemChooseAdapter;
	/**
	 * The adapter keeps this reference, so the list is only ever added to.
	 * GetSpecialConfigBaicInfoTask has a local of the same name and must qualify this field with
	 * ListSingleItemSelectActivity.this.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mGetallConfigBasicInfoOptionBeans = new ArrayList<GetallConfigBasicInfoOptionBean>();
	/**
	 * Compared with getMultipeChoice(); any other value, including null, is treated as single
	 * choice.
	 */
	public static final String ISMULIT_CHOOSE = "true"; // 是否支持多项选择的标致；

	/** 客户资料方面需要的字段 ***/
	private List<ReasonChooseBean> mReasonList;

	private RelativeLayout mListContentLayout;// 要显示的内容列表的布局
	private LinearLayout mTopLinearLayout;
	/**
	 * initUI makes it non-focusable; only type 4 fills it, with the incoming name.
	 */
	private EditText etGiveUpNameEditText;
	/**
	 * Bound to mDataItemDetailOptionBeans in type 10000; clicks toggle flags on those items and
	 * then refresh through this adapter.
	 */
	private UseDataListItemChooseAdapter mUserDataListItemChooseAdapter;// 适配器
	private ArrayList<GetUserDataItemDetailOptionBean> mDataItemDetailOptionBeans;
	/**
	 * For config types, its chooseId marks the preselected row, and its customerId (and for type 1
	 * its buyFlowId) is copied into newChoosedBean.
	 */
	private ChoosedBean mChoosedBean; // 被选择的id和name 对应的j传递过来的
	/**
	 * Only created on the type 10000 single-choice path; row clicks overwrite its id and name
	 * before submitting.
	 */
	private ChoosedBean mUserSingleChoosedBean; // 单项选的时候改变
	/**
	 * Rebuilt on every row click in the config and sound modes and null until the first click,
	 * which is why the type 1 and type 4 submits check it first.
	 */
	private ChoosedBean newChoosedBean; // 新的要被选中的
	private CustomerDataConfigBean mCustomerDataConfigBean;// 上一级传递过来的customer基本资料，因为是非确定的，所以需要传递自定义
	// 类型

	private int singleState = -1; // 这是标志，1时为客户资料 2时为配置项列表 3时为提示音设置
	// 提示音选项在本地填充；
	private boolean mUserDataChoosedState = false;
	/**
	 * Filled on submit and kept as a field because SubmitUserDataChooseItemTask.onPostExecute
	 * writes these values back into mCustomerDataConfigBean once the server accepts.
	 */
	private StringBuilder chooseIds;
	private StringBuilder chooseNames;
	private String[] mChoosedStrings = null;
	/**
	 * Multi-choice working set: ids come from the '-'-joined stored value, names are back-filled
	 * when the detail list loads, and row clicks add or remove entries.
	 */
	private ArrayList<ChoosedBean> mUserDataChoosedList = null; // 先前已经选中的id集合
	/** 客户资料方面需要的字段 ***/

	/** 异步线程 **/
	private GetSpecialUserDataDetailInfoTask mGetSpecialUserDataDetailInfoTask; // 获取客户欸的资料
	private SubmitBackSubcriptionTask mSubmitBackSubcriptionTask; // 退认筹
	private SubmitGiveUpRebackTask mSubmitGiveUpRebackTask; // 放弃维护
	private SubmitUserDataChooseItemTask mSubmitUserDataChooseItemTask; // 提交客户的修改的资料
	/**
	 * Each task field holds the most recently started instance so onDestroy can cancel it; a retry
	 * overwrites the earlier reference.
	 */
	private GetSpecialConfigBaicInfoTask mGetSpecialConfigBaicInfoTask;
	private GetAuthTypeListTask mGetAuthTypeListTask;

	/**
	 * The order matters: initUI must find the views before setListener attaches to them, and
	 * before initData binds adapters to mAbPullListView and starts the loads.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	private void registBroadCast() {
	}

	/**
	 * Starts the customer-data screen. The bean goes under the same key that type 10000 casts to
	 * CustomerDataConfigBean.
	 */
	public static void actionToListSingleItemSelectAct(Context pContext,
			int actionType, CustomerDataConfigBean pCbean) {
		Intent mIntent = new Intent(pContext, ListSingleItemSelectActivity.class);
		mIntent.putExtra(ACTION_INTO_THIS_STATE, actionType);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN, pCbean);
		mIntent.putExtras(mBundle);
		pContext.startActivity(mIntent);
	}

	/**
	 * Requires at least two ints: params[0] becomes the action type and params[1] goes under
	 * PARAMS_SPECIAL_TAG; a shorter array throws ArrayIndexOutOfBoundsException. No bean is put in
	 * the intent, so mChoosedBean reads as null on screens opened this way.
	 */
	public static void actionToListSingleItemSelectAct(Context pContext,
			int... params) {
		Intent mIntent = new Intent(pContext, ListSingleItemSelectActivity.class);
		mIntent.putExtra(ACTION_INTO_THIS_STATE, params[0]);
		mIntent.putExtra(PARAMS_SPECIAL_TAG, params[1]);
		pContext.startActivity(mIntent);
	}

	/**
	 * Starter for the config types and the sound setting; the ChoosedBean goes under the key those
	 * cases cast back to ChoosedBean.
	 */
	public static void actionToListSingleItemSelectAct(Context pContext,
			int actionType, ChoosedBean pCbean) {
		Intent mIntent = new Intent(pContext, ListSingleItemSelectActivity.class);
		mIntent.putExtra(ACTION_INTO_THIS_STATE, actionType);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN, pCbean);
		mIntent.putExtras(mBundle);
		pContext.startActivity(mIntent);

	}

	private void initUI() {
		// All later view lookups depend on this layout; the list, the retry text and the name row
		// are found in it.
		setContentView(R.layout.delay_applay_main_layout);
		etGiveUpNameEditText = (EditText) findViewById(R.id.delay_apply_name_content_edit);
		etGiveUpNameEditText.setFocusable(false);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTextVisible(false);
		mAbPullListView = (AbPullListView) findViewById(R.id.delay_apply_choose_content_list);
		tvTitleNotceTextView = (TextView) findViewById(R.id.delay_apply_list_title_text);
		tvNodataNotceTextView = (TextView) findViewById(R.id.delay_no_data_notice);
		mListContentLayout = (RelativeLayout) findViewById(R.id.content_list_layout);
		mTopLinearLayout = (LinearLayout) findViewById(R.id.delay_apply_name_layout);
	}

	/**
	 * If there is no intent it returns before loadDataToView, so singleState stays -1 and no
	 * adapter is bound to the list.
	 */
	private void initData() {
		mIntent = getIntent();
		if (mIntent == null) {
			return;
		}
		actionType = mIntent.getIntExtra(ACTION_INTO_THIS_STATE, 0);
		LogUtil.i(TAG, "行为标致:" + actionType);

		loadDataToView(actionType);
	}

	/**
	 * Binds the adapter and starts the load for the given type. For remote lists, titles and
	 * visibility are applied only when the task finishes, through setVisibleViewState; unknown
	 * types do nothing.
	 */
	private void loadDataToView(int actionType) {
		switch (actionType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 21:
		case 31:
		case 1235:
			singleState = 2;
			// Config types read a ChoosedBean from this key, while type 10000 reads a
			// CustomerDataConfigBean from the same key. The starter overload has to match the type, or
			// the cast fails.
			mChoosedBean = (ChoosedBean) mIntent
					.getSerializableExtra(USER_DATA_SINGLE_CHOOSE_BEAN);
			if (mGetallConfigBasicInfoOptionBeans == null) {
				mGetallConfigBasicInfoOptionBeans = new ArrayList<GetallConfigBasicInfoOptionBean>();
			}
			if (mSingleListItemChooseAdapter == null) {
				mSingleListItemChooseAdapter = new SingleListItemChooseAdapter(
						this, mGetallConfigBasicInfoOptionBeans);
			}
			mAbPullListView.setAdapter(mSingleListItemChooseAdapter);
			mSingleListItemChooseAdapter.notifyDataSetChanged();
			// Type 31 sends the customer id from mChoosedBean as the second request argument, type
			// 1235 calls the auth-type endpoint with "1", and every other config type sends null.
			if (actionType == 31) {
				mGetSpecialConfigBaicInfoTask = (GetSpecialConfigBaicInfoTask) new GetSpecialConfigBaicInfoTask().execute(
						actionType + "", mChoosedBean.getCustomerId());
			} else if (actionType == 1235) {
				mGetAuthTypeListTask = (GetAuthTypeListTask) new GetAuthTypeListTask().execute("1");
			} else {
				mGetSpecialConfigBaicInfoTask = (GetSpecialConfigBaicInfoTask) new GetSpecialConfigBaicInfoTask().execute(
						actionType + "", null);
			}
			break;

		case 1234:
			LogUtil.i(TAG, "声音设置");
			// Sound mode builds its two options locally: id "1" is chosen only when the incoming
			// chooseId equals "1", otherwise (any other value, or null) id "0" is chosen. With no
			// bean the list stays empty, but it is still shown.
			singleState = 3;
			mChoosedBean = (ChoosedBean) mIntent
					.getSerializableExtra(USER_DATA_SINGLE_CHOOSE_BEAN);
			if (mGetallConfigBasicInfoOptionBeans == null) {
				mGetallConfigBasicInfoOptionBeans = new ArrayList<GetallConfigBasicInfoOptionBean>();
			}
			if (mChoosedBean != null) {
				// 赋值
				GetallConfigBasicInfoOptionBean mOptionBean = new GetallConfigBasicInfoOptionBean();
				GetallConfigBasicInfoOptionBean mSecondOptionBean = new GetallConfigBasicInfoOptionBean();
				if ("1".equals(mChoosedBean.getChooseId())) {
					mOptionBean.setConfigInfoId("1"); // 有声音
					mOptionBean.setChoosed(true);
					mOptionBean.setConfigInfoDesc("有声音");
					mSecondOptionBean.setConfigInfoId("0"); // 无声音
					mSecondOptionBean.setChoosed(false);
					mSecondOptionBean.setConfigInfoDesc("无声音");

				} else {
					mOptionBean.setConfigInfoId("1"); // 有声音
					mOptionBean.setChoosed(false);
					mOptionBean.setConfigInfoDesc("有声音");
					mSecondOptionBean.setConfigInfoId("0"); // 无声音
					mSecondOptionBean.setChoosed(true);
					mSecondOptionBean.setConfigInfoDesc("无声音");

				}
				LogUtil.i(TAG, "添加数据");
				mGetallConfigBasicInfoOptionBeans.add(mOptionBean);
				mGetallConfigBasicInfoOptionBeans.add(mSecondOptionBean);
			}
			if (mSingleListItemChooseAdapter == null) {
				mSingleListItemChooseAdapter = new SingleListItemChooseAdapter(
						this, mGetallConfigBasicInfoOptionBeans);
			}
			mAbPullListView.setAdapter(mSingleListItemChooseAdapter);
			mSingleListItemChooseAdapter.notifyDataSetChanged();

			// 手动改变一下状态
			setVisibleViewState(true);
			break;
		/** 不同形式列表制定完毕 **************/
		case 10000:
			LogUtil.i(TAG, "客户资料想选择");
			singleState = 1;
			mCustomerDataConfigBean = (CustomerDataConfigBean) mIntent
					.getSerializableExtra(USER_DATA_SINGLE_CHOOSE_BEAN);
			if (mDataItemDetailOptionBeans == null) {
				mDataItemDetailOptionBeans = new ArrayList<GetUserDataItemDetailOptionBean>();
			}
			if (mCustomerDataConfigBean != null) {
				// Multi choice: a stored value such as "3-7" gives two ChoosedBeans with ids "3"
				// and "7" and no names yet. An empty value gives null, which is replaced by an
				// empty list so that addItem can append.
				if (ISMULIT_CHOOSE.equals(mCustomerDataConfigBean.getMultipeChoice())) {
					// 多项选择的状态
					mUserDataChoosedList = parseChooseConfig(mCustomerDataConfigBean
							.getCustomerConfigValue()); // 得到已经选择的集合，是支持多项选择
					if (mUserDataChoosedList == null) {
						mUserDataChoosedList = new ArrayList<ChoosedBean>();
					} else {
						for (int i = 0; i < mUserDataChoosedList.size(); i++) {
							LogUtil.i(TAG, "选中的id——："
									+ mUserDataChoosedList.get(i).getChooseId());
						}
					}
				} else {
					// Single choice copies the stored id and description directly; a later row
					// click overwrites both.
					mUserSingleChoosedBean = new ChoosedBean();
					mUserSingleChoosedBean.setChooseId(mCustomerDataConfigBean
							.getCustomerConfigValue());
					mUserSingleChoosedBean.setChooseName(mCustomerDataConfigBean
							.getCustomerConfigValueDesc());
				}

				if (mUserDataListItemChooseAdapter == null) {
					mUserDataListItemChooseAdapter = new UseDataListItemChooseAdapter(
							this, mDataItemDetailOptionBeans);
				}
				mAbPullListView.setAdapter(mUserDataListItemChooseAdapter);
				// The detail fetch starts only when a bean was passed; without one the screen
				// keeps its layout defaults and no request is made.
				mGetSpecialUserDataDetailInfoTask = (GetSpecialUserDataDetailInfoTask) new GetSpecialUserDataDetailInfoTask()
						.execute(mCustomerDataConfigBean.getCustomerConfigId());
			}
			break;

		default:
			break;
		}
	}

	private void setListener() {
		// The no-data text also acts as a retry button; see the delay_no_data_notice case in
		// onClick.
		mAbPullListView.setOnItemClickListener(this);
		mTitleBar.setOnClickListener(this);
		tvNodataNotceTextView.setOnClickListener(this);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View v) {
		// The title bar's left image closes the screen, its right text submits, and the no-data
		// text retries.
		switch (v.getId()) {
		case R.id.delay_no_data_notice:
			// Reruns the request that loadDataToView chose for the current mode and appends the
			// results to the existing list. Sound mode (singleState 3) has nothing to reload.
			if (singleState == 1) {
				mGetSpecialUserDataDetailInfoTask = (GetSpecialUserDataDetailInfoTask) new GetSpecialUserDataDetailInfoTask()
						.execute(mCustomerDataConfigBean.getCustomerConfigId());
			} else if (singleState == 2 && actionType == 1235) {
				mGetAuthTypeListTask = (GetAuthTypeListTask) new GetAuthTypeListTask().execute("1");
			} else if (singleState == 2) {
				mGetSpecialConfigBaicInfoTask = (GetSpecialConfigBaicInfoTask) new GetSpecialConfigBaicInfoTask().execute(
						actionType + "", actionType == 31 ? mChoosedBean.getCustomerId() : null);
			}
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			LogUtil.i(TAG, "onClick");
			// Returning a subscription sends the buy flow id, customer id, reason id and reason
			// name; the reason must already have been clicked.
			if (actionType == 1) {
				if (newChoosedBean == null) {
					Toast.makeText(this, "请选择退认筹原因", Toast.LENGTH_SHORT).show();
					return;
				}

				mSubmitBackSubcriptionTask = (SubmitBackSubcriptionTask) new SubmitBackSubcriptionTask()
						.execute(newChoosedBean.getBuyFlowId(),
								newChoosedBean.getCustomerId(),
								newChoosedBean.getChooseId(),
								newChoosedBean.getChooseName());
			}
			// Giving up maintenance sends only the customer id and the chosen reason id.
			if (actionType == 4) {
				if (newChoosedBean == null) {
					Toast.makeText(this, "请选择放弃维护原因", Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtil.i(TAG, "放弃维护");
				mSubmitGiveUpRebackTask = (SubmitGiveUpRebackTask) new SubmitGiveUpRebackTask()
						.execute(newChoosedBean.getCustomerId(),
								newChoosedBean.getChooseId());
			}
			if (actionType == 10000) {
				chooseIds = new StringBuilder();
				chooseNames = new StringBuilder();
				LogUtil.i(TAG, "资料项提交");
				if (ISMULIT_CHOOSE.equals(mCustomerDataConfigBean.getMultipeChoice())) {
					LogUtil.i(TAG, "多项选择提交");
					if (mUserDataChoosedList != null) {
						// Ids are joined with "-" and names with a space, with no separator after
						// the last entry. For ids 3 and 7 with names A and B this gives "3-7" and
						// "A B", the format parseChooseConfig splits again.
						for (int i = 0; i < mUserDataChoosedList.size(); i++) {
							if (i == mUserDataChoosedList.size() - 1) {
								chooseIds.append(mUserDataChoosedList.get(i)
										.getChooseId());
								chooseNames.append(mUserDataChoosedList.get(i)
										.getChooseName());
							} else {
								chooseIds.append(mUserDataChoosedList.get(i)
										.getChooseId() + "-");
								chooseNames.append(mUserDataChoosedList.get(i)
										.getChooseName() + " ");
							}
						}
					}
				} else {
					LogUtil.i(TAG, "单项选择提交");
					// Uses the bean built in loadDataToView and updated by the last row click.
					chooseIds.append(mUserSingleChoosedBean.getChooseId());
					chooseNames.append(mUserSingleChoosedBean.getChooseName());
				}

				// 打印筛选结果
				LogUtil.i(TAG, "最终选id： " + chooseIds.toString());
				LogUtil.i(TAG, "最终选name： " + chooseNames.toString());

				// The non-short-circuit | evaluates both checks; if either string is empty the
				// submit stops with a toast, for example when every multi-choice entry was
				// removed.
				if (StringUtil.isEmpty(chooseIds.toString())
						| StringUtil.isEmpty(chooseNames.toString())) {
					Toast.makeText(this, "请选择提交的资料项", Toast.LENGTH_SHORT).show();
					return;
				}
				// Arguments are customer id, config id and the joined ids; chooseNames is not sent
				// but is kept for the success handler.
				mSubmitUserDataChooseItemTask = (SubmitUserDataChooseItemTask) new SubmitUserDataChooseItemTask()
						.execute(mCustomerDataConfigBean.getCustomerId(),
								mCustomerDataConfigBean.getCustomerConfigId(),
								chooseIds.toString());
			}
			if (actionType == 1234) {
				LogUtil.i(TAG, "声音设置提交");
				// Sends newChoosedBean back as the result for the sound setting; it is null if no
				// row was clicked.
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN, newChoosedBean);
				mIntent.putExtras(mBundle);

				setDifferentResult(actionType, mIntent);
			}
			break;

		default:
			break;
		}

	}

	// ****** 多选时候方法******
	private ArrayList<ChoosedBean> parseChooseConfig(String choosedIdStr) {
		// Splits on a literal '-', so "5" gives one bean and "5-9" gives two. Names are left unset
		// until GetSpecialUserDataDetailInfoTask fills them.
		if (StringUtil.isEmpty(choosedIdStr)) {
			LogUtil.i(TAG, "没有选择项");
			return null;
		} else {
			ArrayList<ChoosedBean> chooseBeans = new ArrayList<ChoosedBean>();
			String[] choosedIdString = choosedIdStr.split("-");
			for (int i = 0; i < choosedIdString.length; i++) {
				ChoosedBean mChoosedBean = new ChoosedBean();
				mChoosedBean.setChooseId(choosedIdString[i]);
				chooseBeans.add(mChoosedBean);
			}
			return chooseBeans;
		}
	}

	/**
	 * Removes the multi-choice entry whose id equals chooseId. A null set or an empty id only
	 * logs.
	 */
	private void removedItem(String chooseId) {
		if (mUserDataChoosedList == null) {
			LogUtil.e(TAG, "已选的原有集合为空!");
			return;
		}
		if (StringUtil.isEmpty(chooseId)) {
			LogUtil.e(TAG, "要移除的id为空");
			return;
		}
		ArrayList<ChoosedBean> tempList = mUserDataChoosedList;
		for (int i = 0; i < tempList.size(); i++) {
			if (chooseId.equals(tempList.get(i).getChooseId())) {
				mUserDataChoosedList.remove(i);
			}
		}
	}

	/**
	 * Appends without checking for an existing entry with the same id. Both the id and the
	 * description must be non-empty, and mUserDataChoosedList must already exist, which
	 * loadDataToView ensures for multi choice.
	 */
	private void addItem(String chooseId, String desc) {
		if (StringUtil.isEmpty(chooseId)) {
			LogUtil.e(TAG, "要添加的选项id为空!");
			return;
		}
		if (StringUtil.isEmpty(desc)) {
			LogUtil.e(TAG, "要添加的选项的内容为空!");
			return;
		}
		ChoosedBean mBean = new ChoosedBean();
		mBean.setChooseId(chooseId);
		mBean.setChooseName(desc);
		mUserDataChoosedList.add(mBean);
	}

	// ****** 多选时候方法end*******
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "onItemcLICK_:" + position);
		// Click positions are shifted down by one before indexing the data lists and clamped at 0,
		// so positions 0 and 1 both select the first item.
		int index = position - 1;
		if (index < 0) {
			index = 0;
		}
		switch (actionType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
		case 21:
		case 31:// 在售产品
		case 1234:// 声音提示
		case 1235: // 认证类型
			LogUtil.i(TAG, "actionType__:" + actionType);
			// Marks only the clicked row and clears the flag on all others. The new bean takes the
			// customer id from mChoosedBean and the id and description from the clicked option.
			newChoosedBean = new ChoosedBean();
			for (int i = 0; i < mGetallConfigBasicInfoOptionBeans.size(); i++) {
				if (i == index) {
					mGetallConfigBasicInfoOptionBeans.get(index).setChoosed(true);
					newChoosedBean.setCustomerId(mChoosedBean.getCustomerId());
					newChoosedBean
							.setChooseName(mGetallConfigBasicInfoOptionBeans.get(
									index).getConfigInfoDesc());
					LogUtil.i(
							TAG,
							"选中的客户id　:"
									+ mGetallConfigBasicInfoOptionBeans.get(index)
											.getConfigInfoId());
					newChoosedBean.setChooseId(mGetallConfigBasicInfoOptionBeans.get(
							index).getConfigInfoId());
				} else {
					mGetallConfigBasicInfoOptionBeans.get(i).setChoosed(false);
				}
			}
			mSingleListItemChooseAdapter.notifyDataSetChanged();

			// 需要有可使用的购房币数字
			if (actionType == 31
					|| actionType == 0) {
				newChoosedBean.setChooseAttachContent(mGetallConfigBasicInfoOptionBeans
						.get(index).getConfigInfoExpandDesc());

				LogUtil.i(TAG, "在售产品获取的可使用的购房币: "
						+ newChoosedBean.getChooseAttachContent());
			}

			// Type 1 copies the buy flow id. Only the appended last row with id "-1" opens
			// ReasonEditActivity and closes this screen; any other row waits for the right-text
			// submit. The break skips the immediate return below.
			if (actionType == 1) {
				LogUtil.i(TAG,
						"getBuyFlowId:" + mChoosedBean.getBuyFlowId());
				LogUtil.i(TAG,
						"getCustomerId:" + mChoosedBean.getCustomerId());
				newChoosedBean.setBuyFlowId(mChoosedBean.getBuyFlowId());
				newChoosedBean.setCustomerId(mChoosedBean.getCustomerId());
				if (index == mGetallConfigBasicInfoOptionBeans.size() - 1
						&& "-1".equals(mGetallConfigBasicInfoOptionBeans.get(index)
								.getConfigInfoId())) {
					ReasonEditActivity.actionToReasonEditAct(this,
							newChoosedBean, ReasonEditActivity.TYPE_BACK_SUBSCRIPTION);
					finish();
				}
				break;
			}

			// Type 4 waits for the submit button; every other config type and the sound type
			// return the choice at once.
			if (actionType != 4) {
				LogUtil.i(TAG, "ACTIONTYPE: " + newChoosedBean.getChooseName());
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN,
						newChoosedBean);
				mIntent.putExtras(mBundle);

				setDifferentResult(actionType, mIntent);
			}
			break;

		case 10000: // ****** 多选时候方法******
			LogUtil.i(TAG, "actionType_______ 客户资料:" + actionType);
			GetUserDataItemDetailOptionBean itemAtPosition = (GetUserDataItemDetailOptionBean) parent
					.getItemAtPosition(index);
			for (int i = 0; i < mDataItemDetailOptionBeans.size(); i++) {
				if (i == index) {
					// 支持多选
					if (ISMULIT_CHOOSE.equals(mCustomerDataConfigBean
							.getMultipeChoice())) {
						if (mDataItemDetailOptionBeans.get(index).isChoosed()) {
							mDataItemDetailOptionBeans.get(index).setChoosed(false);
							removedItem(mDataItemDetailOptionBeans.get(index)
									.getCustomerConfigValue());
						} else {
							// 添加值
							addItem(
									mDataItemDetailOptionBeans.get(index)
											.getCustomerConfigValue(),
									mDataItemDetailOptionBeans.get(index)
											.getCustomerConfigValueDesc());
							mDataItemDetailOptionBeans.get(index).setChoosed(true);
						}
					} else {
						// 单项选择状态
						mDataItemDetailOptionBeans.get(index).setChoosed(true);
						mUserSingleChoosedBean.setChooseId(mDataItemDetailOptionBeans
								.get(index).getCustomerConfigValue());
						mUserSingleChoosedBean.setChooseName(mDataItemDetailOptionBeans
								.get(index).getCustomerConfigValueDesc());
					}
				} else {
					if (ISMULIT_CHOOSE.equals(mCustomerDataConfigBean
							.getMultipeChoice())) {
					} else {
						mDataItemDetailOptionBeans.get(i).setChoosed(false);
					}
				}
			}
			mUserDataListItemChooseAdapter.notifyDataSetChanged();

			// Single choice submits on the click itself; setVisibleViewState hides the submit text
			// in that case. Multi choice waits for the title bar submit.
			if (!ISMULIT_CHOOSE.equals(mCustomerDataConfigBean.getMultipeChoice())) {
				// 单项选者的时候提交
				mUserDataListItemChooseAdapter.notifyDataSetChanged();

				chooseIds = new StringBuilder();
				chooseNames = new StringBuilder();

				chooseIds.append(mUserSingleChoosedBean.getChooseId());
				chooseNames.append(mUserSingleChoosedBean.getChooseName());

				// 打印筛选结果
				LogUtil.i(TAG, "最终选id： " + chooseIds.toString());
				LogUtil.i(TAG, "最终选name： " + chooseNames.toString());

				if (StringUtil.isEmpty(chooseIds.toString())
						| StringUtil.isEmpty(chooseNames.toString())) {
					Toast.makeText(this, "请选择提交的资料项", Toast.LENGTH_SHORT).show();
					break;
				}
				mSubmitUserDataChooseItemTask = (SubmitUserDataChooseItemTask) new SubmitUserDataChooseItemTask()
						.execute(mCustomerDataConfigBean.getCustomerId(),
								mCustomerDataConfigBean.getCustomerConfigId(),
								chooseIds.toString());
			} // ****** 多选时候方法end*******
			break;
		default:
			break;
		}
	}

	/**
	 * The result code comes from the actionType field; actType is only logged. Type 0 uses
	 * GoToIdentificationActivity.BASIC_IDENTIFY_RESULT and each other listed type has a fixed
	 * code. Unknown types set no result but still finish.
	 */
	private void setDifferentResult(int actType, Intent intent) {
		switch (actionType) {
		case 0:
			LogUtil.i(TAG, "认筹方式:" + actType);
			setResult(GoToIdentificationActivity.BASIC_IDENTIFY_RESULT, intent);
			break;
		case 1:
			setResult(7, intent);
			break;
		case 2:
			setResult(21, intent);
			break;
		case 3:
			setResult(19, intent);
			break;
		case 4:
			setResult(9, intent);
			break;
		case 11:
			setResult(17, intent);
			break;
		case 21:
			setResult(23, intent);
			break;
		case 31:// 在售产品选择
			LogUtil.i(TAG, "在售产品:" + actType);
			setResult(25, intent);
			break;
		case 1234: // 返回声音设置
			LogUtil.i(TAG, "声音设置:" + actType);
			setResult(35, intent);
			break;
		case 1235:
			LogUtil.i(TAG, "认证类型:" + actType);
			setResult(37, intent);
			break;
		default:
			break;
		}
		finish();
	}

	// 根据行为类型设置标题和各视图的显示状态
	private void setVisibleViewState(boolean tag) {
		// The switch sets titles and per-type visibility first, and the tag branch then overrides
		// the title notice's visibility. For example, type 4 hides the notice in the switch, but
		// tag true shows it again; only type 3 keeps it hidden.
		switch (actionType) {
		case 0:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("认筹方式选择");
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("认筹方式");
			break;
		case 1:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("退认筹理由");
			mTitleBar.setRightTextVisible(true);
			mTitleBar.setTitle("退认筹确认");
			break;
		case 2:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("销售渠道选择");
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("销售渠道");
			break;
		case 3:
			mTopLinearLayout.setVisibility(View.GONE);
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("优惠方式");
			break;
		case 4: // 放弃维护
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setVisibility(View.GONE);
			mTitleBar.setRightTextVisible(true);
			LogUtil.i(TAG, "放弃维护姓名：" + mChoosedBean.getChooseName());
			if (mChoosedBean != null) {
				etGiveUpNameEditText.setText(mChoosedBean.getChooseName());
			}
			// The title is empty when there is no name, and otherwise the name with a prefix.
			mTitleBar.setTitle(mChoosedBean.getChooseName() == null ? ""
					: "放弃" + mChoosedBean.getChooseName());
			break;
		case 11:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("意向度选择");
			mTitleBar.setRightTextVisible(true);
			mTitleBar.setTitle("意向度");
			break;
		case 21:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("签约资料选择");
			mTitleBar.setRightTextVisible(true);
			mTitleBar.setTitle("签约资料项");
			break;
		case 31:
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("在售产品选择");
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("在售产品");
			break;
		case 1234: // 消息提示音
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setVisibility(View.GONE);
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("消息提示音");

			break;
		case 1235: // 认证方式
			mTopLinearLayout.setVisibility(View.GONE);
			tvTitleNotceTextView.setText("选择认证类型");
			mTitleBar.setRightTextVisible(false);
			mTitleBar.setTitle("认证类型");
			break;
		case 10000: // 多选提交的时候存在
			mTopLinearLayout.setVisibility(View.GONE);
			mTitleBar.setRightTextVisible(true);
			mTitleBar.setRightText("提交");
			tvTitleNotceTextView.setVisibility(View.GONE);
			// Single-choice data items hide the submit text because a row click already submits.
			if (mCustomerDataConfigBean != null) {
				mTitleBar.setTitle(mCustomerDataConfigBean.getCustomerConfigName());
				if (!ISMULIT_CHOOSE
						.equals(mCustomerDataConfigBean.getMultipeChoice())) {
					mTitleBar.setRightTextVisible(false);
				}
			}
			break;
		default:
			break;
		}
		if (tag) {
			tvNodataNotceTextView.setVisibility(View.GONE);
			if (actionType == 3) {
				tvTitleNotceTextView.setVisibility(View.GONE);
			}else{
				tvTitleNotceTextView.setVisibility(View.VISIBLE);
			}
			mListContentLayout.setVisibility(View.VISIBLE);
		} else {
			// tag false is the empty or error state: only the retry text is shown.
			tvNodataNotceTextView.setVisibility(View.VISIBLE);
			tvTitleNotceTextView.setVisibility(View.GONE);
			mListContentLayout.setVisibility(View.GONE);
		}
	}

	/************************* 以下为异步获取方法 ****************************/
	private class SubmitSubcriptionTask extends
			AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = getAppContext().getApiManager()
						.submitSubscription(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				// errorMess is set on the background thread only when the API throws and is read
				// in onPostExecute. A result with a code other than "0" and no exception shows no
				// toast and leaves the screen open.
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				sendBroadcast(new Intent(
						"com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
				finish();
			} else {
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/****************** 获取客户资料项详情 ***************/
	private class GetSpecialUserDataDetailInfoTask extends
			AsyncTask<String, Void, GetUserDataItemDetailResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog();
		}

		@Override
		protected GetUserDataItemDetailResultBean doInBackground(
				String... params) {
			GetUserDataItemDetailResultBean mResult = null;
			try {
				mResult = getAppContext().getApiManager()
						.getUserDataItemDetailInfo(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(GetUserDataItemDetailResultBean result) {
			dismissDialog();
			// Each returned item is flagged against the current selection and then appended to
			// mDataItemDetailOptionBeans, the list the adapter holds.
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<GetUserDataItemDetailOptionBean> mGetUserDataItemDetailOptionBeans = result
						.getInfo();
				if (mGetUserDataItemDetailOptionBeans != null
						&& mGetUserDataItemDetailOptionBeans.size() > 0) {
					for (GetUserDataItemDetailOptionBean bean1 : mGetUserDataItemDetailOptionBeans) {

						if (ISMULIT_CHOOSE.equals(mCustomerDataConfigBean
								.getMultipeChoice())) {
							// 先判断member有没有被选中,多项选择,所以需要开辟一个新的集合，有id决定
							// 这里的选中与判断只与mDataItemDetailOptionBeans得到的item和
							// mUserDataChoosedList中得到的item比较

							if (mUserDataChoosedList != null
									&& mUserDataChoosedList.size() > 0) {
								for (ChoosedBean bean : mUserDataChoosedList) {
									// A match also back-fills the name of that multi-choice entry,
									// so a later submit joins real descriptions instead of the
									// unset names left by parseChooseConfig.
									if (bean.getChooseId()
											.equals(bean1
													.getCustomerConfigValue())) {
										LogUtil.i(
												TAG,
												"被选中的项的名字:"
														+ bean1.getCustomerConfigValueDesc());
										bean.setChooseName(bean1
												.getCustomerConfigValueDesc());
										bean1.setChoosed(true);
									}
								}
							} else {
								bean1.setChoosed(false);
							}

						} else {
							// 单项选择设置
							LogUtil.i(TAG, "单项选择设置");
							// Single choice flags the item whose value equals the stored value; a
							// stored "2" flags only the item with value "2".
							if (mCustomerDataConfigBean.getCustomerConfigValue()
									.equals(bean1.getCustomerConfigValue())) {
								bean1.setChoosed(true);
							} else {
								bean1.setChoosed(false);
							}

						}

						mDataItemDetailOptionBeans.add(bean1);

					}
					// The view state is applied only after all items are added, so the list
					// becomes visible already flagged.
					setVisibleViewState(true);
					mUserDataListItemChooseAdapter.notifyDataSetChanged();
				} else {
					setVisibleViewState(false); // 数据为空
				}
			} else {
				setVisibleViewState(false);// 错误处理,如果返回为空，
				// 访问服务器出现故障
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/****************** 提交对客户资料修改 ***************/

	private class SubmitUserDataChooseItemTask extends
			AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = getAppContext()
						.getApiManager()
						.submitUserDataChooseItem(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// On success it notifies listeners through EventBus and writes the joined ids and
				// names back into the passed bean, which is returned with result code 2.
				EventBus.getDefault().post(
						new UpdateCustomerInfoEvent(true));
				Toast.makeText(ListSingleItemSelectActivity.this, "提交成功",
						Toast.LENGTH_SHORT).show();

				mCustomerDataConfigBean.setCustomerConfigValue(chooseIds.toString());
				mCustomerDataConfigBean.setCustomerConfigValueDesc(chooseNames
						.toString());
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN,
						mCustomerDataConfigBean);
				mIntent.putExtras(mBundle);
				setResult(2, mIntent);
				finish();

			} else {
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	// 获取特定配置项
	private class GetSpecialConfigBaicInfoTask extends
			AsyncTask<String, Void, GetallConfigBasicInfoResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog();
		}

		@Override
		protected GetallConfigBasicInfoResultBean doInBackground(
				String... params) {
			GetallConfigBasicInfoResultBean mResult = null;
			try {
				mResult = getAppContext().getApiManager()
						.getAllConfigBasicInfo(params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(GetallConfigBasicInfoResultBean result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// This local shadows the field; the loop copies each item into the field list that
				// the adapter displays.
				ArrayList<GetallConfigBasicInfoOptionBean> mGetallConfigBasicInfoOptionBeans = result
						.getInfo();
				if (mGetallConfigBasicInfoOptionBeans != null
						&& mGetallConfigBasicInfoOptionBeans.size() > 0) {
					for (GetallConfigBasicInfoOptionBean bean1 : mGetallConfigBasicInfoOptionBeans) {
						ListSingleItemSelectActivity.this.mGetallConfigBasicInfoOptionBeans
								.add(bean1);
						// Preselects the option whose id equals the incoming chooseId; an empty
						// chooseId leaves every flag as the server sent it.
						if (!StringUtil.isEmpty(mChoosedBean.getChooseId())) {
							if (mChoosedBean.getChooseId().equals(
									bean1.getConfigInfoId())) {
								bean1.setChoosed(true);
							}
						}
					}
					// Type 1 always gets a trailing option with id "-1", even when the server
					// returns no reasons, so onItemClick can open the free-text reason screen.
					if (actionType == 1) {
						GetallConfigBasicInfoOptionBean mOtherOptionBean = new GetallConfigBasicInfoOptionBean();
						mOtherOptionBean.setConfigInfoId("-1");
						mOtherOptionBean.setConfigInfoDesc("其他");
						ListSingleItemSelectActivity.this.mGetallConfigBasicInfoOptionBeans
								.add(mOtherOptionBean);
					}

					setVisibleViewState(true); // 数据不为空
					mSingleListItemChooseAdapter.notifyDataSetChanged();

				} else {
					if (actionType == 1) {
						GetallConfigBasicInfoOptionBean mOtherOptionBean = new GetallConfigBasicInfoOptionBean();
						mOtherOptionBean.setConfigInfoId("-1");
						mOtherOptionBean.setConfigInfoDesc("其他");
						ListSingleItemSelectActivity.this.mGetallConfigBasicInfoOptionBeans
								.add(mOtherOptionBean);
						setVisibleViewState(true); // 数据为空
						mSingleListItemChooseAdapter.notifyDataSetChanged();
					} else {
						setVisibleViewState(false); // 数据为空
					}
				}
			} else {
				setVisibleViewState(false);// 错误处理,如果返回为空，
				// 访问服务器出现故障
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class SubmitBackSubcriptionTask extends
			AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog("提交中……");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				// Argument order is buy flow id, customer id, reason id and reason name, matching
				// the type 1 branch of onClick.
				mResult = getAppContext()
						.getApiManager()
						.submitBackSubscription(params[0], params[1],
								params[2], params[3]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(ListSingleItemSelectActivity.this, "提交成功",
						Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent(
						"com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA")); // 发送广播
				finish();
			} else {
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 放弃维护
	private class SubmitGiveUpRebackTask extends
			AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			ListSingleItemSelectActivity.this.showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = getAppContext()
						.getApiManager()
						.giveUpandRebackMaintainUser(params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(ListSingleItemSelectActivity.this, "放弃维护成功",
						Toast.LENGTH_SHORT).show();
				// Uses a different broadcast action from the subscription tasks.
				sendBroadcast(new Intent(
						"com.welronia.xms.UPDATE_NEWMAINTAIN_CALINETS_STATE"));
				finish();
			} else {
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	// 放弃维护结束

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGetSpecialConfigBaicInfoTask != null)
			cancelAsyncTask(mGetSpecialConfigBaicInfoTask);
		if (mGetSpecialUserDataDetailInfoTask != null) {
			cancelAsyncTask(mGetSpecialUserDataDetailInfoTask);
		}
		if (mSubmitUserDataChooseItemTask != null) {
			cancelAsyncTask(mSubmitUserDataChooseItemTask);
		}
		if (mSubmitBackSubcriptionTask != null) {
			cancelAsyncTask(mSubmitBackSubcriptionTask);
		}
		if (mSubmitGiveUpRebackTask != null) {
			cancelAsyncTask(mSubmitGiveUpRebackTask);
		}
		if (mGetAuthTypeListTask != null) {
			cancelAsyncTask(mGetAuthTypeListTask);
		}

	}

	/************************* 以下为异步获取方法 end ****************************/

	// 获取认证类型列表
	private class GetAuthTypeListTask extends
			AsyncTask<String, Void, MyAuthClientTypeDto> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected MyAuthClientTypeDto doInBackground(String... params) {
			MyAuthClientTypeDto result = null;
			try {
				result = getAppContext().getApiManager().getMyAuthClientType(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(MyAuthClientTypeDto result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// Reads the type list through info, then result, then authenticationType. Entries
				// with id "0" are skipped, and each remaining entry becomes a config option,
				// preselected when its id matches the incoming chooseId.
				List<MyAuthClientTypeItemBean> myAuthClientTypeItemBeans = result.getInfo().getResult().getAuthenticationType();
				if (myAuthClientTypeItemBeans != null && myAuthClientTypeItemBeans.size() > 0) {
					for (MyAuthClientTypeItemBean bean1 : myAuthClientTypeItemBeans) {
						if (!"0".equals(bean1.getId())) {
							GetallConfigBasicInfoOptionBean mOptionBean = new GetallConfigBasicInfoOptionBean();
							mOptionBean.setConfigInfoDesc(bean1.getName());
							mOptionBean.setConfigInfoId(bean1.getId());
							if (StringUtil.isEmpty(mChoosedBean.getChooseId())) {
								// 暂时无选中，全部为0，不处理
							} else {
								// 存在选中
								if (mChoosedBean.getChooseId().equals(
										mOptionBean.getConfigInfoId())) {
									mOptionBean.setChoosed(true);
								}
							}
							mGetallConfigBasicInfoOptionBeans.add(mOptionBean);
						}
					}
					setVisibleViewState(true);
				} else {
					setVisibleViewState(false);
				}
				// Refreshes the adapter in both branches, so any options added above appear even
				// when the list turns out empty.
				mSingleListItemChooseAdapter.notifyDataSetChanged();
			} else {
				setVisibleViewState(false);
				mSingleListItemChooseAdapter.notifyDataSetChanged();
				if (errorMess != null) {
					Toast.makeText(ListSingleItemSelectActivity.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
