/*
 * Collects the data for a customer's signing (mode 1) or subscription (mode 2) and hands it to
 * SubmitSubscriptionActivity. The mode and ids come from the launching intent read in initData. In
 * signing mode most fields are locked and filled from a server record loaded by
 * GetSubcriptionDetailInfoTask. In subscription mode the user picks an on-sale product, a house
 * source and a promotion in child activities, and onActivityResult writes each pick into the
 * shared mGetIdentifyDetailInfoSubscriptionBean. The title bar's right action validates the
 * inputs, copies them into that same bean, opens the submit page and finishes; the back key and
 * left title action ask for confirmation first.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoSubscriptionBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoResultBean;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

/**
 * 
 * 底下请求个接口实现1,签约总价输入校验 2,签约输入款是否大于签约总价 3,获取更新的数据
 * 
 * 
 */
public class SignAppalyAndSubScriptionBasicActivity extends BasicLoadedAct
		implements View.OnClickListener {

	/**
	 * Log tag passed to every LogUtil call in this activity.
	 */
	private static final String TAG = "SignAppalyAndSubScriptionBasicActivity";

	/**
	 * Intent extra key for the page mode int: 1 means signing, 2 means subscription; the default 0
	 * sets no title and starts no load.
	 */
	public static final String ACTION_INTO_THIS_PAGE_TYPE = "action_into_this_page_type";

	/**
	 * Extra key under which a picked house source is read back in onActivityResult when the result
	 * code is 33.
	 */
	public static final String HOUSE_SOURCE_CHOOSE_TAG = "house_source_choose_tag";
	// 截取上个页面传过来的客户类型的id
	public static final String PARAMS_CUSTOMER_ID = "params_customer_id";

	// 截取上个页面传过来的客户的当前交易记录id
	public static final String PARAMS_DEAL_RECORD_ID = "params_deal_record_id";
	// 截取上个页面传过来的客户的有效日期的字段：用于签约录入
	public static final String PARAMS_SIGN_DUE_DATE_TAG = "params_sign_due_date_tag";

	/**
	 * Extra key for a string flag; only "1", compared case-insensitively, makes the house source
	 * required and shows the notice text.
	 */
	public static final String PARAMS_IS_NEED_HOUSE = "params_is_need_house";

	/**
	 * Page mode read once in initData; onClick, onPostExecute and backNoticeDialog all branch on
	 * it being 1 or 2.
	 */
	private int mActionType;

	/**
	 * Customer id from the intent; sent as the first load parameter, set on the product picker
	 * bean and forwarded to the submit page.
	 */
	private String mCustomerId;

	/**
	 * Deal record id from the intent; the second load parameter, and forwarded to the submit page
	 * only in signing mode.
	 */
	private String mDealRecordId;

	// 签约段：跳转到下个界面中的签约的有效时间
	private String mSignDudate;

	// 订阅的参数
	// 基础资料
	private RelativeLayout rlProBasicRelativeLayout;

	private TextView tvOnSaleTextView;

	private RelativeLayout rlHouseSouceRelativeLayout;

	private TextView tvHouseSourceTextView;

	private LinearLayout rlBasicDataLayout;
	// 产权人1
	private RelativeLayout rlRightPeopleLayout1;

	private RelativeLayout rlIdentifyLayout1;

	private RelativeLayout rlRightPeopleLayout2;

	private RelativeLayout rlIdentifyLayout2;

	private RelativeLayout rlSignTotallLayout;

	private RelativeLayout rlBarginRelativeLayout;

	private RelativeLayout rlUseHouseRmbLayout;

	private LinearLayout rlBuyHouseFavitoRelativeLayout;

	private TextView tvBuyHousePrivateTextView;

	private EditText etRightPeople1;
	private EditText etIdentfy1;
	private EditText etRightPeople2;
	private EditText etIdentfy2;
	private EditText etSinglTotal;
	private EditText etUseHouseRmb;
	private EditText etBarginRmg;

	// 布尔值：标志参数是否是客户需要买的房源：true,，需要作为的请求接口的参数，
	// false：不需要作为请求接口的参数
	private boolean isNeedHouse;

	private TextView tvHouseNoticeTextView;

	// 房间类型
	private ChoosedBean mHouseTypeBean;

	// 购房比生意
	private ChoosedBean mRrivatecChoosedBean;

	// 在售产品
	private ChoosedBean mOnSalebChoosedBean;

	/** 下一步：房源ID参数 **/
	private ChoosedBean mHouseSourceBean;

	/**
	 * Count of house coins the customer may use, taken as raw text from the chosen product's
	 * attach content when result code 25 arrives; parsed in checkIsCanUserMoney.
	 */
	private String mCanUserMoneyStr;

	private int userMoney = 0;

	/**
	 * Clear icons beside the inputs; each one, when clicked, empties its matching field in
	 * onClick.
	 */
	private ImageView ivDel1;

	private ImageView ivDel2;

	private ImageView ivDel3;

	private ImageView ivDel4;

	private ImageView ivDel5;
	private ImageView ivDel6;

	private ImageView ivDel7;

	// 提示窗口
	private ConfirmDeleteDialogClient mConfirmNoticeClient;

	// 为获取用户需要认购的房源数据

	private HouseSourceDetailBean mHouseSourceDetailBean;

	// 要封装的接口认购的实体类
	private GetIdentifyDetailInfoSubscriptionBean mGetIdentifyDetailInfoSubscriptionBean = new GetIdentifyDetailInfoSubscriptionBean();

	/**
	 * Held so onDestroy can cancel the load; it is only assigned in signing mode, so it stays null
	 * in subscription mode.
	 */
	private GetSubcriptionDetailInfoTask mGetSubcriptionDetailInfoTask;

	@Override
	protected void onCreate() {
		// initUI must run first, because setListener and initData use the views and mTitleBar it
		// binds.
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	/**
	 * Launches this page with the five extras that initData reads; needhouse is passed as a
	 * string, and only "1" turns on the house requirement.
	 */
	public static void actionToSignAppalyAndSubScriptionBasicAct(
			Context context, int state, String pCustomerId,
			String pBuyFlowId, String pDudate,String needhouse) {
		Intent intent = new Intent(context,
				SignAppalyAndSubScriptionBasicActivity.class);
		intent.putExtra(ACTION_INTO_THIS_PAGE_TYPE, state);
		intent.putExtra(PARAMS_CUSTOMER_ID, pCustomerId);
		intent.putExtra(PARAMS_DEAL_RECORD_ID, pBuyFlowId);
		intent.putExtra(PARAMS_SIGN_DUE_DATE_TAG, pDudate);
		intent.putExtra(PARAMS_IS_NEED_HOUSE,needhouse);
		context.startActivity(intent);
	}

	private void initUI() {
		// Binds every view by id; mTitleBar is an inherited field that the later steps depend on.
		setContentView(R.layout.customer_sign_apply_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		rlProBasicRelativeLayout = (RelativeLayout) findViewById(R.id.sign_basic_pro_info_layout);
		tvOnSaleTextView = (TextView) findViewById(R.id.sign_basic_pro_onsale_content_text);

		rlHouseSouceRelativeLayout = (RelativeLayout) findViewById(R.id.sign_basic_housesource_info_layout);
		tvHouseSourceTextView = (TextView) findViewById(R.id.sign_subscription_housesource_content_text);

		tvHouseNoticeTextView = (TextView) findViewById(R.id.sign_subscription_housesource_notice_text);

		rlBasicDataLayout = (LinearLayout) findViewById(R.id.content_time_layout);

		rlRightPeopleLayout1 = (RelativeLayout) findViewById(R.id.sign_applay_right_people1_layout);
		rlIdentifyLayout1 = (RelativeLayout) findViewById(R.id.sign_applay_identfy_unmber1_layout);
		rlRightPeopleLayout2 = (RelativeLayout) findViewById(R.id.sign_applay_right_people2_layout);
		rlIdentifyLayout2 = (RelativeLayout) findViewById(R.id.sign_applay_identfy_unmber2_layout);

		rlSignTotallLayout = (RelativeLayout) findViewById(R.id.sign_total_price_layout);
		rlUseHouseRmbLayout = (RelativeLayout) findViewById(R.id.sign_use_house_rmb_layout);

		rlBuyHouseFavitoRelativeLayout = (LinearLayout) findViewById(R.id.sign_buy_house_private_layout);

		etRightPeople1 = (EditText) findViewById(R.id.sign_applay_right_people1_content_edit);
		etIdentfy1 = (EditText) findViewById(R.id.sign_applay_identfy_unmber1_content_edit);
		etRightPeople2 = (EditText) findViewById(R.id.sign_applay_right_people2_content_text);
		etIdentfy2 = (EditText) findViewById(R.id.sign_applay_right_identfy_number2_content_text);
		etSinglTotal = (EditText) findViewById(R.id.sign_total_price_content_text);
		etUseHouseRmb = (EditText) findViewById(R.id.sign_use_house_rmb_content_text);

		tvBuyHousePrivateTextView = (TextView) findViewById(R.id.sign_buy_house_private_content_text);

		etBarginRmg = (EditText) findViewById(R.id.subcripiton_bargain_money_content_text);

		rlBarginRelativeLayout = (RelativeLayout) findViewById(R.id.subcripiton_bargain_main_layout);

		ivDel1 = (ImageView) findViewById(R.id.sign_applay_right_people1_arrow);
		ivDel2 = (ImageView) findViewById(R.id.sign_applay_identfy_unmber1_arrow);
		ivDel3 = (ImageView) findViewById(R.id.sign_applay_right_people2_arrow);
		ivDel4 = (ImageView) findViewById(R.id.sign_applay_right_identfy_number2_arrow);
		ivDel5 = (ImageView) findViewById(R.id.subcripiton_bargain_money_arrow);
		ivDel6 = (ImageView) findViewById(R.id.sign_total_price_arrow);
		ivDel7 = (ImageView) findViewById(R.id.sign_use_house_rmb_arrow);

	}

	private void registBroadCast() {

	}

	private void initData() {
		mIntent = getIntent();
		if (mIntent != null) {
			mCustomerId = mIntent.getStringExtra(PARAMS_CUSTOMER_ID);
			mActionType = mIntent.getIntExtra(ACTION_INTO_THIS_PAGE_TYPE, 0);
			mDealRecordId = mIntent.getStringExtra(PARAMS_DEAL_RECORD_ID);
			mSignDudate = mIntent.getStringExtra(PARAMS_SIGN_DUE_DATE_TAG);

			// A null, empty or any value other than "1" leaves isNeedHouse false and hides the
			// house notice text.
			String needHouse = mIntent.getStringExtra(PARAMS_IS_NEED_HOUSE);
			if(!StringUtil.isEmpty(needHouse)){
				if("1".equalsIgnoreCase(needHouse)){
					isNeedHouse = true;
					tvHouseNoticeTextView.setVisibility(View.VISIBLE);
				}else{
					isNeedHouse = false;
					tvHouseNoticeTextView.setVisibility(View.GONE);
				}
			}else{
				isNeedHouse = false;
				tvHouseNoticeTextView.setVisibility(View.GONE);
			}
			
		}
		// 1：签约，2：认购
		if (mActionType == 1) {
			// Signing mode: removing the key listeners makes five fields read-only and their clear
			// icons are hidden, but the total price and its clear icon stay usable, so only the
			// price can be changed here.
			mTitleBar.setTitle("签约");

			// 点击不能激发监听，也没有下拉的界面
			etRightPeople1.setKeyListener(null);
			etIdentfy1.setKeyListener(null);
			etRightPeople2.setKeyListener(null);
			etIdentfy2.setKeyListener(null);
			etUseHouseRmb.setKeyListener(null);
			ivDel1.setVisibility(View.INVISIBLE);
			ivDel2.setVisibility(View.INVISIBLE);
			ivDel3.setVisibility(View.INVISIBLE);
			ivDel4.setVisibility(View.INVISIBLE);
			ivDel5.setVisibility(View.INVISIBLE);
			ivDel7.setVisibility(View.INVISIBLE);
			/** 签约状态：隐藏看的 */
			rlBarginRelativeLayout.setVisibility(View.GONE);
			// 初始化申请签约的页面
			mGetSubcriptionDetailInfoTask = (GetSubcriptionDetailInfoTask) new GetSubcriptionDetailInfoTask()
					.execute(mCustomerId, mDealRecordId);
		} else if (mActionType == 2) {
			// Subscription mode loads nothing; all fields stay editable and start empty.
			mTitleBar.setTitle("认购");

		}
	}

	private void setListener() {
		// The same listener serves the title bar and the rows; onClick tells them apart by view
		// id, including the title's left and right ids.
		mTitleBar.setOnClickListener(this);
		rlProBasicRelativeLayout.setOnClickListener(this);
		rlHouseSouceRelativeLayout.setOnClickListener(this);
		rlBuyHouseFavitoRelativeLayout.setOnClickListener(this);
		ivDel1.setOnClickListener(this);
		ivDel2.setOnClickListener(this);
		ivDel3.setOnClickListener(this);
		ivDel4.setOnClickListener(this);
		ivDel5.setOnClickListener(this);
		ivDel6.setOnClickListener(this);
		ivDel7.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Product picker: opens only in subscription mode, with a fresh bean carrying the customer
		// id; state 31 and request code 24, and the pick comes back with result code 25.
		case R.id.sign_basic_pro_info_layout:
			/** 选择在售产品 */
			mOnSalebChoosedBean = new ChoosedBean();
			if (mActionType == 2) {
				Intent intent = new Intent(this,
						ListSingleItemSelectActivity.class);
				intent.putExtra("action_into_this_state", 31);
				Bundle bundle1 = new Bundle();
				// 封装客户id
				mOnSalebChoosedBean.setCustomerId(mCustomerId);
				bundle1.putSerializable("user_data_single_choose_bean",
						mOnSalebChoosedBean);
				intent.putExtras(bundle1);
				startActivityForResult(intent, 24);
			}

			break;
		case R.id.sign_basic_housesource_info_layout:
			/** 选择认购房源*/
			if (mActionType == 2) {
				Intent intent = new Intent(this, HouseSourceActivityA.class);
				intent.putExtra("TYPE_EXTRA", 2);
				startActivityForResult(intent, 32);
			}
			break;
		// 产权人登记
		case R.id.sign_applay_right_people1_arrow:
			etRightPeople1.setText("");

			break;
		// 证件号
		case R.id.sign_applay_identfy_unmber1_arrow:
			etIdentfy1.setText("");

			break;
		// 产权人2
		case R.id.sign_applay_right_people2_arrow:
			etRightPeople2.setText("");

			break;
		// 证件号2
		case R.id.sign_applay_right_identfy_number2_arrow:
			etIdentfy2.setText("");
			break;
		// 签约总价
		case R.id.sign_total_price_arrow:
			etSinglTotal.setText("");
			break;

		// 定金
		case R.id.subcripiton_bargain_money_arrow:
			etBarginRmg.setText("");
			break;
		// 使用购房币
		case R.id.sign_use_house_rmb_arrow:
			etUseHouseRmb.setText("");

			break;

		// 是否有购房币比赔
		case R.id.sign_buy_house_private_layout:
			// Promotion picker, open in both modes; the existing bean is reused so the previous
			// choice is passed back in. State 3 and request code 18, with the pick returned under
			// result code 19.
			if (mRrivatecChoosedBean == null) {
				mRrivatecChoosedBean = new ChoosedBean();
			}
			Intent intent = new Intent(this, ListSingleItemSelectActivity.class);
			intent.putExtra("action_into_this_state", 3);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("user_data_single_choose_bean",
					mRrivatecChoosedBean);
			intent.putExtras(bundle3);
			startActivityForResult(intent, 18);
			break;

		// The back icon asks for confirmation through the same dialog as the back key.
		case R.id.title_img_left:
			/** 是否放弃签约和认购？提示一次 */
			backNoticeDialog();
			break;
		case R.id.title_right:

			/** 验证输入 */

			/** 产权人1 **/
			String right1 = etRightPeople1.getText().toString().trim();

			/** 身份证 */
			String identify1 = etIdentfy1.getText().toString().trim();

			/** 产权人2 */
			String right2 = etRightPeople2.getText().toString().trim();

			/** 身份证 */
			String identify2 = etIdentfy2.getText().toString().trim();

			/** 整体价格 */
			String total = etSinglTotal.getText().toString().trim();

			/** 使用购房币 */
			String houseRmb = etUseHouseRmb.getText().toString().trim();

			/** 定金 */
			String barginRmb = etBarginRmg.getText().toString().trim();

			/** 在售产品 */
			String onSalePro = tvOnSaleTextView.getText().toString().trim();

			/** 房源 */
			String houseSource = tvHouseSourceTextView.getText().toString()
					.trim();

			// Subscription checks run in this order: owner 1 name, owner 1 id present and
			// well-formed, owner 2 id if given, product, house if required, total, deposit.
			if (mActionType == 2) {
				/** 如果是认购，就验证这些字段：产权人1,身份证，产权人2,身份证，总价，在售产品，是否需要验证房源 */
				if (StringUtil.isEmpty(right1)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请输入产权人1的姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtil.isEmpty(identify1)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请输入产权人1的身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!StringUtil.isRightIdentify(identify1)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请输入正确格式的产权人1的身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				/** 如果第二个身份证号有值，那么验证 */
				if (!StringUtil.isEmpty(identify2)) {
					if (!StringUtil.isRightIdentify(identify2)) {
						Toast.makeText(
								SignAppalyAndSubScriptionBasicActivity.this,
								" 请输入正确格式的产权人2的身份证号", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (StringUtil.isEmpty(onSalePro)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请选择在售产品", Toast.LENGTH_SHORT).show();
					return;
				}

				// 房源，只验证有房源的时候
				if (isNeedHouse && StringUtil.isEmpty(houseSource)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请选择认购房源", Toast.LENGTH_SHORT).show();
					return;
				}

				if (StringUtil.isEmpty(total)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请输入签约总价", Toast.LENGTH_SHORT).show();
					return;
				}

				if (StringUtil.isEmpty(barginRmb)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请输入定金金额", Toast.LENGTH_SHORT).show();
					return;
				}
				/**
				 * 验证定金是否不小于总价
				 */
				try {
					// The deposit must be strictly below the total: total 100 with deposit 100 is
					// rejected, while 100 with 99.5 passes. Text that Float.parseFloat cannot
					// parse throws and is reported by the catch below.
					if (Float.parseFloat(total) <= Float.parseFloat(barginRmb)) {
						Toast.makeText(
								SignAppalyAndSubScriptionBasicActivity.this,
								" 输入的定金金额不能大于签约总价", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							"请输入正确的签约总价或定金金额", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (mActionType == 1) {
				/** 签约状态 */
				if (StringUtil.isEmpty(total)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 签约总价不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 房源，只验证有房源的时候
				if (isNeedHouse &&StringUtil.isEmpty(houseSource)) {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							" 请选择认购房源", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if (mGetIdentifyDetailInfoSubscriptionBean != null) {

				if (mActionType == 2) {
					mGetIdentifyDetailInfoSubscriptionBean.setSignPrice(total);
					// Owners are joined as name/id,name/id, the layout getRightAndIdenty splits
					// back. With owner 2 left blank this gives "A/123,/".
					mGetIdentifyDetailInfoSubscriptionBean.setPropertyOwner(right1 + "/"
							+ identify1 + "," + right2 + "/" + identify2);
					mGetIdentifyDetailInfoSubscriptionBean.setGoldAmount(houseRmb);
					mGetIdentifyDetailInfoSubscriptionBean.setEarnest(barginRmb);

					// 有效时间：上一个界面传过来的时间
					mGetIdentifyDetailInfoSubscriptionBean.setSignDueDate(mSignDudate);
					// Subscription mode does not navigate here; checkIsCanUserMoney opens the
					// submit page only if the coin amount is allowed.
					checkIsCanUserMoney(mCanUserMoneyStr);
				} else if (mActionType == 1) {
					/** 签约录入转发到 */
					mGetIdentifyDetailInfoSubscriptionBean.setSignPrice(total);
					LogUtil.i("___", " 签约总价:"
							+ mGetIdentifyDetailInfoSubscriptionBean.getSignPrice());

					// Signing mode forwards the server-loaded bean with the edited price plus the
					// deal record id, then finishes so back does not return to this page.
					SubmitSubscriptionActivity
							.actionToSubmitSubscriptionAct(
									SignAppalyAndSubScriptionBasicActivity.this,
									mCustomerId, mGetIdentifyDetailInfoSubscriptionBean,
									mActionType,mDealRecordId);
					finish();
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatches on resultCode, not requestCode: each picker is told apart by the result code
		// it returns (19, 25 or 33), and a null data intent is ignored. In signing mode, a
		// promotion picked before the load finishes is lost when onPostExecute replaces the whole
		// bean.
		LogUtil.i(TAG, "resultCode: " + resultCode);
		if (data != null) {
			switch (resultCode) {
			case 19:
				mRrivatecChoosedBean = (ChoosedBean) data
						.getSerializableExtra("user_data_single_choose_bean");
				if (mRrivatecChoosedBean != null) {
					tvBuyHousePrivateTextView.setText(mRrivatecChoosedBean
							.getChooseName());

					/** 封装订阅的接口参数：购房比赔 */
					mGetIdentifyDetailInfoSubscriptionBean
							.setPromotionType(mRrivatecChoosedBean
									.getChooseId());
					mGetIdentifyDetailInfoSubscriptionBean
							.setPromotionTypeDesc(mRrivatecChoosedBean
									.getChooseName());
				}
				break;

			case 25:
				mOnSalebChoosedBean = (ChoosedBean) data
						.getSerializableExtra("user_data_single_choose_bean");
				LogUtil.i(TAG, "mOnSalebChoosedBean: " + mOnSalebChoosedBean);
				if (mOnSalebChoosedBean != null) {
					LogUtil.i(
							TAG,
							"mOnSalebChoosedBean: "
									+ mOnSalebChoosedBean.getChooseName());
					tvOnSaleTextView.setText(mOnSalebChoosedBean
							.getChooseName());
					/** 封装订阅的接口参数：在售产品 */
					mGetIdentifyDetailInfoSubscriptionBean
							.setBuildingSellingDesc(mOnSalebChoosedBean
									.getChooseName());
					mGetIdentifyDetailInfoSubscriptionBean
							.setOnSaleProId(mOnSalebChoosedBean.getChooseId());
					// Kept as raw text; a missing or non-numeric value later counts as zero
					// available coins.
					mCanUserMoneyStr = mOnSalebChoosedBean
							.getChooseAttachContent();
					LogUtil.i(TAG, "获取到的可使用的购房币数目: " + mCanUserMoneyStr);
				}
				break;
			case 33:
				// 获取房源数据
				mHouseSourceBean = (ChoosedBean) data
						.getSerializableExtra(HOUSE_SOURCE_CHOOSE_TAG);
				if (mHouseSourceBean != null) {
					tvHouseSourceTextView.setText(mHouseSourceBean
							.getChooseName());

					/** 封装订阅的接口参数：房源 */
					mGetIdentifyDetailInfoSubscriptionBean
							.setHouseSourceId(mHouseSourceBean.getChooseId());
					mGetIdentifyDetailInfoSubscriptionBean
							.setHouseSourceDesc(mHouseSourceBean
									.getChooseName());
				}

				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据实际购房比
	 * 
	 * @param pCanuserMoney
	 */

	private void checkIsCanUserMoney(String pCanuserMoney) {
		// Compares the coins entered against the coins available and submits only when the entry
		// does not exceed them. This local shadows the field of the same name.
		int userMoney;
		// An empty available count, or one that does not parse, becomes 0. With 0 available, any
		// positive entry is refused.
		if (StringUtil.isEmpty(pCanuserMoney)) {
			userMoney = 0;
		} else {
			try {
				/** 可使用购房币数目 */
				userMoney = Integer.parseInt(pCanuserMoney);
			} catch (Exception e) {
				e.printStackTrace();
				userMoney = 0;
				LogUtil.e(TAG, "获取可使用购房比出错");
			}

		}

		int inputMoney = 0;
		String inputStr = etUseHouseRmb.getText().toString().trim();
		// An empty entry counts as 0, so "0 available, nothing entered" still submits; an entry
		// that does not parse shows a toast and stays on the page.
		if (StringUtil.isEmpty(inputStr)) {
			/** 输入转化后的值:输入使用的购房币数目 */
			inputMoney = 0;
		} else {
			try {
				/** 输入转化后的值:输入使用的购房币数目 */
				inputMoney = Integer.parseInt(inputStr);
			} catch (Exception e) {
				Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
						"请输入正确格式的购房比数量", Toast.LENGTH_SHORT).show();
				return;
			}

		}
		/**
		 * 可使用的购房币不少于输入的数目时才能提交
		 */
		if (userMoney >= inputMoney) {
			// 跳转到提交页面
			SubmitSubscriptionActivity.actionToSubmitSubscriptionAct(
					SignAppalyAndSubScriptionBasicActivity.this, mCustomerId,
					mGetIdentifyDetailInfoSubscriptionBean, mActionType);
			finish();
		} else {
			Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
					"不能使用购房币", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/** 获取基本信息的异步加载 */
	private class GetSubcriptionDetailInfoTask extends
			AsyncTask<String, Void, GetIdentifyDetailInfoResultBean> {

		@Override
		protected void onPreExecute() {
			// Shows the inherited loading dialog; onPostExecute dismisses it on both success and
			// failure.
			showDialog();
		}

		/**
		 * Written on the background thread when the call throws, and read in onPostExecute
		 * afterwards for the error toast.
		 */
		String errorMess;

		@Override
		protected GetIdentifyDetailInfoResultBean doInBackground(String... params) {
			// Stays null when MessagingException is thrown, which sends onPostExecute to its error
			// branch.
			GetIdentifyDetailInfoResultBean subscriptionResultBean = null;
			try {
				subscriptionResultBean = getAppContext().getApiManager()
						.getIdentifyDetailInfo(params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return subscriptionResultBean;
		}

		@Override
		protected void onPostExecute(GetIdentifyDetailInfoResultBean result) {
			dismissDialog();
			// Only a result code of "0" counts as success. The loaded info then replaces the
			// shared bean, so earlier picks in it are dropped; views are filled only in signing
			// mode.
			if (result != null && "0".equals(result.getResultCode())) {
				mGetIdentifyDetailInfoSubscriptionBean = result.getInfo();
				if (mGetIdentifyDetailInfoSubscriptionBean != null) {

					if (mActionType == 1) {
						loadDatatoView(mGetIdentifyDetailInfoSubscriptionBean);
					}
				} else {
					Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
							"获取数据失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SignAppalyAndSubScriptionBasicActivity.this,
						errorMess != null ? errorMess : "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/** 把认购数据给刷新到 */
	private void loadDatatoView(
			GetIdentifyDetailInfoSubscriptionBean mGetIdentifyDetailInfoSubscriptionBean) {
		// The parameter shadows the field of the same name. Owners come from the slash-and-comma
		// string; only a list of exactly two entries fills the second owner's fields.
		ArrayList<TaskBean> taskBeans = getRightAndIdenty(mGetIdentifyDetailInfoSubscriptionBean
				.getPropertyOwner());
		if (taskBeans != null) {
			etRightPeople1.setText(taskBeans.get(0).getKey());
			etIdentfy1.setText(taskBeans.get(0).getValue());
			if (taskBeans.size() == 2) {
				etRightPeople2.setText(taskBeans.get(1).getKey());
				etIdentfy2.setText(taskBeans.get(1).getValue());
			}
		}
		etSinglTotal.setText(mGetIdentifyDetailInfoSubscriptionBean.getSignPrice());
		// An empty coin amount is shown as "0" instead of blank.
		if (StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean.getGoldAmount())) {
			etUseHouseRmb.setText("0");
		} else {
			etUseHouseRmb.setText(mGetIdentifyDetailInfoSubscriptionBean.getGoldAmount());
		}

		tvOnSaleTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getBuildingSellingDesc());
		tvHouseSourceTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getHouseSourceDesc());
		tvBuyHousePrivateTextView.setText(mGetIdentifyDetailInfoSubscriptionBean
				.getPromotionTypeDesc());
	}

	/**
	 * 返回产权人与身份证号
	 * 
	 * @param mess
	 * @return
	 */
	private ArrayList<TaskBean> getRightAndIdenty(String mess) {
		// Returns null for an empty string, or one with neither "," nor "/". Otherwise it splits
		// on commas, then each part on "/": two pieces give name and id, one piece gives a name
		// only, and other lengths are skipped.
		if (StringUtil.isEmpty(mess)) {
			return null;
		}
		/** 只接收包含有逗号或斜杠的字符串 **/
		if (mess.contains(",") || mess.contains("/")) {
			ArrayList<TaskBean> taskBeans = new ArrayList<TaskBean>();
			// Example: "A/123,/" splits into "A/123" and "/"; "/".split("/") yields an empty
			// array, so only the entry A with id 123 is kept.
			String[] str1 = mess.split(",");
			if (str1 == null || str1.length == 0) {
				return null;
			}
			for (int i = 0; i < str1.length; i++) {
				TaskBean bean = new TaskBean();
				String[] str2 = str1[i].split("/");
				if (str2.length == 2) {
					bean.setKey(str2[0]);
					bean.setValue(str2[1]);
					taskBeans.add(bean);
				} else if (str2.length == 1) {
					bean.setKey(str2[0]);
					taskBeans.add(bean);
				}
			}

			return taskBeans;
		} else {
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LogUtil.i(TAG, "界面销毁！！！！！！！！！！");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here and opens the confirmation dialog instead of closing the
		// page directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.i(TAG, "BACK!!!!!!!!!!!!!!");
			backNoticeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancelling makes AsyncTask skip onPostExecute, so a late result never touches this
		// destroyed activity's views.
		if (mGetSubcriptionDetailInfoTask != null) {
			mGetSubcriptionDetailInfoTask.cancel(true);
		}
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy__");
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	private void backNoticeDialog() {
		// The message depends on the mode; any mode other than 1 or 2 leaves it empty.
		String noticeMes = "";
		if (mActionType == 2) {
			/** 认购 */
			noticeMes = "确定要放弃认购？";
		}

		if (mActionType == 1) {
			noticeMes = "确定要放弃签约？";
		}

		mConfirmNoticeClient = new ConfirmDeleteDialogClient("取消", "确定",
				R.drawable.bg_green_selector, R.drawable.bg_green_selector,
				SignAppalyAndSubScriptionBasicActivity.this, noticeMes, 0, 0,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

					@Override
					public void isDelete() {
						// Confirming through the dialog's isDelete callback closes the page
						// without saving anything.
						finish();
					}

				});
		// Touching outside the dialog dismisses it and keeps the page open.
		mConfirmNoticeClient.setCanceledOnTouchOutside(true);
		mConfirmNoticeClient.show();
	}

}
