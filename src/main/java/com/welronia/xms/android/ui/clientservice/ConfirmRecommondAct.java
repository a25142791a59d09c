/*
 * Shows one recommended customer passed in the starting Intent, lets the user mark the phone, name
 * and intention as true or false, and either submits that verdict or forbids the recommendation.
 * onCreate runs initUI, setListener and initData in that order, because listeners and data filling
 * both use the views that initUI finds. initData fills the page from the serialized DTO and starts
 * RecommondInfoTask, which loads the recommender's details and stores mRecommondId; the forbid
 * dialog starts ForbidRecommondTask only after that id is set. Six toggle flags are shared by
 * onClick, setSubmitButtonState, changeInputNameState and the submit branch, which turns them into
 * "true", "false" or null for SubmitStateTask. The recType extra decides which controls are shown.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RecommondInfoCustomerDto;
import com.welronia.xms.android.dto.RecommondedUserResultInfo;
import com.welronia.xms.android.dto.SubmitRecResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description:推荐信息确认页面<br />
 * </p>
 */
public class ConfirmRecommondAct extends BasicLoadedAct implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Holds the most recent submit task; each press of the submit button starts a new one.
	 */
	private SubmitStateTask mSumbmitTask;
	/**
	 * Read from the "recType" extra and compared with the VALID, INVALID and WAIT constants to
	 * pick layout and title.
	 */
	private String mRecommondType;
	private TextView phoneTrue, phoneFalse, nameTrue, nameFalse, intentTrue,
			intentFalse, tvRemarkTextView;
	private static final String INVALID = "INVALID";
	private static final String AGENTPLATFORM = "AGENTPLATFORM";
	private static final String WAIT = "WAIT";
	private static final String VALID = "VALID";
	private static final String TAG = "ConfirmRecommondAct";
	private Button SubmitBtn;
	private Button forbidBtn;
	private ImageView ivCallPhoneImg;
	private ConfirmDeleteDialogClient mConfirmDialog;
	/**
	 * Each true/false pair acts as a three-way choice. Both false means no answer, and at most one
	 * is true, because selecting one side clears its partner in onClick.
	 */
	private boolean phoneTrueState = false, phoneFalseState = false,
			nameTrueState = false, nameFalseState = false,
			intentTrueState = false, intentFalseState = false;
	/**
	 * Taken from the "recommondedIdBean" extra. It is null when that extra is absent, and then
	 * initData leaves the fields unfilled.
	 */
	private RecommondInfoCustomerDto mRecommondedInfobean;
	private TextView recdName;
	private TextView recdPhone;
	/**
	 * Filled in initUI with the screen size, which is passed to every confirm dialog as its width
	 * and height.
	 */
	private DisplayMetrics dm;
	private TextView recdTime;
	private EditText etRecdName;
	private TextView confirmName;
	private TextView confirmPhone;
	private TextView confirmIntent;
	private Intent mIntent;
	private TextView tvCheckInfo;
	private LinearLayout llAddressLayout, llRecommondedLayout,
			llIntentionListLayout, llInfoConfirmLayout, llRemarklayout;
	private RelativeLayout llSourceLayout, rlRealNameLayout,
			rlRecPhoneLayout, rlRecNameLayout;
	private TextView tvNodata;
	private ScrollView svMainScoll;
	private Drawable trueDrawable;
	private Drawable falseDrawable;
	private TextView tvPhoneState;
	private TextView tvNameState;
	private TextView tvIntentState;
	private TextView tvRecHonesty;
	/**
	 * Stays -1 until RecommondInfoTask succeeds; while it is -1, confirming the forbid dialog
	 * starts no task.
	 */
	private int mRecommondId = -1;
	private RecommondInfoTask mGetRecommndInfoTask;
	private TextView tvValidPrecent, tvInValidCount, tvRecPhoneTextView;
	private ForbidRecommondTask mFrobidTask;
	private View mRecline;
	/**
	 * Set from the recommender info response. A click on the recommender name row opens the detail
	 * page only when the id is non-empty.
	 */
	private String mRecCustomerId, mRecCustomerName;
	private ImageView imgSource;
	private TextView tvAddress;
	private TextView tvRemarkContent;
	private TextView tvMoreDetail;
	private ClientsIntentionAdapter mIntentionAdapter;
	private HashMap<String, String> mIntentMap;

	private SelfListView mIntentListView;

	/**
	 * Replaced with a new list on every call to getIntentListData, so it always holds the rows
	 * from the latest call.
	 */
	private ArrayList<TaskBean> mIntentList;

	private TextView tvValidcount;

	private View vIntentLine, vButtonLine;

	/**
	 * The order matters: setListener and initData both dereference views that initUI looks up.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
	}

	/**
	 * 初始化页面中部数据
	 */
	private void initData() {
		trueDrawable = getResources().getDrawable(R.drawable.common_choosed_item);
		falseDrawable = getResources().getDrawable(R.drawable.common_unchoose_item);
		mIntent = getIntent();
		try {
			if (null != mIntent) {
				// The cast throws if the extra holds another type; the catch below then logs it
				// and skips the rest of the fill.
				mRecommondedInfobean = (RecommondInfoCustomerDto) mIntent.getSerializableExtra("recommondedIdBean");
				if (null != mRecommondedInfobean) {
					// 获取推荐客户信息
					mGetRecommndInfoTask = (RecommondInfoTask) new RecommondInfoTask()
							.execute(mRecommondedInfobean.getRecommendedId() + "");
					// The remote fetch is already running while these local fields are filled; its
					// result is applied later on the UI thread in onPostExecute.
					recdTime.setText(mRecommondedInfobean.getCreateDate());
					// The text is name, two spaces, then sex. For "张三" and "先生" this gives "张三
					// 先生", and the span shrinks the last two characters to 15 dip. The length
					// check keeps the span start from going negative.
					String nameAndSex = "" + mRecommondedInfobean.getRecommendedName() + "  " + mRecommondedInfobean.getRecommendedSex();
					SpannableString spannableString = new SpannableString(nameAndSex);
					if(spannableString.length() >= 2){
						spannableString.setSpan(new AbsoluteSizeSpan(15, true),
								nameAndSex.length() - 2, nameAndSex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					recdName.setText(spannableString);
					recdPhone.setText(mRecommondedInfobean.getRecommendedMobile());
					// An empty remark shows the fixed text "暂无备注" instead of a blank field.
					if (!StringUtil.isEmpty(mRecommondedInfobean.getRemark())) {
						tvRemarkTextView.setText(mRecommondedInfobean.getRemark());
					} else {
						tvRemarkTextView.setText("暂无备注");
					}

					mRecommondType = mIntent.getStringExtra("recType");
					LogUtil.i(TAG, "mRecommondType: " + mRecommondType);
					// Visibility is set before the state labels, so read-only modes show these
					// labels in place of the toggle buttons.
					setViewState(mRecommondType, mRecommondedInfobean.getShareSourceValue());

					// A null validation value becomes the text "null" and shows the unknown label.
					String phoneState = String.valueOf(mRecommondedInfobean.getMobileValidate()).toLowerCase();
					String nameState = String.valueOf(mRecommondedInfobean.getNameValidate()).toLowerCase();
					String intentState = String.valueOf(mRecommondedInfobean.getIntentionValide()).toLowerCase();


					// The value was lower-cased, so "TRUE" also matches. Anything other than true
					// or false, including the text "null", shows the unknown label.
					if ("true".equals(phoneState)) {
						tvPhoneState.setText(getString(R.string.clients_action_true_label));
					} else if ("false".equals(phoneState)) {
						tvPhoneState.setText(getString(R.string.clients_action_false_label));
					} else {
						tvPhoneState.setText(getString(R.string.clients_action_unknow_label));
					}


					if ("true".equals(nameState)) {
						tvNameState.setText(getString(R.string.clients_action_true_label));
					} else if ("false".equals(nameState)) {
						tvNameState.setText(getString(R.string.clients_action_false_label));
					} else {
						tvNameState.setText(getString(R.string.clients_action_unknow_label));
					}


					// Intention uses "have / not have" labels instead of the true/false labels
					// used for phone and name.
					if ("true".equals(intentState)) {
						tvIntentState.setText(getString(R.string.clients_title_recommondded_choose_have));
					} else if ("false".equals(intentState)) {
						tvIntentState.setText(getString(R.string.clients_title_recommondded_choose_nohave));
					} else {
						tvIntentState.setText(getString(R.string.clients_action_unknow_label));
					}
					// Only these two exact source texts set an icon; any other value, or null,
					// leaves the image's background unchanged.
					String shareSource = mRecommondedInfobean.getShareSource();
					if (shareSource != null) {
						if (shareSource.equals("经纪人推荐")) {
							imgSource.setBackgroundResource(R.drawable.source_from_jingjiren);
						} else if (shareSource.equals("客户推荐")) {
							imgSource.setBackgroundResource(R.drawable.source_from_kehu);
						}
					}
					tvAddress.setText(mRecommondedInfobean.getCity());
					// With no intention remark, the whole remark block is hidden rather than left
					// empty.
					if (!StringUtil.isEmpty(mRecommondedInfobean.getIntentionRemark())) {
						tvRemarkContent.setText(mRecommondedInfobean.getIntentionRemark());
					} else {
						llRemarklayout.setVisibility(View.GONE);
					}

					// This runs last inside the try, so an exception earlier in the fill also
					// leaves the title unchanged.
					changeViewTitle(mRecommondType);
				}
			}

		} catch (Exception e) {
			// Any failure during the fill is only logged, and the page stays partly filled. The
			// intention list setup below still runs, since it sits outside the try.
			LogUtil.i(TAG, "初始化数据失败");
		}

		mIntentList = new ArrayList<TaskBean>();
		// getIntentListData returns null when the DTO is null and an empty list when no intention
		// field is set; either case hides the list. Each call builds a new list, so the adapter
		// receives the list from the third call.
		if (getIntentListData(mRecommondedInfobean) == null||getIntentListData(mRecommondedInfobean).size()==0) {
			mIntentListView.setVisibility(View.GONE);
		} else {
			mIntentionAdapter = new ClientsIntentionAdapter(this,
					getIntentListData(mRecommondedInfobean));
			mIntentListView.setAdapter(mIntentionAdapter);
		}


		// Scrolls back to the top, since filling the views can leave the scroll view positioned
		// lower down.
		svMainScoll.smoothScrollTo(0, 0);
	}

	/**
	 * 临时填充数据
	 */
	public void Test() {
		// Appends twelve generated key/value rows to whatever list mIntentList currently holds.
		for (int i = 0; i < 12; i++) {
			TaskBean taskbean = new TaskBean();
			taskbean.setKey("测试测试" + i);
			taskbean.setValue("内容内容" + i);
			mIntentList.add(taskbean);
		}
	}

	/**
	 * 获取需要显示的推荐客户意向信息
	 */
	private ArrayList<TaskBean> getIntentListData(RecommondInfoCustomerDto pRbean) {
		// Builds labeled rows in a fixed order: area, district, house type, price, type. A field
		// is skipped when StringUtil finds it empty. For example, area "90" and price "200万" give
		// two rows, "意向面积:" then "意向价格:".
		mIntentList = new ArrayList<TaskBean>();

		if (null == pRbean) {
			return null;
		}
		if (null != pRbean) {
			if (!StringUtil.isEmpty(pRbean.getIntentionArea())) {
				TaskBean taskbeanOfcommunity = new TaskBean();
				taskbeanOfcommunity.setKey("意向面积:");
				taskbeanOfcommunity.setValue(pRbean.getIntentionArea());
				mIntentList.add(taskbeanOfcommunity);
			}
			if (!StringUtil.isEmpty(pRbean.getIntentionDistrict())) {
				TaskBean taskbeanOfStatus = new TaskBean();
				taskbeanOfStatus.setKey("意向区域:");
				taskbeanOfStatus.setValue(pRbean.getIntentionDistrict());
				mIntentList.add(taskbeanOfStatus);
			}
			if (!StringUtil.isEmpty(pRbean.getIntentionHouse())) {
				TaskBean taskbeanOfcommunity = new TaskBean();
				taskbeanOfcommunity.setKey("意向户型:");
				taskbeanOfcommunity.setValue(pRbean.getIntentionHouse());
				mIntentList.add(taskbeanOfcommunity);
			}
			if (!StringUtil.isEmpty(pRbean.getIntentionPrice())) {
				TaskBean taskbeanOfcommunity = new TaskBean();
				taskbeanOfcommunity.setKey("意向价格:");
				taskbeanOfcommunity.setValue(pRbean.getIntentionPrice());
				mIntentList.add(taskbeanOfcommunity);
			}
			if (!StringUtil.isEmpty(pRbean.getIntentionType())) {
				TaskBean taskbeanOfcommunity = new TaskBean();
				taskbeanOfcommunity.setKey("意向类型:");
				taskbeanOfcommunity.setValue(pRbean.getIntentionType());
				mIntentList.add(taskbeanOfcommunity);
			}
		}

		return mIntentList;
	}

	/**
	 * 修改标题显示文字
	 * 
	 * @param pState
	 */
	private void changeViewTitle(String pState) {
		// The branches read the mRecommondType field, not pState. Only VALID shows the right title
		// button, whose click opens the customer detail page in onClick.
		if (VALID.equals(mRecommondType)) {
			mTitleBar.setTitle(getString(R.string.clients_vaild_name_notice));
			mTitleBar.setRightVisibility(View.VISIBLE);
			mTitleBar.setRightText("查看详情");
		} else if (INVALID.equals(mRecommondType)) {
			mTitleBar.setTitle(getString(R.string.clients_invaild_name_notice));
		} else if (WAIT.equals(mRecommondType)) {
			mTitleBar.setTitle(getString(R.string.clients_wait_name_notice));
		} else {
			mTitleBar.setTitle(getString(R.string.my_label_ok_clients_from_client));
		}
	}

	/**
	 * 设置按钮监听器
	 */
	private void setListener() {
		// Every view registered here goes to the single onClick switch, which tells them apart by
		// view id.
		mTitleBar.setOnClickListener(this);
		phoneTrue.setOnClickListener(this);
		phoneFalse.setOnClickListener(this);
		nameTrue.setOnClickListener(this);
		nameFalse.setOnClickListener(this);
		intentTrue.setOnClickListener(this);
		intentFalse.setOnClickListener(this);
		SubmitBtn.setOnClickListener(this);
		forbidBtn.setOnClickListener(this);
		ivCallPhoneImg.setOnClickListener(this);
		// Touching the scroll view hides the keyboard that the real-name input may have opened.
		svMainScoll.setOnTouchListener(this);
		tvRecHonesty.setOnClickListener(this);
		rlRecPhoneLayout.setOnClickListener(this);
		rlRecNameLayout.setOnClickListener(this);

	}

	/**
	 * 页面控件加载
	 */
	private void initUI() {
		// The layout must be set before any findViewById call; otherwise every lookup returns
		// null.
		setContentView(R.layout.my_clients_recommond_confirm_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// The display size is measured once here and reused for all dialogs.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		svMainScoll = (ScrollView) findViewById(R.id.recommond_main_scroll);
		llRecommondedLayout = (LinearLayout) findViewById(R.id.recommondded_info_layout);
		recdTime = (TextView) findViewById(R.id.recommondded_info_time_content);
		recdName = (TextView) findViewById(R.id.recommondded_info_name_content);
		recdPhone = (TextView) findViewById(R.id.recommondded_info_connect_phone);
		ivCallPhoneImg = (ImageView) findViewById(R.id.recommondded_info_connect_phone_click);
		tvRemarkTextView = (TextView) findViewById(R.id.recommondded_info_remark_content);
		llInfoConfirmLayout = (LinearLayout) findViewById(R.id.recommondded_info_comfirm_layout);
		phoneTrue = (TextView) findViewById(R.id.recommond_confirm_info_phone_choose_true);
		phoneFalse = (TextView) findViewById(R.id.recommond_confirm_info_phone_choose_false);
		nameTrue = (TextView) findViewById(R.id.recommond_confirm_info_name_choose_true);
		nameFalse = (TextView) findViewById(R.id.recommond_confirm_info_name_choose_false);
		intentTrue = (TextView) findViewById(R.id.recommond_confirm_info_intent_choose_true);
		intentFalse = (TextView) findViewById(R.id.recommond_confirm_info_intent_choose_false);
		llIntentionListLayout = (LinearLayout) findViewById(R.id.recommondd_info_intention_main_layout);
		mIntentListView = (SelfListView) findViewById(R.id.recommondd_info_intention_list);
		tvRemarkContent = (TextView) findViewById(R.id.text_user_intention_content);
		llRemarklayout = (LinearLayout) findViewById(R.id.recommondd_info_remark_layout);

		llSourceLayout = (RelativeLayout) findViewById(R.id.recommondded_info_source_layout);
		llAddressLayout = (LinearLayout) findViewById(R.id.recommondded_info_address_layout);

		imgSource = (ImageView) findViewById(R.id.recommondded_info_source_content);
		tvAddress = (TextView) findViewById(R.id.recommondded_info_address_content);

		rlRecNameLayout = (RelativeLayout) findViewById(R.id.recommond_info_usecount_layout);
		rlRecPhoneLayout = (RelativeLayout) findViewById(R.id.recommond_info_phone_layout);

		tvRecPhoneTextView = (TextView) findViewById(R.id.recommond_info_phone_content);
		mRecline = findViewById(R.id.rec_phone_dividline);
		tvValidcount = (TextView) findViewById(R.id.recommond_info_usecount_content);
		tvValidPrecent = (TextView) findViewById(R.id.recommond_info_honesty_use_precent_content);
		tvInValidCount = (TextView) findViewById(R.id.recommond_info_honesty_unuse_content);

		rlRealNameLayout = (RelativeLayout) findViewById(R.id.input_real_name_layout);
		etRecdName = (EditText) findViewById(R.id.input_real_name_edit);

		vIntentLine = findViewById(R.id.intent_line);
		vButtonLine = findViewById(R.id.forbig_button_line);

		tvRecHonesty = (TextView) findViewById(R.id.recommond_info_honesty_precent_title);// 客户诚信度
		tvPhoneState = (TextView) findViewById(R.id.phone_state_result);
		tvNameState = (TextView) findViewById(R.id.name_state_result);
		tvIntentState = (TextView) findViewById(R.id.intent_state_result);
		tvNodata = (TextView) findViewById(R.id.recommond_new_regist_nodata_notice);
		SubmitBtn = (Button) findViewById(R.id.btn_submit_confirm);
		forbidBtn = (Button) findViewById(R.id.btn_forbit_confirm);

	}

	/**
	 * 设置页面显示状态
	 * 
	 * @param pRecType
	 */
	public void setViewState(String pRecType, String pRecName) {
		// VALID and INVALID are read-only: result labels show while the six toggles and the submit
		// button are hidden. INVALID also hides the address. VALID hides the forbid button, hides
		// the confirm section for share source AGENTRECOMMEND, and hides the address for
		// RECOMMEND. Any other type keeps the toggles and submit, and hides forbid and address.
		if (VALID.equals(pRecType) || INVALID.equals(pRecType)) {
			tvPhoneState.setVisibility(View.VISIBLE);
			tvNameState.setVisibility(View.VISIBLE);
			tvIntentState.setVisibility(View.VISIBLE);
			phoneTrue.setVisibility(View.GONE);
			phoneFalse.setVisibility(View.GONE);
			nameTrue.setVisibility(View.GONE);
			nameFalse.setVisibility(View.GONE);
			intentTrue.setVisibility(View.GONE);
			intentFalse.setVisibility(View.GONE);
			SubmitBtn.setVisibility(View.GONE);
			if (INVALID.equals(pRecType)) {
				llAddressLayout.setVisibility(View.GONE);
			}
			if (VALID.equals(pRecType)) {
				forbidBtn.setVisibility(View.GONE);
				vButtonLine.setVisibility(View.GONE);
				if ("AGENTRECOMMEND".equals(pRecName)) {
					llRecommondedLayout
							.setBackgroundResource(R.drawable.common_bg);
					llInfoConfirmLayout.setVisibility(View.GONE);
				}
				if ("RECOMMEND".equals(pRecName)) {
					llAddressLayout.setVisibility(View.GONE);
				}
			}
		} else {
			forbidBtn.setVisibility(View.GONE);
			vButtonLine.setVisibility(View.GONE);
			llAddressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id. Every case, including those that finish the activity, falls
		// through to the button and name-input refresh at the end.
		switch (view.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.recommondded_info_connect_phone_click:

			callPhone(mRecommondedInfobean.getRecommendedMobile());
			break;
		case R.id.recommond_confirm_info_phone_choose_true:
			// Tapping a selected side deselects it. Tapping an unselected side selects it and
			// clears the partner flag. In both cases the partner is repainted as unselected, so
			// the two buttons never both look chosen.
			if (phoneTrueState) {
				phoneTrue
						.setBackgroundResource(R.drawable.rec_maquee_l_nor);
				phoneTrue.setTextColor(this.getResources().getColor(R.color.text_lightgray));
				phoneTrueState = false;
			} else {
				phoneTrue.setBackgroundResource(R.drawable.rec_maquee_l_rel);
				phoneTrue.setTextColor(this.getResources().getColor(R.color.white_2_1));
				phoneTrueState = true;
				phoneFalseState=false;
			}
			phoneFalse.setBackgroundResource(R.drawable.rec_maquee_r_nor);
			phoneFalse.setTextColor(this.getResources().getColor(R.color.text_lightgray));
			break;
		case R.id.recommond_confirm_info_phone_choose_false:
			// Mirror of the phone-true case with left and right swapped; selecting false clears
			// phoneTrueState.
			if (phoneFalseState) {
				phoneFalse
						.setBackgroundResource(R.drawable.rec_maquee_r_nor);
				phoneFalse.setTextColor(this.getResources()
						.getColor(R.color.text_lightgray));
				phoneFalseState = false;

			} else {
				phoneFalse.setBackgroundResource(R.drawable.rec_maquee_r_rel);
				phoneFalse.setTextColor(this.getResources()
						.getColor(R.color.white_2_1));
				phoneFalseState = true;
				phoneTrueState = false;
			}
			
			phoneTrue.setBackgroundResource(R.drawable.rec_maquee_l_nor);
			phoneTrue.setTextColor(this.getResources()
					.getColor(R.color.text_lightgray));
				break;
		case R.id.recommond_confirm_info_name_choose_true:
			if (nameTrueState) {
				nameTrue.setBackgroundResource(R.drawable.rec_maquee_l_nor);
				nameTrue.setTextColor(this.getResources().getColor(R.color.text_lightgray));
				nameTrueState = false;
			} else {
				nameTrue.setBackgroundResource(R.drawable.rec_maquee_l_rel);
				nameTrue.setTextColor(this.getResources().getColor(R.color.white_2_1));
				nameTrueState = true;
				nameFalseState =false;
			}
			nameFalse.setBackgroundResource(R.drawable.rec_maquee_r_nor);
			nameFalse.setTextColor(this.getResources().getColor(R.color.text_lightgray));
			break;
		case R.id.recommond_confirm_info_name_choose_false:
			if (nameFalseState) {
				nameFalse.setBackgroundResource(R.drawable.rec_maquee_r_nor);
				nameFalse.setTextColor(this.getResources().getColor(R.color.text_lightgray));
				nameFalseState = false;
				// Deselecting "name false" also hides and clears the real-name input, so a stale
				// typed name cannot be submitted later.
				rlRealNameLayout.setVisibility(View.GONE);
				etRecdName.setText("");
			} else {
				// Selecting "name false" does not show the input here; changeInputNameState,
				// called after the switch, decides that based on the phone answer.
				nameFalse.setBackgroundResource(R.drawable.rec_maquee_r_rel);
				nameFalse.setTextColor(this.getResources().getColor(R.color.white_2_1));
				nameFalseState = true;
				nameTrueState = false;
			}
			
			nameTrue.setBackgroundResource(R.drawable.rec_maquee_l_nor);
			nameTrue.setTextColor(this.getResources().getColor(R.color.text_lightgray));
			break;
		case R.id.recommond_confirm_info_intent_choose_true:
			if (intentTrueState) {
				intentTrue.setBackgroundResource(R.drawable.rec_maquee_l_nor);
				intentTrue.setTextColor(this.getResources().getColor(R.color.text_lightgray));
				intentTrueState = false;
			} else {
				intentTrue.setBackgroundResource(R.drawable.rec_maquee_l_rel);
				intentTrue.setTextColor(this.getResources().getColor(R.color.white_2_1));
				intentTrueState = true;
				intentFalseState =false;
			}
			intentFalse.setBackgroundResource(R.drawable.rec_maquee_r_nor);
			intentFalse.setTextColor(this.getResources().getColor(R.color.text_lightgray));
			break;
		case R.id.recommond_confirm_info_intent_choose_false:
			if (intentFalseState) {
				intentFalse.setBackgroundResource(R.drawable.rec_maquee_r_nor);
				intentFalse.setTextColor(this.getResources().getColor(R.color.text_lightgray));
				intentFalseState = false;
			} else {
				intentFalse.setBackgroundResource(R.drawable.rec_maquee_r_rel);
				intentFalse.setTextColor(this.getResources().getColor(R.color.white_2_1));
				intentFalseState = true;
				intentTrueState =false;
			}
			
			intentTrue.setBackgroundResource(R.drawable.rec_maquee_l_nor);
			intentTrue.setTextColor(this.getResources().getColor(R.color.text_lightgray));
			break;
		case R.id.btn_submit_confirm:
			if (mRecommondedInfobean != null) {

				// Each pair maps to "true", "false", or null when neither side is chosen; null is
				// passed through to the request as is.
				String mPhoneState = null, mNameState = null, mIntentState = null;

				if (phoneTrueState) {
					mPhoneState = "true";
				} else if (phoneFalseState) {
					mPhoneState = "false";
				}
				if (nameTrueState) {
					mNameState = "true";
				} else if (nameFalseState) {
					mNameState = "false";
				}
				if (intentTrueState) {
					mIntentState = "true";
				} else if (intentFalseState) {
					mIntentState = "false";
				}
				// The name is chosen by case. Name false with phone false gives the original
				// recommended name. Name false with phone true or unanswered gives the typed name.
				// Name not false gives the original name.
				String recdedName = etRecdName.getText().toString().trim();
				if (nameFalseState) {
					if (phoneFalseState) {
						recdedName = mRecommondedInfobean.getRecommendedName();
						LogUtil.i(TAG, "phoneFalseState手机号为真实2: "
								+ phoneFalseState);
					} else {
						LogUtil.i(TAG, "nameFalseState1: " + nameFalseState
								+ "  phoneFalseState " + phoneFalseState);
						LogUtil.i(TAG,
								"recdedName Length: " + recdedName.length());
						recdedName = etRecdName.getText().toString().trim();
					}
				} else {
					LogUtil.i(TAG, "nameFalseState3: " + nameFalseState);
					recdedName = mRecommondedInfobean.getRecommendedName();
				}

				LogUtil.i(TAG, "___________________: " + recdedName);
				// The typed-name rule applies only while the real-name input is visible. An empty
				// name passes; otherwise it needs 2 to 10 characters, so "王" (length 1) is
				// rejected with a toast. When the input is hidden, the name sent is null.
				if (rlRealNameLayout.getVisibility() == View.VISIBLE) {
					if (!StringUtil.isEmpty(recdedName)
							&& (recdedName.length() > 10
							|| recdedName.length() < 2)) {
						Toast.makeText(this,
								getString(R.string.common_toast_length_notice),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					recdedName = null;
				}
				// The argument order must match doInBackground: id, phone, name, intention, real
				// name.
				mSumbmitTask = (SubmitStateTask) new SubmitStateTask()
						.execute(mRecommondedInfobean.getRecommendedId(),
								mPhoneState, mNameState, mIntentState,
								recdedName);
			}

			break;
		case R.id.recommond_info_usecount_layout:
			// mRecCustomerId is empty until RecommondInfoTask succeeds, so early taps do nothing.
			if (!StringUtil.isEmpty(mRecCustomerId)) {
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this,
						mRecCustomerId, mRecCustomerName, 0);
			}
			break;
		case R.id.recommond_info_phone_layout:
			// Dials the number shown in the recommender phone row, which RecommondInfoTask filled.
			callPhone(tvRecPhoneTextView.getText().toString().trim());
			break;
		case R.id.recommond_info_honesty_precent_title:
			// An explanation-only dialog: the left text is empty and its confirm callback does
			// nothing.
			showHonestyDialog(
					this,
					getString(R.string.clients_recommond_honesty_dialog_label),
					"",
					getString(R.string.clients_title_recommond_know_submit));
			break;
		case R.id.btn_forbit_confirm:
			showForbidNotice(this,
					getString(R.string.clients_recommond_forbid_label),
					getString(R.string.common_btn_cancel),
					getString(R.string.clients_title_recommond_comfirm_submit));
			break;
		case R.id.title_right:
			// Opens the recommended customer's own detail page; this button is shown only in VALID
			// mode.
			if (null != mRecommondedInfobean) {
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this,
						mRecommondedInfobean.getCustomerId(),
						mRecommondedInfobean.getRecommendedName(), 0);
			}
			break;
		default:
			break;
		}
		// Runs after every click, so the submit button and name input always follow the current
		// toggle flags.
		setSubmitButtonState();
		changeInputNameState();
	}

	/**
	 * 拨打电话
	 * 
	 * @param phoneNum
	 */
	private void callPhone(String phoneNum) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent mIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNum));
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}

	public void hideInputMethod() {
		if (etRecdName != null) {
			// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
			InputMethodManager imma = (InputMethodManager) getSystemService("input_method");
			imma.hideSoftInputFromWindow(etRecdName.getWindowToken(), 0);
		}
	}

	/**
	 * 显示客户诚信度说明
	 * 
	 * @param context
	 * @param showMess
	 * @param leftMess
	 * @param rightMess
	 */
	public void showHonestyDialog(Context context, String showMess,
			String leftMess, String rightMess) {
		// Each dialog call replaces mConfirmDialog, so the field refers only to the last dialog
		// shown.
		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					public void isDelete() {

					}
				}, leftMess, rightMess, true);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * 显示禁止此推荐的确认框
	 * 
	 * @param context
	 * @param showMess
	 * @param leftMess
	 * @param rightMess
	 */
	public void showForbidNotice(Context context, String showMess,
			String leftMess, String rightMess) {
		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					public void isDelete() {
						// Forbidding needs the recommendation id from RecommondInfoTask; if that
						// load failed, confirming does nothing.
						if (mRecommondId != -1) {
							mFrobidTask = (ForbidRecommondTask) new ForbidRecommondTask()
									.execute(mRecommondId + "");
						}

					}
				}, leftMess, rightMess);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * 显示提示，确认后关闭页面
	 * 
	 * @param context
	 * @param showMess
	 * @param leftMess
	 * @param rightMess
	 */
	public void showNoProDialog(Context context, String showMess,
			String leftMess, String rightMess) {
		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_gray_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					public void isDelete() {
						// Confirming closes this page; used after a submit reports the customer as
						// already registered.
						finish();
					}
				}, leftMess, rightMess, true);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * 设置底部按钮的显示状态
	 */
	private void setSubmitButtonState() {

		// Enabled when the phone is marked false, or when each of the three pairs has exactly one
		// side chosen (the two flags differ). Example: phone true, name false, intention unset
		// leaves the intention flags equal, so the button is disabled; phone false alone enables
		// it.
		if (phoneFalseState || (!(phoneTrueState == phoneFalseState)&&!(nameTrueState == nameFalseState)&&!(intentTrueState==intentFalseState))) {
			SubmitBtn.setBackgroundResource(R.drawable.bg_green_selector);
			SubmitBtn.setEnabled(true);
		} else {
			SubmitBtn.setBackgroundResource(R.drawable.ic_gray);
			SubmitBtn.setEnabled(false);
		}
	}

	private void changeInputNameState() {
		// The real-name input shows only when the name is marked false and the phone is not marked
		// false. Phone false hides it and clears the text, because that combination submits the
		// original name.
		if (nameFalseState) {
			LogUtil.i(TAG, "VISIBLE: " + nameFalseState + "====" + phoneFalseState);
			rlRealNameLayout.setVisibility(View.VISIBLE);
			if (phoneFalseState) {
				rlRealNameLayout.setVisibility(View.GONE);
				etRecdName.setText("");
			}else{
				rlRealNameLayout.setVisibility(View.VISIBLE);
			}

		} else {
			LogUtil.i(TAG, "GONE: " + nameFalseState + "====" + phoneFalseState);
			rlRealNameLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the scroll view still handle the touch after the keyboard is
		// hidden.
		hideInputMethod();
		return false;
	}

	@Override
	protected void onStop() {
		LogUtil.i(TAG, "onStop");
		super.onStop();
	}

	/**
	 * Caches the row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class IntentHolder {
		TextView tvIntentName, tvIntentContent;
		View vline;
	}
	
	/**
	 * Shows the intention rows as label/value pairs. The list is held by reference, so changes to
	 * it appear on the next redraw.
	 */
	class ClientsIntentionAdapter extends BaseAdapter {
		private List<TaskBean> mIntentionListInfo;
		private Context context;

		public void setUserInfo(List<TaskBean> userInfo) {
			this.mIntentionListInfo = userInfo;
		}

		public void addList(List<TaskBean> list) {
			// Appending to an existing list notifies the view; when no list exists yet, the new
			// list is just stored without a notify.
			if (mIntentionListInfo != null) {
				mIntentionListInfo.addAll(list);
				notifyDataSetChanged();
			} else {
				setUserInfo(list);
			}
		}

		public ClientsIntentionAdapter(Context context,
				List<TaskBean> pIntentInfo) {
			this.mIntentionListInfo = pIntentInfo;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mIntentionListInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return mIntentionListInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows carry no id of their own.
			return position;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			IntentHolder holder = null;
			// A null view means no recycled row is available, so a new row is inflated and its
			// holder attached; otherwise the cached holder is reused.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.my_user_intention_item_layout, null);
				holder = new IntentHolder();
				holder.tvIntentName = (TextView) view
						.findViewById(R.id.text_user_intention_name);
				holder.tvIntentContent = (TextView) view
						.findViewById(R.id.text_user_intention_content);
				holder.vline = view
						.findViewById(R.id.intent_line);
				view.setTag(holder);
			} else {
				holder = (IntentHolder) view.getTag();

			}
			// The row divider is always hidden; row separation comes from the position-based
			// backgrounds below.
			holder.vline.setVisibility(View.GONE);
			// A single row gets the single-item background. Otherwise the first row is top, the
			// last is bottom and the rest are middle; three rows give top, middle, bottom.
			switch (mIntentionListInfo.size()) {
			case 1:
				view.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
				break;
			default:
				if(i==0){
					view.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
				}else if (i == (mIntentionListInfo.size() - 1)) {
					view.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);

				} else {
					view.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
				}
				break;
			}
			holder.tvIntentName.setText(mIntentionListInfo.get(i).getKey());
			holder.tvIntentContent.setText(mIntentionListInfo.get(i).getValue());

			return view;
		}
	}

	/**
	 * 提交确认信息
	 * 
	 */
	private class SubmitStateTask extends
			AsyncTask<String, Void, SubmitRecResultBean> {
		/**
		 * Set only when the API throws MessagingException; on other failures it stays null and the
		 * toast shows no message.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			// Shows the progress dialog; onPostExecute dismisses it on every path.
			showDialog();
		}

		@Override
		protected SubmitRecResultBean doInBackground(String... params) {
			SubmitRecResultBean bean = null;
			try {
				// Runs off the UI thread; params follow the order built in the submit branch of
				// onClick.
				bean = getAppContext().getApiManager().submitConfirmInfo(
						params[0], params[1], params[2], params[3], params[4]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(SubmitRecResultBean result) {
			dismissDialog();
			if (null != result) {

				// A response must carry both "SUCCESS" and code "0" to be acted on; any other
				// non-null response changes nothing on screen.
				if ("SUCCESS".equals(result.getResultInfo())
						&& "0".equals(result.getResultCode())) {
					String state = result.getInfo().getFlagInfo();
					LogUtil.i(TAG, "state: " + state);
					if (null != state) {
						// The flag is compared upper-cased. REGISTERED shows a dialog that closes
						// the page on confirm. VALID opens the returned member's detail and closes
						// this page. INVALID just closes it. Any other flag does nothing.
						if ("REGISTERED".equals(state.toUpperCase())) {
							showNoProDialog(
									ConfirmRecommondAct.this,
									getString(R.string.clients_recommond_falier_label),
									"",
									getString(R.string.clients_title_recommond_comfirm_submit));

							// Sends the broadcast that asks listeners to update their
							// waiting-recommendation count, for both REGISTERED and VALID results.
							sendBroadcast(new Intent(
									"com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT"));
						} else if ("VALID".equals(state.toUpperCase())) {
							sendBroadcast(new Intent(
									"com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT"));

							CustomerDetailInfoMainActivity
									.actionToCustomerInfoMainAct(
											ConfirmRecommondAct.this, result
													.getInfo().getMemberId(),
											result.getInfo().getMemberName(),
											0);
							finish();
						} else if ("INVALID".equals(state.toUpperCase())) {
							finish();
						}

					} else {
						Toast.makeText(
								ConfirmRecommondAct.this,
								getString(R.string.clients_action_excepton_notice),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// A null result means the call threw, so the toast shows the stored exception
				// message.
				Toast.makeText(ConfirmRecommondAct.this, errorMess,
						Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "推荐接口返回出现异常");
			}
		}
	}

	/**
	 * 禁止推荐
	 * 
	 */
	private class ForbidRecommondTask extends
			AsyncTask<String, Void, com.welronia.xms.android.model.Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			// Shares the activity's progress dialog with the other tasks.
			showDialog();
		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(String... params) {
			com.welronia.xms.android.model.Result result = null;
			try {
				result = getAppContext().getApiManager().forbidRecommon(
						params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			dismissDialog();
			// Only result code "0" counts as success; it shows "禁止成功" and closes the page.
			if (null != result
					&& "0".equals(result.getResultCode())) {
				LogUtil.i(TAG, "scucess");
				Toast.makeText(ConfirmRecommondAct.this, "禁止成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// A non-null result with another code also lands here, and then errorMess is null.
				Toast.makeText(ConfirmRecommondAct.this, errorMess,
						Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "禁止推荐返回出现异常");
			}
		}
	}

	/**
	 * 查看推荐信息
	 * 
	 */
	private class RecommondInfoTask extends
			AsyncTask<String, Void, RecommondedUserResultInfo> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected RecommondedUserResultInfo doInBackground(String... params) {
			RecommondedUserResultInfo recommondUseInfo = null;
			try {
				recommondUseInfo = getAppContext().getApiManager()
						.getRecommondUseInfo(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return recommondUseInfo;
		}

		@Override
		protected void onPostExecute(RecommondedUserResultInfo result) {
			dismissDialog();
			// The whole result handling sits in a try, and any exception in it is swallowed
			// silently, leaving the views as they were at that point.
			try {

				if (null != result
						&& "0".equals(result.getResultCode())) {
					// Success shows the content and hides the no-data notice.
					svMainScoll.setVisibility(View.VISIBLE);
					tvNodata.setVisibility(View.GONE);
					LogUtil.i(TAG, "___: "
							+ result.getInfo().getRecommendId() + "=="
							+ result.getInfo().getInvalidNumber());
					// A non-numeric id throws here, and the outer catch swallows it, so
					// mRecommondId stays -1 and forbidding does nothing.
					mRecommondId = Integer
							.parseInt(result.getInfo().getRecommendId());
					mRecCustomerId = result.getInfo().getRecommendMemberId();
					mRecCustomerName = result.getInfo().getRecommendName();
					// The recommender name row is shown only when a name came back, and its click
					// handler needs mRecCustomerId.
					if (!StringUtil.isEmpty(mRecCustomerName)) {
						rlRecNameLayout.setVisibility(View.VISIBLE);
						tvValidcount.setText(mRecCustomerName);
					} else {
						rlRecNameLayout.setVisibility(View.GONE);
					}
					tvValidPrecent.setText(result.getInfo().getValidPercent());
					tvInValidCount.setText(result.getInfo().getInvalidNumber());
					String phone = result.getInfo().getRecommendMobile();
					// The phone row and its divider are shown or hidden together so that no orphan
					// divider remains.
					if (!StringUtil.isEmpty(phone)) {
						tvRecPhoneTextView.setText(phone);
						rlRecPhoneLayout.setVisibility(View.VISIBLE);
						mRecline.setVisibility(View.VISIBLE);
					} else {	
						rlRecPhoneLayout.setVisibility(View.GONE);
						mRecline.setVisibility(View.GONE);
					}
				} else {
					// On failure the whole content is hidden and only the no-data notice remains.
					svMainScoll.setVisibility(View.GONE);
					tvNodata.setVisibility(View.VISIBLE);
				 Toast.makeText(ConfirmRecommondAct.this, errorMess,
				 Toast.LENGTH_SHORT).show();
					LogUtil.i(TAG, "获取推荐客户详情接口返回出现异常");
				}
			} catch (Exception e) {

			}
		}

	}
}
