/*
 * Collects the basic details of a subscription (action type 2) or a signing (action type 1) for
 * one customer and passes them on to SubmitSubscriptionActivity inside one shared
 * GetIdentifyDetailInfoSubscriptionBean. Callers start the screen through
 * actionToSignAppalyAndSubScriptionBasicAct, and initData reads the mode and ids from those
 * extras. In signing mode an AsyncTask fetches the existing record, fills the form and locks most
 * fields against typing. In subscription mode a background thread fetches the customer's
 * purchase-coin balance, and picker screens fill the project, house and privilege choices through
 * onActivityResult. The next-step click validates the form, writes the values into the bean and,
 * for subscriptions, checks the coin amount against the project's cap before submitting; a
 * confirmed back dialog or a CloseSubmitSubEvent from EventBus closes the screen.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.HouseSelectActivity;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoSubscriptionBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoResultBean;
import com.welronia.xms.android.dto.HouseListBuildingBean;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.CloseSubmitSubEvent;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

// 新认购、认购之基础页面
public class NewSubAndIdentBasicActivity extends BasicLoadedAct implements
		View.OnClickListener {
	private static final String TAG = "NewSubAndIdentBasicActivity";

	/**
	 * Intent extra keys written by actionToSignAppalyAndSubScriptionBasicAct and read back in
	 * initData.
	 */
	public static final String PARAMS_CUSTOMER_ID = "params_customer_id";
	/**
	 * Extra key under which onActivityResult reads the chosen house-source ChoosedBean for result
	 * code 33.
	 */
	public static final String HOUSE_SOURCE_CHOOSE_TAG = "house_source_choose_tag";
	/**
	 * Extra key under which onActivityResult reads the chosen HouseListBuildingBean for result
	 * code 39.
	 */
	public static final String HOUSE_TYPE_CHOOSE_TAG = "house_type_choose_tag";
	public static final String ACTION_INTO_THIS_PAGE_TYPE = "action_into_this_page_type";
	public static final String PARAMS_DEAL_RECORD_ID = "params_deal_record_id";
	public static final String PARAMS_SIGN_DUE_DATE_TAG = "params_sign_due_date_tag";
	public static final String PARAMS_IS_NEED_HOUSE = "params_is_need_house";
	private RelativeLayout rlHouseSouceRelativeLayout;
	private RelativeLayout rlBuyHouseFavitoRelativeLayout;

	private LinearLayout llTogherLayout;
	private TextView tvOnSaleTextView;
	private TextView tvHouseSourceTextView;
	private TextView tvBuyHousePrivateTextView;
	private EditText etRightPeople1;
	private EditText etIdentfy1;
	private EditText etRightPeople2;
	private EditText etIdentfy2;
	private EditText etSinglTotal;
	private EditText etUseHouseRmb;
	private EditText etBarginRmg;
	private TextView tvPrivateTextView;// 私客特权提示
	private TextView tvHouseNoticeTextView;

	private ImageView ivDel1;
	private ImageView ivDel2;
	private ImageView ivDel3;
	private ImageView ivDel4;
	private ImageView ivDel5;
	private ImageView ivDel6;
	private ImageView ivDel7;

	/**
	 * Last project chosen in the list picker (result 25); its attach content becomes the coin cap.
	 */
	private ChoosedBean mOnSalebChoosedBean;
	private ChoosedBean mHouseSourceBean;
	/**
	 * Privilege choice, kept between picks so the picker is handed the previous selection again.
	 */
	private ChoosedBean mRrivatecChoosedBean;
	private TextView tvAddTogtherTextView;
	private TextView tvDelToghterTextView;
	private RelativeLayout rlBarginRelativeLayout;
	private RelativeLayout rlProBasicRelativeLayout;
	private LinearLayout rlBasicDataLayout;
	private RelativeLayout rlRightPeopleLayout1;
	private RelativeLayout rlIdentifyLayout1;
	private RelativeLayout rlRightPeopleLayout2;
	private RelativeLayout rlIdentifyLayout2;
	private RelativeLayout rlSignTotallLayout;
	private RelativeLayout rlUseHouseRmbLayout;
	private RelativeLayout rlHouseTypeLayout;// 选择的房源信息

	private int mActionType;// 1 -- 签约 2 -- 认购
	private String mSignDudate;// 签约--必传
	private String mDealRecordId; // 签约--必传

	private RelativeLayout rlAddLabelLayout;
	private HouseSourceDetailBean mHouseSourceDetailBean;
	private HouseListBuildingBean mHouseListBuildingBean;
	private ChoosedBean mHouseTypeBean;
	/**
	 * Set to this in onCreate and used by the EventBus handler to finish the screen.
	 */
	private NewSubAndIdentBasicActivity instance;

	private boolean isNeedHouse;// 是否需要房源
	private String mCustomerId;
	private int userMoney = 0;
	/**
	 * Filled by result 25 or 39 and read only by checkIsCanUserMoney as the cap; it stays null
	 * until one of those results arrives, and the check treats null as zero.
	 */
	private String mCanUserMoneyStr;// 可使用的购房币数目
	private ConfirmDeleteDialogClient mConfirmNoticeClient;
	/**
	 * Kept so onDestroy can cancel the request.
	 */
	private GetSubcriptionDetailInfoTask mGetSubcriptionDetailInfoTask;// 签约需要获取数据
	/**
	 * Shared form state: starts empty for subscriptions, is replaced by the server's copy in
	 * signing mode, and is handed whole to SubmitSubscriptionActivity.
	 */
	private GetIdentifyDetailInfoSubscriptionBean mGetIdentifyDetailInfoSubscriptionBean = new GetIdentifyDetailInfoSubscriptionBean();
	/**
	 * Written by the background coin thread and read on the main thread when result 39 sets the
	 * default coin amount; it stays 0 until the fetch finishes, and also on failure.
	 */
	private int mUserHaveCoin = 0;// 用户己有购房币数目
	private Handler mHandler;
	private final int UPDATE_USERHOUSECOIN_MESSAGE = 0x123;// 可用购房币返回的进行处理的Handler
	private final int NETWORK_ERROR = 0x1001;// 网络异常

	@Override
	protected void onCreate() {
		// initUI must run before setListener and initData, because both use the views it looks up
		// and would otherwise meet null fields.
		instance = this;
		EventBus.getDefault().register(this);
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	/***
	 * 供外界调用的接口，购买
	 * 
	 * @param context
	 *            当前上下文
	 * @param state
	 *            进入当前页面的类型标志 1：签约，2：认购
	 * @param pCustomerId
	 *            客户ID
	 * @param pBuyFlowId
	 *            流程ID，此项为签约的时候必传，为认购时为null
	 * @param pDudate
	 *            签约当天的日期
	 * @param pNeedHouse
	 *            是否需要房源
	 * */
	public static void actionToSignAppalyAndSubScriptionBasicAct(
			Context context, int state, String pCustomerId,
			String pBuyFlowId, String pDudate, String pNeedHouse) {
		// pBuyFlowId is stored under the deal record key, and pNeedHouse is later compared with
		// "1" to decide whether a house number is required.
		Intent intent = new Intent(context, NewSubAndIdentBasicActivity.class);
		intent.putExtra(ACTION_INTO_THIS_PAGE_TYPE, state);
		intent.putExtra(PARAMS_CUSTOMER_ID, pCustomerId);
		intent.putExtra(PARAMS_DEAL_RECORD_ID, pBuyFlowId);
		intent.putExtra(PARAMS_SIGN_DUE_DATE_TAG, pDudate);
		intent.putExtra(PARAMS_IS_NEED_HOUSE, pNeedHouse);
		context.startActivity(intent);
	}

	private void initUI() {
		setContentView(R.layout.new_sub_and_identify_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		tvOnSaleTextView = (TextView) findViewById(R.id.sub_identify_house_type_content);// 在售项目
		rlHouseSouceRelativeLayout = (RelativeLayout) findViewById(R.id.sign_basic_housesource_info_layout);
		tvHouseSourceTextView = (TextView) findViewById(R.id.sign_subscription_housesource_content_text);
		tvHouseNoticeTextView = (TextView) findViewById(R.id.sign_subscription_housesource_notice_text);
		rlHouseTypeLayout = (RelativeLayout) findViewById(R.id.sign_basic_housesource_type_layout);
		rlBasicDataLayout = (LinearLayout) findViewById(R.id.content_time_layout);
		rlRightPeopleLayout1 = (RelativeLayout) findViewById(R.id.sign_applay_right_people1_layout);
		rlIdentifyLayout1 = (RelativeLayout) findViewById(R.id.sign_applay_identfy_unmber1_layout);
		rlRightPeopleLayout2 = (RelativeLayout) findViewById(R.id.sign_applay_right_people2_layout);
		rlIdentifyLayout2 = (RelativeLayout) findViewById(R.id.sign_applay_identfy_unmber2_layout);
		rlSignTotallLayout = (RelativeLayout) findViewById(R.id.sign_total_price_layout);
		rlUseHouseRmbLayout = (RelativeLayout) findViewById(R.id.sign_use_house_rmb_layout);
		rlBuyHouseFavitoRelativeLayout = (RelativeLayout) findViewById(R.id.sign_buy_house_private_layout);
		tvPrivateTextView = (TextView) findViewById(R.id.sign_buy_house_private_notice_text);
		tvBuyHousePrivateTextView = (TextView) findViewById(R.id.sign_buy_house_private_content_text);// 认购项目私客特权数
		etRightPeople1 = (EditText) findViewById(R.id.sign_applay_right_people1_content_edit);
		etIdentfy1 = (EditText) findViewById(R.id.sign_applay_identfy_unmber1_content_edit);
		etRightPeople2 = (EditText) findViewById(R.id.sign_applay_right_people2_content_text);
		etIdentfy2 = (EditText) findViewById(R.id.sign_applay_right_identfy_number2_content_text);
		llTogherLayout = (LinearLayout) findViewById(R.id.sign_applay_togther_peoplay_layout);
		tvAddTogtherTextView = (TextView) findViewById(R.id.subcripiton_bargain_add_right_people_layout);
		tvDelToghterTextView = (TextView) findViewById(R.id.sign_applay_right_people2_delete);// 删除共有人
		rlAddLabelLayout = (RelativeLayout) findViewById(R.id.subcripiton_bargain_add_layout);
		etSinglTotal = (EditText) findViewById(R.id.sign_total_price_content_text);
		etUseHouseRmb = (EditText) findViewById(R.id.sign_use_house_rmb_content_text);
		etBarginRmg = (EditText) findViewById(R.id.subcripiton_bargain_money_content_text);
		rlBarginRelativeLayout = (RelativeLayout) findViewById(R.id.subcripiton_bargain_main_layout);
		// Keeps the earnest a decimal with at most two places. A leading dot is removed. When the
		// fourth character from the end is a dot, a third decimal was typed, and the character
		// before the cursor is deleted. Example: typing 3 after 1.23 gives 1.233, which has length
		// 5 and a dot at index 1, so the 3 at the cursor is removed. The delete runs the watcher
		// again on the shorter text, which then passes.
		etBarginRmg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					if (s.charAt(0) == '.') {
						Toast.makeText(NewSubAndIdentBasicActivity.this,
								"不能以小数点开头", Toast.LENGTH_SHORT).show();
						s.delete(0, 1); // 删除小数点
					} else {
						// With a leading dot ruled out, a dot followed by three digits needs at
						// least five characters, e.g. 0.123.
						if (s.length() >= 5) {
							if (s.charAt(s.length() - 4) == '.') {
								int index = etBarginRmg.getSelectionStart();
								s.delete(index - 1, index);
								Toast.makeText(NewSubAndIdentBasicActivity.this,
										"最多输入两位小数", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		// Same two rules for the total price. Here the toast comes before the delete, which leaves
		// the result unchanged.
		etSinglTotal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					if (s.charAt(0) == '.') {
						Toast.makeText(NewSubAndIdentBasicActivity.this,
								"不能以小数点开头", Toast.LENGTH_SHORT).show();
						s.delete(0, 1); // 删除小数点
					} else {
						if (s.length() >= 5) {
							if (s.charAt(s.length() - 4) == '.') {
								Toast.makeText(NewSubAndIdentBasicActivity.this,
										"最多输入两位小数", Toast.LENGTH_SHORT).show();
								int index = etSinglTotal.getSelectionStart();
								s.delete(index - 1, index);
							}
						}
					}
				}

			}
		});

	}

	private void registBroadCast() {

	}

	/**
	 * A missing intent returns before any mode is set, so the title, the handler and the data
	 * fetch all stay unset.
	 */
	private void initData() {
		mIntent = getIntent();
		if (mIntent == null)
			return;
		mCustomerId = mIntent.getStringExtra(PARAMS_CUSTOMER_ID);
		// Defaults to 0 when the extra is absent, which matches neither mode branch below.
		mActionType = mIntent.getIntExtra(ACTION_INTO_THIS_PAGE_TYPE, 0);
		mDealRecordId = mIntent.getStringExtra(PARAMS_DEAL_RECORD_ID);
		mSignDudate = mIntent.getStringExtra(PARAMS_SIGN_DUE_DATE_TAG);
		// Created on the main thread, so handleMessage runs there and may touch views. It closes
		// the progress dialog first, because the coin thread posts exactly one message whether the
		// fetch succeeds or fails.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case UPDATE_USERHOUSECOIN_MESSAGE:// 获取用可用相关数据并输出
					etUseHouseRmb.setText(String.valueOf(mUserHaveCoin));
					break;
				case NETWORK_ERROR:// 网络异常
					ToastTools.show(NewSubAndIdentBasicActivity.this,
							R.string.common_toast_connect_error_other);
					break;
				default:
					break;
				}
			}
		};
		// Only "1" (in any case) makes a house number required and hides the notice. Any other
		// non-empty value makes it optional and shows the notice. An absent or empty value makes
		// it optional with the notice hidden.
		String needHouse = mIntent.getStringExtra(PARAMS_IS_NEED_HOUSE);
		LogUtil.i(TAG, "NEEDHOUSE: " + needHouse);
		if (!StringUtil.isEmpty(needHouse)) {
			if ("1".equalsIgnoreCase(needHouse)) {
				isNeedHouse = true;
				tvHouseNoticeTextView.setVisibility(View.GONE);
			} else {
				isNeedHouse = false;
				tvHouseNoticeTextView.setVisibility(View.VISIBLE);
			}
		} else {
			isNeedHouse = false;
			tvHouseNoticeTextView.setVisibility(View.GONE);
		}
		// Owner, id and coin fields lose their key listener so they cannot be typed into.
		// House-type picking, the earnest row and the co-owner add and delete controls are
		// switched off. The record is then fetched by customer id and deal record id.
		if (mActionType == 1) {// 签约
			mTitleBar.setTitle("签约");
			etRightPeople1.setKeyListener(null);
			etIdentfy1.setKeyListener(null);
			etRightPeople2.setKeyListener(null);
			etIdentfy2.setKeyListener(null);
			etUseHouseRmb.setKeyListener(null);
			rlHouseTypeLayout.setEnabled(false);
			rlBarginRelativeLayout.setVisibility(View.GONE);
			tvHouseNoticeTextView.setVisibility(View.GONE);
			rlAddLabelLayout.setVisibility(View.GONE);
			tvDelToghterTextView.setVisibility(View.GONE);
			// The parameter order matches params[0] and params[1] in doInBackground.
			mGetSubcriptionDetailInfoTask = (GetSubcriptionDetailInfoTask) new GetSubcriptionDetailInfoTask()
					.execute(new String[] { mCustomerId, mDealRecordId });
		} else if (mActionType == 2) {// 认购
			mTitleBar.setTitle("认购");

			// The dialog opened here is closed by mHandler once the thread reports back.
			showDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					int messageWhat = UPDATE_USERHOUSECOIN_MESSAGE;
					try {
						// The balance arrives as a string. A value that is not a number falls into
						// the general catch, becomes 0 and still sends the normal update message.
						mUserHaveCoin = Integer.parseInt(getAppContext()
								.getApiManager().getCoin(mCustomerId)
								.getInfo().getPurchaseCurrency());
					} catch (MessagingException e) {
						e.printStackTrace();
						mUserHaveCoin = 0;
						// Only exception type 1 switches the message to the network-error toast;
						// other MessagingException types still show 0 through the update message.
						if (e.getExceptionType() == 1) {
							messageWhat = NETWORK_ERROR;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mUserHaveCoin = 0;
					} finally {
						// Sent in finally so that the dialog is dismissed on every path.
						mHandler.sendEmptyMessage(messageWhat);
					}

				}
			}).start();
		}

	}

	private void setListener() {
		mTitleBar.setOnClickListener(this);
		rlHouseSouceRelativeLayout.setOnClickListener(this);
		rlBuyHouseFavitoRelativeLayout.setOnClickListener(this);
		tvAddTogtherTextView.setOnClickListener(this);
		rlHouseTypeLayout.setOnClickListener(this);
		tvDelToghterTextView.setOnClickListener(this);
	}

	/**
	 * Picker screens are started for a result here, and their answers come back in
	 * onActivityResult keyed by result code.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.title_img_left:
			backNoticeDialog();
			break;
		case R.id.sign_basic_housesource_info_layout:
			// The house source can only be picked in subscription mode; in signing mode this row
			// does nothing.
			if (mActionType == 2) {
				intent = new Intent(this, HouseSourceActivityA.class);
				intent.putExtra("TYPE_EXTRA", 2);
				startActivityForResult(intent, 32);
			}
			break;
		case R.id.sign_basic_pro_info_layout:// 选择在售项目
			// A fresh bean is built on each click, so the picker starts with only the customer id
			// and no earlier choice.
			mOnSalebChoosedBean = new ChoosedBean();
			if (mActionType == 2) {
				intent = new Intent(this, ListSingleItemSelectActivity.class);
				intent.putExtra("action_into_this_state", 31);
				bundle = new Bundle();
				mOnSalebChoosedBean.setCustomerId(mCustomerId);
				bundle.putSerializable("user_data_single_choose_bean",
						mOnSalebChoosedBean);
				intent.putExtras(bundle);
				startActivityForResult(intent, 24);
			}
			break;
		case R.id.sign_buy_house_private_layout:// 购房私客特权
			// Reused when already present, so the picker receives the previously chosen privilege.
			if (mRrivatecChoosedBean == null) {
				mRrivatecChoosedBean = new ChoosedBean();
			}
			intent = new Intent(this, ListSingleItemSelectActivity.class);
			intent.putExtra("action_into_this_state", 3);
			bundle = new Bundle();
			bundle.putSerializable("user_data_single_choose_bean",
					mRrivatecChoosedBean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 18);
			break;
		case R.id.subcripiton_bargain_add_right_people_layout:// 添加认购共有人
			// The visibility of this block is what the next-step check reads to decide whether the
			// co-owner fields must be filled in pairs.
			llTogherLayout.setVisibility(View.VISIBLE);
			tvAddTogtherTextView.setVisibility(View.GONE);
			break;
		case R.id.sign_applay_right_people2_delete:// 删除认购共有人
			llTogherLayout.setVisibility(View.GONE);
			tvAddTogtherTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.sign_basic_housesource_type_layout:
			intent = new Intent(this, HouseSelectActivity.class);
			intent.putExtra("CUSTOMER_ID_EXTRA", mCustomerId);
			startActivityForResult(intent, 38);
			break;
		case R.id.title_right:
		case R.id.title_img_right:// 下一步
			// Both title-right ids lead here. All inputs are read first; validation runs only for
			// subscriptions, and signing passes just the total price on.
			String right1 = etRightPeople1.getText().toString().trim();
			String identify1 = etIdentfy1.getText().toString().trim();
			String right2 = etRightPeople2.getText().toString().trim();
			String identify2 = etIdentfy2.getText().toString().trim();
			String total = etSinglTotal.getText().toString().trim();
			String houseRmb = etUseHouseRmb.getText().toString().trim();
			String barginRmb = etBarginRmg.getText().toString().trim();
			String onSalePro = tvOnSaleTextView.getText().toString().trim();
			String houseSource = tvHouseSourceTextView.getText().toString()
					.trim();
			if (mActionType == 2) {
				if (StringUtil.isEmpty(onSalePro)) {
					Toast.makeText(this, " 请选择房源类型", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (isNeedHouse) {
					if (StringUtil.isEmpty(houseSource)) {
						Toast.makeText(this, " 请选择房源号", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				// 产权人姓名和身份证号只填了其中一项时
				if (StringUtil.isEmpty(right1) ^ StringUtil.isEmpty(identify1)) {
					Toast.makeText(this, " 请补全产权人姓名和产权人身份证号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (llTogherLayout.getVisibility() == View.VISIBLE) {
					// 添加了共有人，但姓名和身份证号只填了其中一项时
					if (StringUtil.isEmpty(right2)
							^ StringUtil.isEmpty(identify2)) {
						Toast.makeText(this, " 请补全共有产权人姓名和共有产权人身份证号",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (StringUtil.isEmpty(total)) {
					etSinglTotal.requestFocus();
					Toast.makeText(this, " 请输入签约总价", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// replace removes every dot, so "120." becomes "120". The field is rewritten
					// to show what will be sent.
					if (total.endsWith(".")) {
						total = total.replace(".", "");
						etSinglTotal.setText(total);
					}
				}
				if (!StringUtil.isEmpty(barginRmb)) {
					if (barginRmb.endsWith(".")) {
						barginRmb = barginRmb.replace(".", "");
						etBarginRmg.setText(barginRmb);
					}
				}
			}
			// The bean is set at declaration, but in signing mode a server reply with no info
			// replaces it with null, and then nothing is submitted.
			if (mGetIdentifyDetailInfoSubscriptionBean != null) {
				if (mActionType == 2) {// 认购
					mGetIdentifyDetailInfoSubscriptionBean.setSignPrice(total);
					// Owners are packed as name/id,name/id, the form that getRightAndIdenty parses
					// back. Empty co-owner fields still add the comma and slash, e.g. "A/1,/".
					mGetIdentifyDetailInfoSubscriptionBean.setPropertyOwner(right1 + "/"
							+ identify1 + "," + right2 + "/" + identify2);
					// An empty coin field is sent as "0".
					mGetIdentifyDetailInfoSubscriptionBean.setGoldAmount(houseRmb == null
							|| houseRmb.isEmpty() ? "0" : houseRmb);
					mGetIdentifyDetailInfoSubscriptionBean.setEarnest(barginRmb);
					mGetIdentifyDetailInfoSubscriptionBean.setSignDueDate(mSignDudate);
					// Subscriptions are submitted inside the coin check, which can stop them with
					// a toast.
					checkIsCanUserMoney(mCanUserMoneyStr);
				} else if (mActionType == 1) {// 签约
					// Signing sends only the edited total price; every other field keeps the
					// server's values.
					mGetIdentifyDetailInfoSubscriptionBean.setSignPrice(total);
					LogUtil.i("___",
							" 签约总价:"
									+ mGetIdentifyDetailInfoSubscriptionBean.getSignPrice());
					SubmitSubscriptionActivity
							.actionToSubmitSubscriptionAct(this, mCustomerId,
									mGetIdentifyDetailInfoSubscriptionBean, mActionType,
									mDealRecordId);
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.i(TAG, "resultCode: " + resultCode);
		if (intent != null) {
			switch (resultCode) {
			case 19: {// 私客购房特权
				mRrivatecChoosedBean = (ChoosedBean) intent
						.getSerializableExtra("user_data_single_choose_bean");
				// The choice goes into both the label and the bean's promotion fields, and the
				// prompt text is hidden.
				if (mRrivatecChoosedBean != null) {
					tvBuyHousePrivateTextView.setText(mRrivatecChoosedBean
							.getChooseName());
					tvPrivateTextView.setVisibility(View.GONE);
					mGetIdentifyDetailInfoSubscriptionBean.setPromotionType(mRrivatecChoosedBean
							.getChooseId());
					mGetIdentifyDetailInfoSubscriptionBean
							.setPromotionTypeDesc(mRrivatecChoosedBean
									.getChooseName());
				}
				break;
			}
			case 33:// 房源
				mHouseSourceBean = (ChoosedBean) intent
						.getSerializableExtra(HOUSE_SOURCE_CHOOSE_TAG);
				// Showing the chosen house also hides the optional-house notice.
				if (mHouseSourceBean != null) {
					tvHouseSourceTextView.setText(mHouseSourceBean.getChooseName());
					tvHouseSourceTextView.setVisibility(View.VISIBLE);
					tvHouseNoticeTextView.setVisibility(View.GONE);
					mGetIdentifyDetailInfoSubscriptionBean.setHouseSourceId(mHouseSourceBean
							.getChooseId());
					mGetIdentifyDetailInfoSubscriptionBean.setHouseSourceDesc(mHouseSourceBean
							.getChooseName());
				}
				break;
			case 25: // 在售房源
				mOnSalebChoosedBean = (ChoosedBean) intent
						.getSerializableExtra("user_data_single_choose_bean");
				LogUtil.i(TAG, "mOnSalebChoosedBean: " + mOnSalebChoosedBean);
				if (mOnSalebChoosedBean != null) {
					LogUtil.i(TAG,
							"mOnSalebChoosedBean: "
									+ mOnSalebChoosedBean.getChooseName());
					tvOnSaleTextView.setText(mOnSalebChoosedBean.getChooseName());
					mGetIdentifyDetailInfoSubscriptionBean
							.setBuildingSellingDesc(mOnSalebChoosedBean
									.getChooseName());
					mGetIdentifyDetailInfoSubscriptionBean.setOnSaleProId(mOnSalebChoosedBean
							.getChooseId());
					// The project's attached content is kept as the coin cap for
					// checkIsCanUserMoney.
					mCanUserMoneyStr = mOnSalebChoosedBean
							.getChooseAttachContent();
					LogUtil.i(TAG, "获取到的可使用的购房币数目: " + mCanUserMoneyStr);
				}
				break;
			// Overwrites the project id and description that result 25 may have set, and also sets
			// the default coin amount.
			case 39:// 选择房源类型后返回
				mHouseListBuildingBean = (HouseListBuildingBean) intent
						.getSerializableExtra(HOUSE_TYPE_CHOOSE_TAG);
				if (mHouseListBuildingBean != null) {
					tvOnSaleTextView.setText(mHouseListBuildingBean.buildingNo);
					tvOnSaleTextView.setVisibility(View.VISIBLE);
					LogUtil.i(TAG, "mHouseListBuildingBean.buildingSellingId__________________: " + mHouseListBuildingBean.buildingSellingId);
					mGetIdentifyDetailInfoSubscriptionBean
							.setOnSaleProId(mHouseListBuildingBean.buildingSellingId);
					mGetIdentifyDetailInfoSubscriptionBean
							.setBuildingSellingDesc(mHouseListBuildingBean.buildingNo);
					mGetIdentifyDetailInfoSubscriptionBean
							.setManagerType(mHouseListBuildingBean.managerType);
					mCanUserMoneyStr = mHouseListBuildingBean.canUserGold;// 可以使用的购房币

					// Cleared first, so an amount from an earlier pick does not remain when coins
					// are not allowed for this house.
					etUseHouseRmb.setText("");
					LogUtil.i(TAG, "可使用购房币: " + mHouseListBuildingBean.canUserGold);
					if (!StringUtil.isEmpty(mCanUserMoneyStr)) {
						// A cap that fails to parse stays 0 and is treated as no coins allowed.
						int allowUseGold = 0;
						try {
							allowUseGold = Integer.parseInt(mCanUserMoneyStr);
						} catch (Exception e) {
						}
						// The default is the smaller of owned coins and cap. A cap of 30 with 100
						// owned fills 30; a cap of 30 with 20 owned fills 20; a cap of 0 or below
						// disables the field.
						if (allowUseGold <= 0) {
							etUseHouseRmb.setHint("不能使用购房币");
							etUseHouseRmb.setEnabled(false);
						} else if (mUserHaveCoin > allowUseGold) {
							// 如果用户拥有的币大于设置的，则设置允许输入的金额是设置的目数
							etUseHouseRmb.setText(allowUseGold + "");
							etUseHouseRmb.setEnabled(true);
						} else {
							// 否则使用用户拥有的币数
							etUseHouseRmb.setText(mUserHaveCoin + "");
							etUseHouseRmb.setEnabled(true);
						}
					} else {
						etUseHouseRmb.setHint("不能使用购房币");
						etUseHouseRmb.setEnabled(false);
					}
				}
				break;
			default:
				break;
			}
		}
		// The superclass still receives every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 判断用户可使用多少购房币
	 * */
	private void checkIsCanUserMoney(String pCanuserMoney) {
		// Compares the entered coins with the cap and launches the submit screen when the amount
		// fits. Example: cap "50" with an entry of "80" shows the at-most-50 toast. An empty entry
		// counts as 0 and always passes. A null cap counts as 0, so any positive entry is refused.
		int canUserMoney = 0;// 最多使用多少购房币
		int inputUseHouseRmb = 0;// 要使用的购房币
		// 如果可使用的购房币返回为空时视为不能使用购房币
		if (StringUtil.isEmpty(pCanuserMoney)) {
			canUserMoney = 0;
		} else {
			try {
				canUserMoney = Integer.parseInt(pCanuserMoney);
			} catch (Exception e) {
				e.printStackTrace();
				canUserMoney = 0;
				LogUtil.e(TAG, "获取可使用购房比出错");
			}
		}
		if (StringUtil.isEmpty(etUseHouseRmb.getText().toString().trim())) {
			inputUseHouseRmb = 0;
		} else {
			try {
				inputUseHouseRmb = Integer.parseInt(etUseHouseRmb.getText()
						.toString().trim());
			} catch (Exception e) {
				// A non-integer entry such as "12.5" stops here with a format toast, and nothing
				// is submitted.
				Toast.makeText(NewSubAndIdentBasicActivity.this,
						"请输入正确格式的购房比数量", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (canUserMoney >= inputUseHouseRmb) {
			// 可以继续跳转
			SubmitSubscriptionActivity.actionToSubmitSubscriptionAct(this,
					mCustomerId, mGetIdentifyDetailInfoSubscriptionBean, mActionType);
		} else {
			Toast.makeText(NewSubAndIdentBasicActivity.this,
					"最多只能使用" + canUserMoney + "购房币", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 将获取到的数据加载进View中
	 * */
	private void loadDatatoView(
			GetIdentifyDetailInfoSubscriptionBean mGetIdentifyDetailInfoSubscriptionBean) {
		// The parameter shares the field's name and is what is read here. One parsed owner fills
		// the first pair. Two also show the co-owner block, with its delete control hidden.
		ArrayList<TaskBean> taskBeans = getRightAndIdenty(mGetIdentifyDetailInfoSubscriptionBean
				.getPropertyOwner());// 判断产品所有者是不是包含共有人
		if (taskBeans != null && taskBeans.size() > 0) {// 解析出产权人信息时
			etRightPeople1.setText(taskBeans.get(0).getKey());
			etIdentfy1.setText(taskBeans.get(0).getValue());
			if (taskBeans.size() == 2) {// 如果是有两个
				etRightPeople2.setText(taskBeans.get(1).getKey());
				etIdentfy2.setText(taskBeans.get(1).getValue());
				llTogherLayout.setVisibility(View.VISIBLE);
				tvDelToghterTextView.setVisibility(View.GONE);
			}
		}
		etSinglTotal.setText(mGetIdentifyDetailInfoSubscriptionBean.getSignPrice());
		// An empty coin amount is shown as "0".
		etUseHouseRmb
				.setText(StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean
						.getGoldAmount()) ? "0" : mGetIdentifyDetailInfoSubscriptionBean
						.getGoldAmount());
		tvOnSaleTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getBuildingSellingDesc());// 在售项目
		tvHouseSourceTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getHouseSourceDesc());// 房源
		tvHouseNoticeTextView.setVisibility(View.GONE);
		tvBuyHousePrivateTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getPromotionTypeDesc());// 私客特权名称

		tvPrivateTextView.setVisibility(View.GONE);
	}

	/**
	 * 返回产品所有者的真实信息
	 * */
	private ArrayList<TaskBean> getRightAndIdenty(String mess) {
		// Parses "name/id,name/id" into TaskBeans, with the name as key and the id as value.
		// Returns null for empty input or when there is neither a comma nor a slash. Each comma
		// part split on "/" gives name and id for two pieces, a name only for one, and is dropped
		// for any other count. "A/1,/" yields one entry because "/".split("/") returns an empty
		// array. "/,B/2" yields only B, which the caller shows as the first owner.
		ArrayList<TaskBean> taskBeans;
		if (StringUtil.isEmpty(mess)) {
			return null;
		}
		if (!mess.contains(",") && !mess.contains("/"))
			return null;// 当数据中不包含，和/时，此时说明该字段可能不符合规定
		taskBeans = new ArrayList<TaskBean>();
		String[] mesg = mess.split(",");
		// split never returns null; input made only of commas gives an empty array, which returns
		// null here.
		if (mesg == null || mesg.length == 0)
			return null;
		for (int i = 0; i < mesg.length; i++) {
			TaskBean mTaskBean = new TaskBean();
			String[] beanString = mesg[i].split("/");
			if (beanString.length == 2) {
				mTaskBean.setKey(beanString[0]);
				mTaskBean.setValue(beanString[1]);
				taskBeans.add(mTaskBean);
			} else if (beanString.length == 1) {// 这个时候只填了用户姓名
				mTaskBean.setKey(beanString[0]);
				taskBeans.add(mTaskBean);
			}
		}
		return taskBeans;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LogUtil.i(TAG, "界面销毁！！！！！！！！！！");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The confirm dialog is shown and the key is consumed; the screen closes only on confirm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.i(TAG, "BACK!!!!!!!!!!!!!!");
			backNoticeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * 点击返回时提示用户是否放弃。点击确定是销毁页面，点击取消是关闭对话框
	 */
	private void backNoticeDialog() {
		// Any other mode leaves the message empty, but the dialog is still shown.
		String noticeMes = "";
		if (mActionType == 2) {
			noticeMes = "确定要放弃认购？";
		}
		if (mActionType == 1) {
			noticeMes = "确定要放弃签约？";
		}
		mConfirmNoticeClient = new ConfirmDeleteDialogClient("取消", "确定",
				R.drawable.bg_green_selector, R.drawable.bg_green_selector,
				this, noticeMes, 0, 0, R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {
						finish();
					}
				});
		// Confirming calls finish; cancelling or touching outside only dismisses the dialog.
		mConfirmNoticeClient.setCanceledOnTouchOutside(true);
		mConfirmNoticeClient.show();
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask skips onPostExecute, so the result is not applied to a destroyed
		// screen.
		if (mGetSubcriptionDetailInfoTask != null) {
			mGetSubcriptionDetailInfoTask.cancel(true);
		}
		super.onDestroy();
		// After this the screen no longer receives CloseSubmitSubEvent.
		EventBus.getDefault().unregister(this);
		LogUtil.i(TAG, "onDestroy__");
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	/***
	 * 网络请求获取签约的数据,其中注意在获取签约数据的过程中可能会失败
	 * */
	private class GetSubcriptionDetailInfoTask extends
			AsyncTask<String, Void, GetIdentifyDetailInfoResultBean> {
		/**
		 * Set on the worker thread when a MessagingException is caught and shown in onPostExecute.
		 * Other exception types are not caught here.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected GetIdentifyDetailInfoResultBean doInBackground(String... params) {
			GetIdentifyDetailInfoResultBean result = null;
			try {
				result = getAppContext().getApiManager().getIdentifyDetailInfo(
						params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetIdentifyDetailInfoResultBean result) {
			dismissDialog();
			// Success needs a non-null result with result code "0". The info then replaces the
			// shared bean and, in signing mode, fills the views; any failure without a caught
			// message shows the generic text.
			if (result != null && "0".equals(result.getResultCode())) {
				mGetIdentifyDetailInfoSubscriptionBean = result.getInfo();
				if (mGetIdentifyDetailInfoSubscriptionBean != null) {
					if (mActionType == 1) {
						loadDatatoView(mGetIdentifyDetailInfoSubscriptionBean);
					}
				} else {
					Toast.makeText(NewSubAndIdentBasicActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(NewSubAndIdentBasicActivity.this,
						errorMess != null ? errorMess : "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	/*---------------------------EventBus事件处理---------------------------------------*/
	public void onEventMainThread(CloseSubmitSubEvent event) {
		// EventBus calls this on the main thread. A close event with isClose true finishes the
		// screen.
		if (event.isClose() && instance != null) {
			instance.finish();
		}
	}

	/*--EventBus事件处理结束--*/
}
