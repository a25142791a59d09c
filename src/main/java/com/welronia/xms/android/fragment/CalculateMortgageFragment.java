/*
 * Gathers mortgage calculator inputs into public fields and does no arithmetic on them: house
 * price, discounts, loan amounts, repayment method, rate mode, rates and loan term. load must run
 * first; it sets a 20-year term and builds both rate beans from fetched rates, or from fallback
 * rates. createLoadedView then applies defaults and attaches listeners that keep three segmented
 * toggles and the rows that depend on them in step. Term and rate pickers are separate activities,
 * and their results come back through onActivityResult keyed by result code. The house detail
 * object is shared with the hosting CalculateActivity, so edits to the total price are written
 * into it.
 */
package com.welronia.xms.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.CalculateRecordAdapter;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.dto.RateBean;
import com.welronia.xms.android.dto.RateDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.listener.PrivilegeTextWatcher;
import com.welronia.xms.android.model.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CalculateActivity;
import com.welronia.xms.android.ui.customer.LoanRateChooseActivity;
import com.welronia.xms.android.ui.customer.LoanYearChooseActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 按揭计算器
 *
 */
public class CalculateMortgageFragment extends BaseFragment {

    /**
     * Log tag passed to LogUtil in the total-price focus listener and in onActivityResult.
     */
    public static final String TAG = "CalculateMortgageFragment";

    public TextView               tv_calculate_house; // 计算器为哪个楼盘计算
    public TextView               tv_household;              // 户型
    public TextView               tv_area;                   // 面积
    public EditText               et_total_money;            // 总价
    public EditText               et_privilege;              // 优惠
    public EditText               et_pre_privilege;          // 减免税费
    public EditText               et_post_privilege;         // 其他
    public TextView               tv_principal;              // 等本
    public TextView               tv_interest;               // 等息
    /**
     * Same object as the hosting CalculateActivity's field, taken in load; the total-price focus
     * listener writes back into it, so the activity sees the edit.
     */
    public HouseSourceDetailBean mHouseSourceDetailBean;   // 房源详细信息
    /**
     * Starts as CalculateActivity.INTEREST in createLoadedView; the two repayment toggles
     * overwrite it.
     */
    public int                    mRepaymentType;            // 还款方式（1:等额本息  2:等额本金）
    /**
     * Set to SYSTEM_RATE on view creation; the loan-type listeners switch on it with literal 0 and
     * 1, and any other value falls to default and leaves the rate rows as they were.
     */
    public int                    mRate;                     // 利率（0:系统利率  1:折扣利率）
    /**
     * Defaults to 20 years in load; replaced wholesale by the bean returned from
     * LoanYearChooseActivity.
     */
    public LoanYearsBean          mLoanYearsBean;            // 贷款年限
    /**
     * Starts with rate equal to defaultRate parsed from mRateBean; the rate picker's result
     * replaces the whole object.
     */
    public LoanRateBean           mAccLoanRateBean;          // 公积金贷款利率
    public LoanRateBean           mBusLoanRateBean;          // 商业贷款利率
    /**
     * Set to BUSINESS_LOAN on view creation; the rate-mode listeners switch on it with literal 1,
     * 2 and 3, and an unmatched value falls to default.
     */
    public int                    mLoanType;                 // 1:商业贷款  2:公积金贷款  3:组合贷款
    public TextView               tv_business;               // 商业贷款
    public TextView               tv_accumulation;           // 公积金贷款
    public TextView               tv_combination;            // 组合贷款
    public LinearLayout           ll_bus_loan;               // 商业贷款金额
    public LinearLayout           ll_acc_loan;               // 公积金贷款金额
    public EditText               et_business_loan;          // 商业贷款金额
    public EditText               et_accumulation_loan;      // 公积金贷款金额
    /**
     * Rates are held as strings such as "6.50". They are shown as typed plus "%" and parsed into
     * the two LoanRateBean objects.
     */
    public RateBean              mRateBean;                // 系统默认利率
    public RelativeLayout         rl_loan_time;              // 贷款时间
    public TextView               tv_loan_time;              // 贷款时间
    public TextView               tv_sys_rate;               // 系统利率
    public TextView               tv_custom_rate;            // 折扣利率
    public RelativeLayout         rl_bus_sys_number;         // 商业贷款系统利率
    public RelativeLayout         rl_acc_sys_number;         // 公积金贷款系统利率
    public TextView               tv_bus_sys_number;         // 商业贷款系统利率
    public TextView               tv_acc_sys_number;         // 公积金贷款系统利率
    public LinearLayout           ll_bus_cum_number;         // 商业贷款折扣利率
    public EditText               et_bus_cum_number;         // 商业贷款折扣利率
    public LinearLayout           ll_acc_cum_number;         // 公积金贷款折扣利率
    public EditText               et_acc_cum_number;         // 公积金贷款折扣利率
    public LinearLayout           ll_total_edit;             // 总价编辑
    public ListView               lv_calculate_record;       // 按揭计算器记录

