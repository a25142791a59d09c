/*
 * Collects a customer's basic details: phone, remark name, a sex-and-age avatar choice, a call
 * remark and, for client type 51, an authentication type picked on a separate selection screen.
 * Callers open it through one of the two static launch helpers, whose extras initData reads to
 * pick add mode (action 1) or edit mode (action 2) and to show or hide rows to match the client
 * type. Clicks on the eight avatar images set mSexType and mAgeRage together and highlight exactly
 * one image, and the save click checks the input before handing nine strings to AddCustomerTask.
 * That task's onPostExecute uses the same mActioinType and mClientType fields to decide where to
 * go next. In onResume a delayed step squares the avatar images and then reveals the scroll view.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.ClientsBelongToInfoBean;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.dto.QueryTagResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/** 添加客户的页面 */
public class AddCustomerBasicActivity extends BasicLoadedAct implements
		View.OnClickListener {

	/** 客户的id字符串 */
	public static final String CUSTOMER_ID_STRING = "customer_id";
	/** 用户的手机号字符串 */
	public static final String PHONE_STRING = "phone_string";
	/** 用户姓名字符串 */
	public static final String NAME_STRING = "name_string";
	/** 用户　性别 */
	public static final String SEX_STRING = "sex_string";
	/** 备注名的字符串 */
	public static final String REMARK_NAME_STRING = "remark_name_string";
	/** 来电的备注内容 */
	public static final String COME_PHONE_REMARK_CONTENT_STRING = "come_phone_remark_content_string";
	/** 年龄段 */
	public static final String AGE_RANGE_STRING = "age_range_string";
	/** 添加客户是　添加来电是　还是来访 的字符串 */
	public static final String USER_TYPE_STRING = "user_type_string";
	/** 用户的状态：包括 添加用户　或　是　修改用户 的状态字符 */
	public static final String USER_ACTION_TYPE_STRING = "user_action_type_string";

	/** TAG */
	private final static String TAG = "AddCustomerBasicActivity";
	/** 电话号码输入框 */
	private EditText etInputPhonEditText;
	/** 备注名的输入框 */
	private EditText etInputRemarkNameEditText;
	/** 来电备注输入框 */
	private EditText etInputComephoneRemarkEditText;
	/** 来电的title */
	private TextView tvPhoneRemarkTitleTextView;
	/** 批注的title */
	private TextView tvDetailMarkTitleTextView;
	/** 显示限制字数 */
	private TextView tvCountNoticeTextView;
	/** 清除电话号码删除按钮 */
	private ImageView ivCleanPhoneImageView;
	/** 清除备注的按钮 */
	private ImageView ivCleanReamarkNameImageView;
	/** 添加用户基本信息的任务 */
	private AddCustomerTask mAddBasicInfoTask;
	/** 更新信息的任务 */
	private UpateUserBasicInfoTask mUpdateBasicInfoTask;
	/** 手机号和添加联系人的父布局 */
	private RelativeLayout rlPhoneRelativeLayout;
	/** 详情备注标题 */
	private RelativeLayout rlDetialRemarklLayout;
	/** 基础信息的布局 */
	private RelativeLayout rlBasicRelativeLayout;
	/** 客户姓名的父布局 */
	private RelativeLayout rlReNameRelativeLayout;
	/** 用户的姓名 */
	private TextView tvNameTextView;
	/** 无数据的提示 */
	private TextView tvNodataNoticeTextView;
	/** 屏幕的宽度 */
	private int mScreenWidth;
	/** 男孩 4个阶段 */
	private ImageView ivBoyAge1, ivBoyAge2, ivBoyAge3, ivBoyAge4;
	/** 女孩　4个阶段 */
	private ImageView ivGirl1, ivGirl2, ivGirl3, ivGirl4;
	/** -1 默认无性别 0代表 男 1代表女 */
	private int mSexType = -1;
	/** 年龄阶段 1-4，-1 表示未选择 */
	private int mAgeRage = -1;
	/** 姓名 */
	private String mName;
	/** 备注 */
	private String mRemarkName;
	/** 电话 */
	private String mPhone;
	/** 电话备注 */
	private String mComePhoneRemark;
	/** 客户的id */
	private String mCustomerId;
	/** 滚动视图 默认隐藏，延迟后显示 */
	private ScrollView mScrollView;
	/** 添加客户 类型 */
	public int mClientType;
	/** 添加客户 状态 */
	public int mActioinType;
	/** 添加客户等级 选择从新认证 选择的单个 */
	private RelativeLayout rlAddAutLayout;
	/** 添加客户等级 */
	private TextView tvAuthContentTextView;
	/** 选择的等级对象 */
	private ChoosedBean mChoosedBean;
	/** 查询实体 */
	private ClientsBelongToInfoBean mClientsBelongToInfoBean;
	/**　确认取消拨打到归属地　弹框 */
	private ConfirmDeleteDialogClient mConfirmNoticeClient;

	/* (non-Javadoc)
	 * @see com.welronia.xms.android.ui.basic.BasicLoadedAct#onCreate()
	 */
	@Override
	protected void onCreate() {
		// initUI has to run first because setListener and initData both use the views it looks up;
		// initData also stores the screen width that resetPhotoWidthOrHeight compares against
		// later.
		LogUtil.i(TAG, "屏幕宽度: " + this.getWindowManager().getDefaultDisplay().getWidth());
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resize is posted 500 ms late so the avatar images have been laid out and report real
		// sizes instead of 0. The scroll view stays hidden until the resize is done, and the step
		// runs again on every resume.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resetPhotoWidthOrHeight();
				mScrollView.setVisibility(View.VISIBLE);
			}
		}, 500);

	}

	/** 到添加基础用户信息界面
	 * @param pActionType 添加用户的状态　包括　新增加 编辑
	 * @param pClientType 添加用户的类型　包括 添加来电 添加来访
	 * @param pAddPhone 添加的电话号码(没有则不传)
	 */
	public static void actionToAddBasicAct(Context context, int pActionType,
			int pClientType, String pAddPhone) {
		// Launch helper for add mode: it passes only the phone, which may be null. initData's add
		// branch does not read sex, age, name or customer id, so they keep their field defaults of
		// -1 and null.
		Intent intent = new Intent(context, AddCustomerBasicActivity.class);
		intent.putExtra(USER_ACTION_TYPE_STRING, pActionType);
		intent.putExtra(USER_TYPE_STRING, pClientType);
		intent.putExtra(PHONE_STRING, pAddPhone);
		context.startActivity(intent);
	}

	/** 到添加基础用户信息界面
	 * @param pActionType 添加用户的状态　包括　新增加 编辑
	 * @param pClientType 添加用户的类型　包括 添加来电 添加来访
	 * @pName 姓名 (没有则不传)
	 * @pSex 0 男 1 : 女 (-1 默认无性别)
	 * @pRemarkName 备注名
	 */
	public static void actionToAddBasicAct(Context context, int pActionType,
			int pClientType, String pName, int pSex, String pRemarkName,
			String pPhoneRemark, String phone, int pAgeRange, String pCustomerId) {
		// Launch helper for edit mode: it carries every stored field. pCustomerId becomes
		// mCustomerId, which the edit save sends as the first task parameter; pAgeRange and pSex
		// must use 1-4 and 0/1 to highlight an avatar, and -1 means none.
		Intent intent = new Intent(context, AddCustomerBasicActivity.class);
		intent.putExtra(USER_ACTION_TYPE_STRING, pActionType);
		intent.putExtra(USER_TYPE_STRING, pClientType);
		intent.putExtra(NAME_STRING, pName);
		intent.putExtra(SEX_STRING, pSex);
		intent.putExtra(REMARK_NAME_STRING, pRemarkName);
		intent.putExtra(COME_PHONE_REMARK_CONTENT_STRING, pPhoneRemark);
		intent.putExtra(PHONE_STRING, phone);
		intent.putExtra(AGE_RANGE_STRING, pAgeRange);
		intent.putExtra(CUSTOMER_ID_STRING, pCustomerId);
		context.startActivity(intent);
	}

	private void initUI() {
		// The layout has to be set before any findViewById call; otherwise every lookup below
		// returns null.
		setContentView(R.layout.add_customer_basic_layout);
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		ivBoyAge1 = (ImageView) this.findViewById(R.id.customer_add_boy_age1_img);
		ivBoyAge2 = (ImageView) this.findViewById(R.id.customer_add_boy_age2_img);
		ivBoyAge3 = (ImageView) this.findViewById(R.id.customer_add_boy_age3_img);
		ivBoyAge4 = (ImageView) this.findViewById(R.id.customer_add_boy_age4_img);
		ivGirl1 = (ImageView) this.findViewById(R.id.customer_add_girl_age1_img);
		ivGirl2 = (ImageView) this.findViewById(R.id.customer_add_girl_age2_img);
		ivGirl3 = (ImageView) this.findViewById(R.id.customer_add_girl_age3_img);
		ivGirl4 = (ImageView) this.findViewById(R.id.customer_add_girl_age4_img);
		mScrollView = (ScrollView) this.findViewById(R.id.scroll_main_layout);
		tvNodataNoticeTextView = (TextView) this
				.findViewById(R.id.customer_basic_info_nodata_notice);
		rlPhoneRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.customer_add_phone_layout);
		tvDetailMarkTitleTextView = (TextView) findViewById(R.id.customer_add_comephone_remark_title_text);
		rlDetialRemarklLayout = (RelativeLayout) findViewById(R.id.customer_add_comephone_remark_layout);
		ivCleanReamarkNameImageView = (ImageView) this
				.findViewById(R.id.customer_add_remarkname_delete_img);
		ivCleanPhoneImageView = (ImageView) this
				.findViewById(R.id.customer_add_phone_delete_img);
		etInputRemarkNameEditText = (EditText) this
				.findViewById(R.id.customer_add_remarkname_input_edit);
		etInputPhonEditText = (EditText) this
				.findViewById(R.id.customer_add_phone_input_edit);
		tvPhoneRemarkTitleTextView = (TextView) findViewById(R.id.customer_add_comephone_remark_title_text);
		etInputComephoneRemarkEditText = (EditText) findViewById(R.id.customer_add_comephone_remark_input_edit);
		tvCountNoticeTextView = (TextView) findViewById(R.id.customer_add_comephone_remark_count_notice);
		rlReNameRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.customer_add_boy_name_title_layout);
		tvNameTextView = (TextView) findViewById(R.id.customer_add_name_content_text);

		// 添加 客户等级 的id
		rlAddAutLayout = (RelativeLayout) findViewById(R.id.customer_auth_add_layout);
		tvAuthContentTextView = (TextView) findViewById(R.id.add_customer_auth_content);

	}

	/** 调整图片宽度 高度
	  */
	private void resetPhotoWidthOrHeight() {
		// A single LayoutParams object is given to all eight images, so they all end up the same
		// square size. Example: on a 1080-pixel screen with the first image 300 wide, 300*4 = 1200
		// >= 1080, so each image becomes 300x300; with a width of 200, 800 < 1080, so the image's
		// height (say 240) is used, giving 240x240.
		ViewGroup.LayoutParams tempLayoutParams = ivBoyAge1.getLayoutParams();
		LogUtil.i(TAG,"高度: "+ ivBoyAge1.getHeight()+"===" + ivBoyAge1.getWidth());

		if (ivBoyAge1.getWidth() * 4 >= mScreenWidth) {
			tempLayoutParams.width = ivBoyAge1.getWidth();
			tempLayoutParams.height = ivBoyAge1.getWidth();
		} else {
			tempLayoutParams.width = ivBoyAge1.getHeight();
			tempLayoutParams.height = ivBoyAge1.getHeight();
		}

		ivBoyAge1.setLayoutParams(tempLayoutParams);
		ivBoyAge2.setLayoutParams(tempLayoutParams);
		ivBoyAge3.setLayoutParams(tempLayoutParams);
		ivBoyAge4.setLayoutParams(tempLayoutParams);

		ivGirl1.setLayoutParams(tempLayoutParams);
		ivGirl2.setLayoutParams(tempLayoutParams);
		ivGirl3.setLayoutParams(tempLayoutParams);
		ivGirl4.setLayoutParams(tempLayoutParams);
	}

	/** 注册广播接受者
	*/
	private void registBroadCast() {

	}

	/** 初始化数据
	  */
	private void initData() {

		// Starts with an empty bean so the selection screen always receives one and save can read
		// its chosen id before any choice is made; StringUtil.isEmpty then catches the "no choice
		// yet" case.
		mChoosedBean = new ChoosedBean();
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// 状态
		mActioinType = getIntent().getIntExtra(
				AddCustomerBasicActivity.USER_ACTION_TYPE_STRING, 0);
		// 添加用户的类型：默认为0 ：
		// 51：添加认证佣金客户
		// 2：添加来电客户
		// 3：添加来访客户
		mClientType = getIntent().getIntExtra(
				AddCustomerBasicActivity.USER_TYPE_STRING, 0);

		// 编辑 ,添加
		switch (mActioinType) {
		// Add mode: the name row is hidden and the auth row is visible only for client type 51.
		// For any client type other than 2, 3 or 51, the title keeps its layout default while the
		// right button still reads "创建".
		case 1:
			rlReNameRelativeLayout.setVisibility(View.GONE);
			if (mClientType == 2) {
				mTitleBar.setTitle("添加来电客户");
				rlAddAutLayout.setVisibility(View.GONE);
			} else if (mClientType == 3) {
				mTitleBar.setTitle("添加到访客户");
				rlAddAutLayout.setVisibility(View.GONE);
			} else if (mClientType == 51) {
				mTitleBar.setTitle("添加认证佣金客户");
				rlAddAutLayout.setVisibility(View.VISIBLE);
				rlDetialRemarklLayout.setVisibility(View.GONE);
				tvPhoneRemarkTitleTextView.setVisibility(View.GONE);
			}
			mTitleBar.setRightText("创建");
			mPhone = getIntent().getStringExtra(
					AddCustomerBasicActivity.PHONE_STRING);
			// Fills in the phone passed by the caller; when none was given, the box is empty and
			// the user must type one, or save will reject it.
			etInputPhonEditText.setText(mPhone);
			break;
		// Edit mode: every stored value is read from the extras. Sex and age default to -1 when
		// missing, meaning no avatar is highlighted. The phone becomes read-only through a null
		// key listener, and its clear button is hidden to match.
		case 2:
			rlReNameRelativeLayout.setVisibility(View.VISIBLE);
			// 将电话的删除键隐藏
			ivCleanPhoneImageView.setVisibility(View.INVISIBLE);
			rlAddAutLayout.setVisibility(View.GONE);
			mTitleBar.setRightText("保存");
			// get_data
			mName = getIntent().getStringExtra(AddCustomerBasicActivity.NAME_STRING);
			mSexType = getIntent().getIntExtra(AddCustomerBasicActivity.SEX_STRING,
					-1);
			mRemarkName = getIntent().getStringExtra(
					AddCustomerBasicActivity.REMARK_NAME_STRING);
			mComePhoneRemark = getIntent().getStringExtra(
					AddCustomerBasicActivity.COME_PHONE_REMARK_CONTENT_STRING);
			mPhone = getIntent().getStringExtra(AddCustomerBasicActivity.PHONE_STRING);
			mAgeRage = getIntent().getIntExtra(
					AddCustomerBasicActivity.AGE_RANGE_STRING, -1);
			mCustomerId = getIntent().getStringExtra(
					AddCustomerBasicActivity.CUSTOMER_ID_STRING);
			// Repaints the avatars to show the stored choice. With sex -1 nothing is repainted and
			// the layout's own drawables remain.
			initEditDataState(mAgeRage, mSexType);
		    etInputRemarkNameEditText.setText(mRemarkName);
		    etInputPhonEditText.setText(mPhone);
		    etInputPhonEditText.setKeyListener(null);
		    tvNameTextView.setText(mName);
			etInputComephoneRemarkEditText.setVisibility(View.GONE);
			tvDetailMarkTitleTextView.setVisibility(View.GONE);
			//隐藏 此处的备注文字
			rlDetialRemarklLayout.setVisibility(View.GONE);
			break;

		// Any other action type leaves the layout as inflated, and the save switch has no branch
		// for it either, so no request is ever sent.
		default:
			break;
		}
	}

	/** 初始化用户编辑状态
	 * @param ageRage 年龄 1/2/3/4
	 * @param sexType 性别 0/1
	*/
	public void initEditDataState(int ageRage, int sexType) {
		// Sex picks the row to highlight: the other sex's four images are reset to plain
		// drawables, and the age picks which image in the chosen row gets its pre_ drawable.
		// Example: sex 1, age 3 resets all boys and sets girl 3 to pre_three while girls 1, 2 and
		// 4 are plain. A sex other than 0 or 1 changes nothing; an age outside 1-4 resets only the
		// other row.
		LogUtil.i(TAG, "ageRage:" + ageRage + "   sexType:" + sexType);
		if (sexType == 0) { // 男
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			switch (ageRage) {
			case 1:
				ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_pre_one);
				ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
				ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
				ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
				break;
			case 2:
				ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
				ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_pre_two);
				ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
				ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
				break;
			case 3:
				ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
				ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
				ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_pre_three);
				ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
				break;
			case 4:
				ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
				ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
				ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
				ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_pre_four);
				break;

			default:
				break;
			}
		} else if (sexType == 1) { // 女
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			switch (ageRage) {
			case 1:
				ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_pre_one);
				ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
				ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
				ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
				break;
			case 2:
				ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
				ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_pre_two);
				ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
				ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
				break;
			case 3:
				ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
				ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
				ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_pre_three);
				ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
				break;
			case 4:
				ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
				ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
				ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
				ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_pre_four);
				break;
			default:
				break;
			}
		}
	}

	/** 设置按钮监听事件 */
	private void setListener() {
		// The activity itself handles every click, and onClick routes each one by view id. A click
		// on the phone row only writes a log line.
		rlPhoneRelativeLayout.setOnClickListener(this);
		ivBoyAge1.setOnClickListener(this);
		ivBoyAge2.setOnClickListener(this);
		ivBoyAge3.setOnClickListener(this);
		ivBoyAge4.setOnClickListener(this);
		ivGirl1.setOnClickListener(this);
		ivGirl2.setOnClickListener(this);
		ivGirl3.setOnClickListener(this);
		ivGirl4.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
		rlAddAutLayout.setOnClickListener(this);

		// 删除的点击事件
		ivCleanReamarkNameImageView.setOnClickListener(this);
		// The phone clear button is registered even in edit mode, where it is set invisible and
		// therefore cannot be tapped.
		ivCleanPhoneImageView.setOnClickListener(this);

		//添加监听
		etInputComephoneRemarkEditText.addTextChangedListener(new TextChangeWatcher(AddCustomerBasicActivity.this));
	}

	@Override
	public void onClick(View v) {

		// Each of the eight avatar cases sets sex and age as a pair and redraws all eight images,
		// so only the one tapped shows a pre_ drawable. These drawable choices match
		// initEditDataState, and each case overwrites any earlier pick.
		switch (v.getId()) {
		case R.id.customer_add_boy_age1_img: // 男 孩子 第一个阶段
			mSexType = 0;
			mAgeRage = 1;
			// 初始化孩子
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_pre_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			break;
		case R.id.customer_add_boy_age2_img: // 男 孩子 第二个阶段
			mSexType = 0;
			mAgeRage = 2;
			// 初始化孩子
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_pre_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			break;
		case R.id.customer_add_boy_age3_img: // 男 孩子 第三个阶段
			mSexType = 0;
			mAgeRage = 3;
			// 初始化孩子
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_pre_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			break;
		case R.id.customer_add_boy_age4_img: // 男 孩子 第四个阶段
			mSexType = 0;
			mAgeRage = 4;
			// 初始化孩子
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_pre_four);
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			break;
		// Girl cases mirror the boy cases with mSexType 1: the girl row gets the highlight and the
		// boy row is reset.
		case R.id.customer_add_girl_age1_img: // 女 女孩 第一个阶段
			mSexType = 1;
			mAgeRage = 1;
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_pre_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			// 初始化男孩
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			break;
		case R.id.customer_add_girl_age2_img: // 女 女孩 第二个阶段
			mSexType = 1;
			mAgeRage = 2;
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_pre_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			// 初始化男孩
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			break;
		case R.id.customer_add_girl_age3_img: // 女 女孩 第三个阶段
			mSexType = 1;
			mAgeRage = 3;
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_pre_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_four);
			// 初始化男孩
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			break;
		case R.id.customer_add_girl_age4_img: // 女 女孩 第四个阶段
			mSexType = 1;
			mAgeRage = 4;
			// 初始化女孩
			ivGirl1.setBackgroundResource(R.drawable.customer_header_girl_one);
			ivGirl2.setBackgroundResource(R.drawable.customer_header_girl_two);
			ivGirl3.setBackgroundResource(R.drawable.customer_header_girl_three);
			ivGirl4.setBackgroundResource(R.drawable.customer_header_girl_pre_four);
			// 初始化男孩
			ivBoyAge1.setBackgroundResource(R.drawable.customer_header_boy_one);
			ivBoyAge2.setBackgroundResource(R.drawable.customer_header_boy_two);
			ivBoyAge3.setBackgroundResource(R.drawable.customer_header_boy_three);
			ivBoyAge4.setBackgroundResource(R.drawable.customer_header_boy_four);
			break;
		case R.id.customer_add_remarkname_delete_img: // 清空备注名
			etInputRemarkNameEditText.setText("");
			break;
		case R.id.customer_add_phone_layout: // 电话布局点击，仅输出日志
			LogUtil.i(TAG, "高度: "+ivBoyAge1.getHeight()+"==="+ivBoyAge1.getWidth());
			break;
		case R.id.customer_add_phone_delete_img: // 电话清除
			etInputPhonEditText.setText("");
			break;
		// Opens the single-item selector with request code 36, passing the current bean so it can
		// show the existing choice. The reply is handled in onActivityResult, which checks result
		// code 37.
		case R.id.customer_auth_add_layout:
			// 客户的认证
			Intent intent = new Intent(AddCustomerBasicActivity.this,
					ListSingleItemSelectActivity.class);
			intent.putExtra("action_into_this_state", 1235);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("user_data_single_choose_bean",
					mChoosedBean);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 36);
			break;
		// Handles clicks that carry the title bar's left image id, closing the screen without
		// saving.
		case R.id.title_img_left:
			finish();
			break;
		// Save: the three boxes are read and trimmed, then checked in order: phone present, phone
		// format, remark name present, remark length. The first failure shows a toast, and its
		// break leaves the outer switch so no task starts.
		case R.id.title_right: // 点击保存
			mRemarkName = etInputRemarkNameEditText.getText().toString().trim();
			mPhone = etInputPhonEditText.getText().toString().trim();
			mComePhoneRemark = etInputComephoneRemarkEditText.getText().toString()
					.trim();
			if (StringUtil.isEmpty(mPhone)) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!StringUtil.isPhone(mPhone)) {
				Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtil.isEmpty(mRemarkName)) {
				Toast.makeText(this, "请填写备注名", Toast.LENGTH_SHORT).show();
				break;
			}
			// Length counts characters, so "张三" (2) passes while "a" (1) or an 11-character name
			// fails; 10 Chinese characters are allowed.
			if (mRemarkName.length() > 10 || mRemarkName.length() < 2) {
				Toast.makeText(this, "备注名的长度限制为2-10个字符，请重新输入", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			switch (mActioinType) {
			// Add path: authType stays "" unless the client type is 51. In that case an empty
			// chosen id shows a toast, and the break exits this inner switch before any task is
			// created.
			case 1:

				String authType = "";
				if (mClientType == 51
						&& mActioinType == 1) {
					authType = mChoosedBean.getChooseId();
					if (StringUtil.isEmpty(authType)) {
						Toast.makeText(this, "请选择认证客户类型", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}

				// Sex and age are sent only when both are set; if either is -1, both go as null.
				// Parameter slots: 0 customer id (null when adding), 1 remark name, 2 null, 3 age,
				// 4 sex, 5 phone, 6 call remark, 7 client type, 8 auth type.
				if (mSexType != -1 && mAgeRage != -1) {
					mAddBasicInfoTask = (AddCustomerTask) (new AddCustomerTask())
							.execute(null, mRemarkName, null, mAgeRage + "",
									mSexType + "", mPhone, mComePhoneRemark,
									mClientType + "", authType);
				} else {
					mAddBasicInfoTask = (AddCustomerTask) (new AddCustomerTask())
							.execute(null, mRemarkName, null, null, null,
									mPhone, mComePhoneRemark, mClientType + "", authType);
				}
				break;
			// Edit path: the same task class is used, but slot 0 carries mCustomerId while the
			// call remark and auth type go as null; onPostExecute tells the two paths apart by
			// mActioinType.
			case 2:
				if (mSexType != -1 && mAgeRage != -1) {
					mAddBasicInfoTask = (AddCustomerTask) (new AddCustomerTask())
							.execute(mCustomerId, mRemarkName, null, mAgeRage
									+ "", mSexType + "", mPhone, null,
									mClientType + "",null);
				} else {
					mAddBasicInfoTask = (AddCustomerTask) (new AddCustomerTask())
							.execute(mCustomerId, mRemarkName, null, null, null,
									mPhone, null, mClientType + "", null);
				}
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task field is checked for null because it only holds a task once a request has been
		// started; cancelling stops late results from reaching a destroyed screen.
		if (mAddBasicInfoTask != null) {
			cancelAsyncTask(mAddBasicInfoTask);
		}
		if (mUpdateBasicInfoTask != null) {
			cancelAsyncTask(mUpdateBasicInfoTask);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 37 with non-null data replaces the chosen bean; the request code is
		// logged but not checked. The label is updated only when the returned bean is non-null.
		if (intent != null) {
			LogUtil.i(TAG, "onActivityResult intent2: " + requestCode);
			// 处理返回的数据
			if (resultCode == 37) {
				// 提取数据
				mChoosedBean = (ChoosedBean) intent
						.getSerializableExtra("user_data_single_choose_bean");
				LogUtil.i(TAG, "onActivityResult1: " + mChoosedBean);
				if (mChoosedBean != null) {
					LogUtil.i(TAG,
							"onActivityResult: "
									+ mChoosedBean.getChooseName());
					LogUtil.i(TAG,
							"onActivityResult: "
									+ mChoosedBean.getCustomerId());
					LogUtil.i(TAG,
							"onActivityResult: "
									+ mChoosedBean.getChooseId());
					tvAuthContentTextView.setText(mChoosedBean.getChooseName());
				}

			}
		}
		// The superclass is called after local handling, on every result including ones with null
		// data.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/** 添加用户的操作 */
	private class AddCustomerTask extends
			AsyncTask<String, Void, ClientsBelongToResultBean> {

		/** 错误信息 */
		String errorMess;

		/**
		 * The dialog opened here is dismissed at the start of onPostExecute on both the success
		 * and failure paths.
		 */
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected ClientsBelongToResultBean doInBackground(String... params) {
			// A MessagingException is caught here and its message kept in errorMess for the UI
			// thread; the method then returns null, which onPostExecute treats as failure.
			ClientsBelongToResultBean bean = null;
			try {
				// 参数一：客户ID 参数二：备注名称 参数三：微信号 参数四：年龄段 1-4
				// 参数五：性别 0-男 1-女 参数六：电话号码 参数七：来电备注 参数八：客户类型 参数九：认证客户类型
				bean = getAppContext().getApiManager().postUserBasicInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(final ClientsBelongToResultBean result) {
			dismissDialog();
			// Success needs a non-null result whose result code is exactly "0". The outcome then
			// branches on the same action and client type that chose the parameters, so both
			// fields must be left unchanged while a request is running.
			if (result != null && "0".equals(result.getResultCode())) {
				switch (mActioinType) {
				case 1:
					// 添加状态
					if(mClientType == 51 ){
						LogUtil.i(TAG, "添加客户认证佣金客户");
						NewAuthClientsListActivity.actionToNewAuthListAct(AddCustomerBasicActivity.this,"com.welronia.xms.android.LIST_ACTION");
						finish();
					}else{
						LogUtil.i(TAG, "添加到访客户或来电客户");
						// The flags are compared as strings: only exactly "false" counts as
						// unregistered, so a null or any other value takes the registered branch.
						// Only exactly "true" for bound shows the consultant dialog.
						if("false".equals(result.getInfo().getCustomerIsRegister())){//客户未注册
							CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(
									AddCustomerBasicActivity.this, result.getInfo().getCustomerId(),
									result.getInfo().getCustomerName());
							finish();
						}else{//已注册
							if("true".equals(result.getInfo().getBound())){
								// The screen stays open behind this dialog. Its right button dials
								// the consultant whose name and mobile number are shown in the
								// message.
								String leftString = "确定";
								String rightString = "联系该职业顾问";
								String noticeMesString = "客户已存在 \n 顾问归属   "
										+ result.getInfo().getConsultantName() + " "
										+ result.getInfo().getConsultantMobile() ;
								//给顾问拨打电话
								mConfirmNoticeClient = new ConfirmDeleteDialogClient(
										leftString, rightString,
										R.drawable.bg_green_selector,
										R.drawable.bg_green_selector,
										AddCustomerBasicActivity.this, noticeMesString, 0, 0,
										R.style.ConfirmDialog,
										new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
											@Override
											public void isDelete() {
												// ACTION_CALL dials at once rather than opening the
												// dialer, and Android needs the CALL_PHONE
												// permission for it. The new-task flag lets the call
												// activity start from this listener.
												Intent mIntent = new Intent("android.intent.action.CALL",
														Uri.parse("tel:" + result.getInfo().getConsultantMobile()));
												mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(mIntent);
											}
										});
								mConfirmNoticeClient.setCanceledOnTouchOutside(true);
								mConfirmNoticeClient.show();
							}else{
								String leftString = "确定";
								String rightString = "确定";
								String noticeMesString = "该客户已注册，不能添加";
								// This constructor takes the button texts again plus a trailing
								// true flag. Its listener body is empty, so confirming starts no
								// action here.
								mConfirmNoticeClient = new ConfirmDeleteDialogClient(
										leftString, rightString,
										R.drawable.bg_green_selector,
										R.drawable.bg_green_selector,
										AddCustomerBasicActivity.this, noticeMesString, 0, 0,
										R.style.ConfirmDialog,
										new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
											@Override
											public void isDelete() {
											}
										}, leftString, rightString, true);
								mConfirmNoticeClient.setCanceledOnTouchOutside(true);
								mConfirmNoticeClient.show();
							}

						}

					}
					break;
				case 2:
					// 编辑用户
					LogUtil.i(TAG, "编辑客户");

					// 更新成功后的通知
					Toast.makeText(AddCustomerBasicActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					// After a successful edit, two broadcasts with these actions are sent before
					// the screen closes.
					sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
					sendBroadcast(new Intent(
							"com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
					finish();
					break;
				default:
					break;
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(AddCustomerBasicActivity.this, errorMess,
							Toast.LENGTH_SHORT).show();
				}
				// Any failure closes the screen, including a null result with no exception
				// message, in which case no toast is shown.
				finish();
			}
		}
	}

	/**
	 * Keeps a live "n/100" counter under the call remark, where n is the trimmed length: 101
	 * characters shows "101/100" in red and 100 or fewer shows it in light gray. The counter only
	 * colors the text; the save path sends the remark at any length.
	 */
	class TextChangeWatcher implements TextWatcher{

        private Context context;

        public TextChangeWatcher(Context context){

            this.context = context;

        }

        @Override

        public void beforeTextChanged(CharSequence s, int start,

                                      int count, int after) {

        }

        @Override

        public void onTextChanged(CharSequence s, int start, int before,

                                  int count) {

            // Trimming means leading and trailing spaces are not counted, so a box holding only
            // spaces shows "0/100".
            String editable = s.toString().trim();
			if (editable != null && !"".equalsIgnoreCase(editable)) {
				tvCountNoticeTextView.setText(editable.length()+"/100");
				if (editable.length() > 100 ) {
					tvCountNoticeTextView.setTextColor(Color.RED);
				}else {
					tvCountNoticeTextView.setTextColor(getResColor(R.color.text_lightgray));
				}
			}else {
				tvCountNoticeTextView.setText("0/100");
			}
        }

        @Override

        public void afterTextChanged(Editable s) {

        }

    }

	/** 查询客户标签的任务 */
	private class UpateUserBasicInfoTask extends
			AsyncTask<String, Void, QueryTagResultBean> {

		/** 错误信息 */
		String errorMess;

		/**
		 * Sends the customer id in slot 0 to the tag query. On success the result info is read,
		 * and on failure it toasts any saved message and closes the screen, like AddCustomerTask.
		 */
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected QueryTagResultBean doInBackground(String... params) {
			// A MessagingException is handled the same way as in AddCustomerTask: its message is
			// kept for the UI thread and null is returned.
			QueryTagResultBean bean = null;
			try {
				// 根据客户ID查询客户tag参数一：客户ID
				bean = getAppContext().getApiManager().QueryCustomerTag(
						params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(QueryTagResultBean result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				result.getInfo();
			} else {
				if (errorMess != null) {
					Toast.makeText(AddCustomerBasicActivity.this, errorMess,
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
	}
}