    /**
     * Null until createLoadedView builds it, which is why onResume checks it first.
     */
    private CalculateRecordAdapter mCalculateRecordAdapter; // 按揭计算器记录的适配器

    /**
     * The activity passed here becomes mActivity and must be a CalculateActivity, because load and
     * createLoadedView cast it.
     */
    public CalculateMortgageFragment(BasicLoadedAct _Activity) {
        super(_Activity);
    }

    /**
     * Prepares the state the view needs: takes the house bean, sets a 20-year term and builds both
     * rate beans. It reports SUCCEED on every path, since a failed rate request is absorbed by the
     * catch.
     */
    @Override
    protected LoadingPage.LoadResult load(int pLoadState) {
        // 初始化数据
        mHouseSourceDetailBean = ((CalculateActivity)mActivity).mHouseSourceDetailBean;

        // 初始化贷款年限
        mLoanYearsBean = new LoanYearsBean();
        mLoanYearsBean.years = 20;
        // yearsName is built from the number, so 20 gives "20年".
        mLoanYearsBean.yearsName = mLoanYearsBean.years + "年";
        mLoanYearsBean.isSelect = true;

        // 请求系统利率
        try {
            // Fetched through the app's API manager; a MessagingException from it is caught below.
            RateDto _RateDto = mActivity.getAppContext().getApiManager().getRate();
            // A null response and a MessagingException lead to the same fallback strings, "6.50"
            // and "4.50".
            if (_RateDto == null) {
                // 无返回时使用默认利率
                mRateBean = new RateBean();
                mRateBean.businessRate = "6.50";
                mRateBean.accumulationRate = "4.50";
            } else {
                mRateBean = _RateDto.info;
            }

            // 初始化商业贷款利率
            mBusLoanRateBean = new LoanRateBean();
            mBusLoanRateBean.isSelect = true;
            // parseDouble turns "6.50" into 6.5, and rate starts equal to defaultRate.
            mBusLoanRateBean.defaultRate = Double.parseDouble(mRateBean.businessRate);
            mBusLoanRateBean.rate = mBusLoanRateBean.defaultRate;
            // 初始化公积金贷款利率
            mAccLoanRateBean = new LoanRateBean();
            mAccLoanRateBean.isSelect = true;
            mAccLoanRateBean.defaultRate = Double.parseDouble(mRateBean.accumulationRate);
            mAccLoanRateBean.rate = mAccLoanRateBean.defaultRate;
        } catch (MessagingException e) {
            // Only prints the stack trace; the screen still loads with the fallback rates set
            // below.
            e.printStackTrace();
            // 请求失败时使用默认利率
            mRateBean = new RateBean();
            mRateBean.businessRate = "6.50";
            mRateBean.accumulationRate = "4.50";
            // 初始化商业贷款利率
            mBusLoanRateBean = new LoanRateBean();
            mBusLoanRateBean.isSelect = true;
            mBusLoanRateBean.defaultRate = Double.parseDouble(mRateBean.businessRate);
            mBusLoanRateBean.rate = mBusLoanRateBean.defaultRate;
            // 初始化公积金贷款利率
            mAccLoanRateBean = new LoanRateBean();
            mAccLoanRateBean.isSelect = true;
            mAccLoanRateBean.defaultRate = Double.parseDouble(mRateBean.accumulationRate);
            mAccLoanRateBean.rate = mAccLoanRateBean.defaultRate;
        }

        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        // Inflates and binds the views, sets the initial toggle state and attaches the listeners.
        // The rate labels read mRateBean and the house labels read mHouseSourceDetailBean, both
        // filled in by load.
        View _View = mActivity.inflate(R.layout.calculate_mortgage_fragment);
        tv_calculate_house = (TextView) _View.findViewById(R.id.tv_calculate_house);
        tv_household = (TextView) _View.findViewById(R.id.tv_household);
        tv_area = (TextView) _View.findViewById(R.id.tv_area);
        et_privilege = (EditText) _View.findViewById(R.id.et_privilege);
        et_pre_privilege = (EditText) _View.findViewById(R.id.et_pre_privilege);
        et_post_privilege = (EditText) _View.findViewById(R.id.et_post_privilege);
        tv_principal = (TextView) _View.findViewById(R.id.tv_principal);
        tv_interest = (TextView) _View.findViewById(R.id.tv_interest);
        tv_business = (TextView) _View.findViewById(R.id.tv_business);
        tv_accumulation = (TextView) _View.findViewById(R.id.tv_accumulation);
        tv_combination = (TextView) _View.findViewById(R.id.tv_combination);
        rl_loan_time = (RelativeLayout) _View.findViewById(R.id.rl_loan_time);
        tv_loan_time = (TextView) _View.findViewById(R.id.tv_loan_time);
        tv_sys_rate = (TextView) _View.findViewById(R.id.tv_sys_rate);
        tv_custom_rate = (TextView) _View.findViewById(R.id.tv_custom_rate);
        rl_bus_sys_number = (RelativeLayout) _View.findViewById(R.id.rl_bus_sys_number);
        rl_acc_sys_number = (RelativeLayout) _View.findViewById(R.id.rl_acc_sys_number);
        tv_bus_sys_number = (TextView) _View.findViewById(R.id.tv_bus_sys_number);
        tv_acc_sys_number = (TextView) _View.findViewById(R.id.tv_acc_sys_number);
        ll_acc_loan = (LinearLayout) _View.findViewById(R.id.ll_acc_loan);
        ll_bus_loan = (LinearLayout) _View.findViewById(R.id.ll_bus_loan);
        et_business_loan = (EditText) _View.findViewById(R.id.et_business_loan);
        et_accumulation_loan = (EditText) _View.findViewById(R.id.et_accumulation_loan);
        et_total_money = (EditText) _View.findViewById(R.id.et_total_money);
        ll_total_edit = (LinearLayout) _View.findViewById(R.id.ll_total_edit);
        // The total price field is focused on demand: tapping its row makes the field focusable,
        // requests focus and asks the input method to show the keyboard.
        ll_total_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_total_money.setFocusable(true);
                et_total_money.setFocusableInTouchMode(true);
                et_total_money.requestFocus();
                InputMethodManager inputManager =
                    (InputMethodManager) et_total_money.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_total_money, 0);
            }
        });
        //计算记录
        lv_calculate_record = (ListView) _View.findViewById(R.id.lv_calculate_record);
        // The adapter is built from the hosting activity rather than from data held here; onResume
        // refreshes it.
        mCalculateRecordAdapter = new CalculateRecordAdapter((CalculateActivity)mActivity);
        lv_calculate_record.setAdapter(mCalculateRecordAdapter);
        // Only the discount field gets PrivilegeTextWatcher; the other amount fields get no
        // watcher in this method.
        et_privilege.addTextChangedListener(new PrivilegeTextWatcher(et_privilege));
        // mRateBean is set by load on every path, so load must run before this method.
        tv_bus_sys_number.setText(mRateBean.businessRate + "%");
        tv_acc_sys_number.setText(mRateBean.accumulationRate + "%");
        ll_bus_cum_number = (LinearLayout) _View.findViewById(R.id.ll_bus_cum_number);
        et_bus_cum_number = (EditText) _View.findViewById(R.id.et_bus_cum_number);
        ll_acc_cum_number = (LinearLayout) _View.findViewById(R.id.ll_acc_cum_number);
        et_acc_cum_number = (EditText) _View.findViewById(R.id.et_acc_cum_number);
        // 等额本息、等额本金
        mRepaymentType = CalculateActivity.INTEREST;
        // Segmented toggles follow one pattern: the selected button gets a press drawable and
        // white text, the others a normal drawable and black text. The left, middle and right
        // drawables match each button's position.
        tv_principal.setBackgroundResource(R.drawable.ic_right_btn_normal);
        tv_interest.setBackgroundResource(R.drawable.ic_left_btn_press);
        tv_interest.setTextColor(getResources().getColor(android.R.color.white));
        tv_principal.setTextColor(getResources().getColor(android.R.color.black));
        // 系统利率，折扣利率
        mRate = CalculateActivity.SYSTEM_RATE;
        tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_press);
        tv_custom_rate.setBackgroundResource(R.drawable.ic_right_btn_normal);
        tv_sys_rate.setTextColor(getResources().getColor(android.R.color.white));
        tv_custom_rate.setTextColor(getResources().getColor(android.R.color.black));
        // 折扣利率
        ll_bus_cum_number.setVisibility(View.GONE);
        ll_acc_cum_number.setVisibility(View.GONE);
        // 系统利率
        rl_bus_sys_number.setVisibility(View.VISIBLE);
        rl_acc_sys_number.setVisibility(View.VISIBLE);
        // 商业贷款、公积金贷款、组合贷款
        mLoanType = CalculateActivity.BUSINESS_LOAN;
        tv_business.setBackgroundResource(R.drawable.ic_left_btn_press);
        tv_accumulation.setBackgroundResource(R.drawable.ic_middle_btn_normal);
        tv_combination.setBackgroundResource(R.drawable.ic_right_btn_normal);
        tv_business.setTextColor(getResources().getColor(android.R.color.white));
        tv_accumulation.setTextColor(getResources().getColor(android.R.color.black));
        tv_combination.setTextColor(getResources().getColor(android.R.color.black));
        // Final default state: only the business amount row and the business system-rate row are
        // visible.
        ll_bus_loan.setVisibility(View.VISIBLE);
        ll_acc_loan.setVisibility(View.GONE);
        ll_bus_cum_number.setVisibility(View.GONE);
        rl_bus_sys_number.setVisibility(View.VISIBLE);
        ll_acc_cum_number.setVisibility(View.GONE);
        rl_acc_sys_number.setVisibility(View.GONE);

        // 初始化数据
        if (!StringUtil.isEmpty(mHouseSourceDetailBean.houseNu)) {
            tv_calculate_house.setText(mHouseSourceDetailBean.houseNu);
        } else {
            tv_calculate_house.setText("未添加");
        }
        if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildingHouseType)) {
            tv_household.setText(mHouseSourceDetailBean.buildingHouseType);
        } else {
            tv_household.setText("未添加");
        }
        if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildAcreage)) {
            tv_area.setText(mHouseSourceDetailBean.buildAcreage + "m²");
        } else {
            tv_area.setText("未添加");
        }
        if (!StringUtil.isEmpty(mHouseSourceDetailBean.totalPrice)) {
            et_total_money.setText(mHouseSourceDetailBean.totalPrice);
        } else {
            // With no total price, the field holds the placeholder text. The focus listener
            // below does not write that placeholder into totalPrice.
            et_total_money.setText("未添加");
        }
        // 总价改变
        et_total_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.d(TAG, "hasFocus:" + hasFocus);
                // The value is stored only when focus leaves the field, so text typed without
                // losing focus is not written. The placeholder check keeps "未添加" out of
                // totalPrice.
                if (!hasFocus && !"未添加".equals(et_total_money.getText().toString())) {
                    mHouseSourceDetailBean.totalPrice = et_total_money.getText().toString();
                }
            }
        });
        // 利率
        tv_sys_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching to system rate hides both discount rows first, then shows the
                // system-rate row for each loan part in use; a combination loan shows both.
                mRate = CalculateActivity.SYSTEM_RATE;
                tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_press);
                tv_custom_rate.setBackgroundResource(R.drawable.ic_right_btn_normal);
                tv_sys_rate.setTextColor(getResources().getColor(android.R.color.white));
                tv_custom_rate.setTextColor(getResources().getColor(android.R.color.black));
                ll_bus_cum_number.setVisibility(View.GONE);
                ll_acc_cum_number.setVisibility(View.GONE);
                // mLoanType is matched against literal 1, 2 and 3. An unmatched value leaves the
                // system rows as they were, while the discount rows stay hidden.
                switch (mLoanType) {
                //1:商业贷款  2:公积金贷款  3:组合贷款
                    case 1:
                        rl_bus_sys_number.setVisibility(View.VISIBLE);

                        rl_acc_sys_number.setVisibility(View.GONE);
                        break;
                    case 2:
                        rl_bus_sys_number.setVisibility(View.GONE);

                        rl_acc_sys_number.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        rl_bus_sys_number.setVisibility(View.VISIBLE);

                        rl_acc_sys_number.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        tv_custom_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the system-rate listener: both system rows are hidden first, then the
                // discount rows are shown for the loan type, with literal cases again.
                mRate = CalculateActivity.CUSTOM_RATE;
                tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_normal);
                tv_custom_rate.setBackgroundResource(R.drawable.ic_right_btn_press);
                tv_sys_rate.setTextColor(getResources().getColor(android.R.color.black));
                tv_custom_rate.setTextColor(getResources().getColor(android.R.color.white));
                rl_bus_sys_number.setVisibility(View.GONE);
                rl_acc_sys_number.setVisibility(View.GONE);
                switch (mLoanType) {
                //1:商业贷款  2:公积金贷款  3:组合贷款
                    case 1:
                        ll_bus_cum_number.setVisibility(View.VISIBLE);

                        ll_acc_cum_number.setVisibility(View.GONE);

                        break;
                    case 2:
                        ll_bus_cum_number.setVisibility(View.GONE);

                        ll_acc_cum_number.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ll_bus_cum_number.setVisibility(View.VISIBLE);

                        ll_acc_cum_number.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // 还款方式
        tv_interest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the flag and the button styling change; no rows depend on the repayment
                // type.
                mRepaymentType = CalculateActivity.INTEREST;
                tv_principal.setBackgroundResource(R.drawable.ic_right_btn_normal);
                tv_interest.setBackgroundResource(R.drawable.ic_left_btn_press);
                tv_interest.setTextColor(getResources().getColor(android.R.color.white));
                tv_principal.setTextColor(getResources().getColor(android.R.color.black));
            }
        });
        tv_principal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRepaymentType = CalculateActivity.CAPITAL;
                tv_principal.setBackgroundResource(R.drawable.ic_right_btn_press);
                tv_interest.setBackgroundResource(R.drawable.ic_left_btn_normal);
                tv_principal.setTextColor(getResources().getColor(android.R.color.white));
                tv_interest.setTextColor(getResources().getColor(android.R.color.black));
            }
        });
        // 贷款类型
        tv_business.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //1:商业贷款  2:公积金贷款  3:组合贷款
                mLoanType = CalculateActivity.BUSINESS_LOAN;
                tv_business.setBackgroundResource(R.drawable.ic_left_btn_press);
                tv_accumulation.setBackgroundResource(R.drawable.ic_middle_btn_normal);
                tv_combination.setBackgroundResource(R.drawable.ic_right_btn_normal);
                tv_business.setTextColor(getResources().getColor(android.R.color.white));
                tv_accumulation.setTextColor(getResources().getColor(android.R.color.black));
                tv_combination.setTextColor(getResources().getColor(android.R.color.black));
                ll_bus_loan.setVisibility(View.VISIBLE);
                ll_acc_loan.setVisibility(View.GONE);
                rl_acc_sys_number.setVisibility(View.GONE);
                ll_acc_cum_number.setVisibility(View.GONE);

                switch (mRate) {
                //利率（0:系统利率  1:折扣利率）
                    case 0:
                        rl_bus_sys_number.setVisibility(View.VISIBLE);
                        ll_bus_cum_number.setVisibility(View.GONE);
                        break;
                    case 1:
                        rl_bus_sys_number.setVisibility(View.GONE);
                        ll_bus_cum_number.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        tv_accumulation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //1:商业贷款  2:公积金贷款  3:组合贷款
                mLoanType = CalculateActivity.ACCUMULATION_LOAN;
                tv_business.setBackgroundResource(R.drawable.ic_left_btn_normal);
                tv_accumulation.setBackgroundResource(R.drawable.ic_middle_btn_press);
                tv_combination.setBackgroundResource(R.drawable.ic_right_btn_normal);
                tv_business.setTextColor(getResources().getColor(android.R.color.black));
                tv_accumulation.setTextColor(getResources().getColor(android.R.color.white));
                tv_combination.setTextColor(getResources().getColor(android.R.color.black));
                ll_bus_loan.setVisibility(View.GONE);
                ll_acc_loan.setVisibility(View.VISIBLE);
                rl_bus_sys_number.setVisibility(View.GONE);
                ll_bus_cum_number.setVisibility(View.GONE);

                switch (mRate) {
                //利率（0:系统利率  1:折扣利率）
                    case 0:
                        rl_acc_sys_number.setVisibility(View.VISIBLE);
                        ll_acc_cum_number.setVisibility(View.GONE);
                        break;
                    case 1:
                        rl_acc_sys_number.setVisibility(View.GONE);
                        ll_acc_cum_number.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        tv_combination.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //1:商业贷款  2:公积金贷款  3:组合贷款
                mLoanType = CalculateActivity.COMBINATION_LOAN;
                tv_business.setBackgroundResource(R.drawable.ic_left_btn_normal);
                tv_accumulation.setBackgroundResource(R.drawable.ic_middle_btn_normal);
                tv_combination.setBackgroundResource(R.drawable.ic_right_btn_press);
                tv_business.setTextColor(getResources().getColor(android.R.color.black));
                tv_accumulation.setTextColor(getResources().getColor(android.R.color.black));
                tv_combination.setTextColor(getResources().getColor(android.R.color.white));
                // A combination loan uses both parts, so nothing is hidden before the mRate switch
                // sets both pairs of rate rows.
                ll_bus_loan.setVisibility(View.VISIBLE);
                ll_acc_loan.setVisibility(View.VISIBLE);

                switch (mRate) {
                //利率（0:系统利率  1:折扣利率）
                    case 0:
                        rl_bus_sys_number.setVisibility(View.VISIBLE);
                        ll_bus_cum_number.setVisibility(View.GONE);

                        rl_acc_sys_number.setVisibility(View.VISIBLE);
                        ll_acc_cum_number.setVisibility(View.GONE);
                        break;
                    case 1:
                        rl_bus_sys_number.setVisibility(View.GONE);
                        ll_bus_cum_number.setVisibility(View.VISIBLE);

                        rl_acc_sys_number.setVisibility(View.GONE);
                        ll_acc_cum_number.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // 贷款时间
        rl_loan_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current bean so the picker can start from the chosen term; its result
                // arrives in onActivityResult under YEAR_RESULT_CODE.
                LoanYearChooseActivity.startAction(CalculateMortgageFragment.this, mActivity, mLoanYearsBean);
            }
        });
        // 商业贷款利率
        rl_bus_sys_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code passed here is what onActivityResult switches on to tell a business
                // rate from a provident-fund rate, since both results use the same extra key.
                LoanRateChooseActivity.startAction(CalculateMortgageFragment.this, mActivity, mBusLoanRateBean,
                                                   CalculateActivity.RATE_BUS_RESULT_CODE);
            }
        });
        // 公积金贷款利率
        rl_acc_sys_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoanRateChooseActivity.startAction(CalculateMortgageFragment.this, mActivity, mAccLoanRateBean,
                                                   CalculateActivity.RATE_ACC_RESULT_CODE);
            }
        });
        return _View;
    }

    /**
     * Empty, because each click is handled by a listener set in createLoadedView.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {

        // Refreshes the record list each time the fragment resumes, for example after returning
        // from a picker, and is skipped before the view exists.
        if (mCalculateRecordAdapter != null) {
            mCalculateRecordAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        // Dispatches on resultCode, not requestCode, so each picker must return the matching
        // result code. A null Intent leaves the current bean and label untouched.
        switch (resultCode) {
        // 获取贷款年限
            case CalculateActivity.YEAR_RESULT_CODE:
                if (data != null) {
                    // The deserialized bean replaces the field, so the next picker launch starts
                    // from the returned choice.
                    mLoanYearsBean = (LoanYearsBean) data.getSerializableExtra("LOAN_YEAR_EXTRA");
                    tv_loan_time.setText(mLoanYearsBean.yearsName);
                }

                break;
            // 获取商业贷款利率
            case CalculateActivity.RATE_BUS_RESULT_CODE:
                if (data != null) {
                    mBusLoanRateBean =
                        (LoanRateBean) data.getSerializableExtra("LOAN_RATE_EXTRA");
                    // The label is rebuilt from the double, so a returned 6.5 shows as "6.5%",
                    // while the string from load showed "6.50%".
                    tv_bus_sys_number.setText(mBusLoanRateBean.rate + "%");
                }
                break;
            // 获取公积金贷款利率
            case CalculateActivity.RATE_ACC_RESULT_CODE:
                if (data != null) {
                    mAccLoanRateBean =
                        (LoanRateBean) data.getSerializableExtra("LOAN_RATE_EXTRA");
                    // Same handling as the business rate: the returned bean replaces
                    // mAccLoanRateBean and its rate is shown with "%".
                    tv_acc_sys_number.setText(mAccLoanRateBean.rate + "%");
                }
                break;
            default:
                break;
        }
    }

}
