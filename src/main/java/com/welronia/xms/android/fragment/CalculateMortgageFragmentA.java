/*
 * Mortgage calculator screen. load fetches the business and accumulation-fund base rates, falling
 * back to 6.50 and 4.50. createLoadedView builds the form. getCalResult reads the form, works out
 * the discounted house price, calls LoanCaclulatorTools for the chosen loan and repayment type,
 * and shows interest, total payment and the monthly figure. Loan type, term and rate are picked
 * from lists shown in one shared SlidingView; three adapters update the shared selection fields
 * (sLoanTypeBean, sLoanYearsBean, sdRate, gdRate) and write into labels, and the calculation later
 * parses rates back from those label texts. In house-price mode it also reads house data from the
 * hosting CalculateActivityA and posts records on background threads that report back through
 * mHandler.
 */
package com.welronia.xms.android.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.CalculateActivityA;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.RateBean;
import com.welronia.xms.android.dto.RateDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerCaculateFragEvent;
import com.welronia.xms.android.listener.PrivilegeTextWatcher;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.model.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CalculateDetailActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.SlidingView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LoanCaclulatorTools;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 按揭计算器 Fragment
 */
public class CalculateMortgageFragmentA extends BaseFragment {
    private static final String TAG = "CalculateMortgageFragmentA";
    /**
     * Mode flags passed to the constructor. HOUSE_PRICE_CAL shows the house block and reads house
     * data from the activity. Any other value leaves mAct null and calculates from the loan
     * amounts alone.
     */
    public static final int HOUSE_PRICE_CAL = 1;
    public static final int HOUSE_CAL = 2;
    private int curFragmentType = HOUSE_PRICE_CAL;
    /**
     * Set to true when the calculate button triggers getCalResult and to false when a
     * repayment-type change triggers it.
     */
    private boolean isCal = false;

    private ScrollView sv_calculate;
    /**
     * The house-block inputs (et_total, et_precent, et_pre_y, et_post_y) are only looked up in
     * house-price mode. et_int_precent lives in the separately inflated custom-rate input view.
     */
    private EditText et_total, et_precent, et_pre_y, et_post_y, et_int_precent;
    private TextView tv_pretotal, tv_interest, tv_pt, tv_em, tv_em_n, tv_em_decrease, tv_gdll_n, tv_sdll_n, tv_dk_type, tv_time, tv_ht, tv_sure;

    private RadioGroup rg_container;
    private SlidingView sv_menu;
    private View mInputView;

    private RelativeLayout rl_money_detail, rl_time, rl_dk_type, rl_sdll, rl_gdll, rl_cal_sd_money, rl_cal_gd_money;
    private ImageView iv_arrow, iv_btn_cal;
    private LinearLayout ll_decrease, ll_house_info;
    private EditText et_cal_sd_money, et_cal_gd_money;

    /**
     * Rebuilt on every getCalResult call. It holds the inputs and mapResult of the last
     * calculation and is the object handed to the detail screen.
     */
    private CalculateConditionBean mCalculateConditionBean;
    private LoanTypeChooseAdapter mLoanTypeChooseAdapter;
    /**
     * Each list holds thirteen rate choices, from 70% to 130% of the base rate in 5% steps. sdRate
     * and gdRate are the currently selected bean of each list, or the base bean before any list
     * choice.
     */
    private List<LoanRateBean> sdRates, gdRates;
    private LoanRateChooseAdapter gdLoanRateChooseAdapter, sdLoanRateChooseAdapter;
    private LoanRateBean gdRate, sdRate;

    /**
     * Loan type codes. They are also stored in LoanYearsBean.years of the loan-type entries and
     * reused in curInt to tell which rate label the custom input fills.
     */
    public static final int BUSINESS_LOAN = 1;
    public static final int ACCUMULATION_LOAN = 2;
    public static final int COMBINATION_LOAN = 3;
    /**
     * Set to BUSINESS_LOAN in the constructor; getCalResult takes the loan type from
     * sLoanTypeBean.years instead.
     */
    public int mLoanType;

    /**
     * Repayment type codes. INTEREST pairs with radio0 and a single monthly amount. CAPITAL pairs
     * with radio1, where the first month's payment and the monthly decrease are shown.
     */
    public static final int INTEREST = 1;
    public static final int CAPITAL = 2;
    /**
     * 默认等额本息
     */
    public int mRepaymentType = INTEREST;

    /**
     * current interest choose
     */
    private int curInt = 1;

    /**
     * Loan-type entries reuse LoanYearsBean: years holds the loan type code and yearsName the
     * label. sLoanTypeBean is the selected entry.
     */
    private List<LoanYearsBean> mLoanTypeBeans;
    private LoanYearsBean sLoanTypeBean;

    /**
     * 按揭时间
     */
    private List<LoanYearsBean> mLoanYearsBeans;
    /**
     * Selected term; starts at the 20-year entry marked in the constructor.
     */
    private LoanYearsBean sLoanYearsBean;
    private LoanYearChooseAdapter mLoanYearChooseAdapter;
    /**
     * Base rates filled by load; its strings become defaultRate of sdRate and gdRate in
     * createLoadedView.
     */
    private RateBean mRateBean;

    /**
     * Hosting activity, cast only in house-price mode; every use in this class sits inside a
     * curFragmentType == HOUSE_PRICE_CAL check.
     */
    private CalculateActivityA mAct;

    /**
     * Builds none of the selection lists or adapters. createLoadedView reads sLoanTypeBean and
     * sLoanYearsBean, which only the two-argument constructor fills.
     */
    public CalculateMortgageFragmentA() {
    }

    /**
     * 计算器Fragment
     * @param activity Activity
     */
    public CalculateMortgageFragmentA(BasicLoadedAct activity, int fragmentType) {
        super(activity);
        this.curFragmentType = fragmentType;
        // Only house-price mode casts the activity, so in HOUSE_CAL mode any BasicLoadedAct can
        // host the fragment.
        if (curFragmentType == HOUSE_PRICE_CAL) {
            this.mAct = (CalculateActivityA) activity;
        }
        LogUtil.d(TAG, "CalculateMortgageFragmentA");

        mLoanYearsBeans = new ArrayList<LoanYearsBean>();
        LoanYearsBean loanYearsBean;
        // Terms of 1 to 30 years. yearsName shows years and months; for example, i = 20 gives "20年
        // (240期)". The 20-year entry is preselected and kept in sLoanYearsBean.
        for (int i = 1; i <= 30; i++) {
            loanYearsBean = new LoanYearsBean();
            loanYearsBean.years = i;
            loanYearsBean.yearsName = i + "年 (" + i*12 + "期)";
            if (i == 20) {
                sLoanYearsBean = loanYearsBean;
                sLoanYearsBean.isSelect = true;
            }
            mLoanYearsBeans.add(loanYearsBean);
        }
        mLoanYearChooseAdapter = new LoanYearChooseAdapter();

        mLoanTypeBeans = new ArrayList<LoanYearsBean>();
        // The loanYearsBean variable is reused as the first loan-type entry, so sLoanTypeBean ends
        // up pointing at the preselected business entry.
        loanYearsBean = new LoanYearsBean();
        loanYearsBean.years = BUSINESS_LOAN;
        loanYearsBean.yearsName = "商业贷款";
        loanYearsBean.isSelect = true;
        LoanYearsBean loanYearsBean1 = new LoanYearsBean();
        loanYearsBean1.years = ACCUMULATION_LOAN;
        loanYearsBean1.yearsName = "公积金贷款";
        LoanYearsBean loanYearsBean2 = new LoanYearsBean();
        loanYearsBean2.years = COMBINATION_LOAN;
        loanYearsBean2.yearsName = "组合贷款";
        sLoanTypeBean = loanYearsBean;
        mLoanTypeBeans.add(loanYearsBean);
        mLoanTypeBeans.add(loanYearsBean1);
        mLoanTypeBeans.add(loanYearsBean2);
        mLoanTypeChooseAdapter = new LoanTypeChooseAdapter();

        mLoanType = BUSINESS_LOAN;
    }

    /**
     * 加载数据
     */
    @Override
    protected LoadingPage.LoadResult load(int loadState) {
        // Runs the rate request. A null result and a MessagingException both fall back to 6.50 and
        // 4.50, so this load always reports SUCCEED.
        LogUtil.d(TAG, "load");
        RateDto rateDto = null;
        try {
            rateDto = mActivity.getAppContext().getApiManager().getRate();
            if (rateDto == null) {
                mRateBean = new RateBean();
                mRateBean.businessRate = "6.50";
                mRateBean.accumulationRate = "4.50";
            } else {
                // Rates come from the response's info. Empty rate strings are handled later in
                // createLoadedView by the same 6.5 and 4.5 defaults.
                mRateBean = rateDto.info;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            mRateBean = new RateBean();
            mRateBean.businessRate = "6.50";
            mRateBean.accumulationRate = "4.50";
        }
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        LogUtil.d(TAG, "createLoadedView");
        View v = mActivity.inflate(R.layout.calculate_mortgage_fragment_a);

        // 等额本息、等额本金
        rg_container = (RadioGroup) v.findViewById(R.id.rg_container);
        // The listener reads tv_em and ll_decrease, which are assigned further down in this
        // method. Changing the repayment type recalculates at once with the current inputs.
        rg_container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        ((RadioButton) v.findViewById(R.id.radio0)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) v.findViewById(R.id.radio1)).setTypeface(Typeface.DEFAULT);
                        tv_em.setText("月供参考 (元 /月)");
                        ll_decrease.setVisibility(View.GONE);
                        mRepaymentType = INTEREST;
                        break;
                    case R.id.radio1:
                        ((RadioButton) v.findViewById(R.id.radio1)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) v.findViewById(R.id.radio0)).setTypeface(Typeface.DEFAULT);
                        tv_em.setText("首月月供参考 (元 /月)");
                        ll_decrease.setVisibility(View.VISIBLE);
                        mRepaymentType = CAPITAL;
                        break;
                }
                // getCalResult does not read isCal, so this path runs the same steps as the
                // button, including the server calls in house-price mode.
                isCal = false;
                getCalResult();
            }
        });

        sv_calculate = (ScrollView) v.findViewById(R.id.calcute_scrollview);

        rl_money_detail = (RelativeLayout) v.findViewById(R.id.rl_money_detail);
        iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
        tv_em = (TextView) v.findViewById(R.id.tv_em);
        ll_decrease = (LinearLayout) v.findViewById(R.id.ll_decrease);
        tv_em_n = (TextView) v.findViewById(R.id.tv_em_n);
        tv_em_decrease = (TextView) v.findViewById(R.id.tv_em_decrease);
        tv_interest = (TextView) v.findViewById(R.id.tv_interest);
        tv_pt = (TextView) v.findViewById(R.id.tv_pt);

        tv_ht = (TextView) v.findViewById(R.id.tv_ht);

        ll_house_info = (LinearLayout) v.findViewById(R.id.ll_house_info);

        // The detail arrow stays hidden until a calculation in house-price mode makes it visible.
        iv_arrow.setVisibility(View.GONE);
        if (curFragmentType == HOUSE_PRICE_CAL) {
            ll_house_info.setVisibility(View.VISIBLE);

            // houseNu is split on "-" and its first three parts are shown as building, unit and
            // room, so it needs at least three parts. The area is left out only when buildAcreage
            // is exactly "0".
            String[] code = mAct.mHouseSourceDetailBean.houseNu.split("-");
            if ("0".equals(mAct.mHouseSourceDetailBean.buildAcreage)) {
                tv_ht.setText("房源: " + code[0] + "栋" + code[1] + "单元" + code[2] + " " + mAct.mHouseSourceDetailBean.buildingHouseType);
            } else {
                tv_ht.setText("房源: " + code[0] + "栋" + code[1] + "单元" + code[2] + " " + mAct.mHouseSourceDetailBean.buildingHouseType + " " + mAct.mHouseSourceDetailBean.buildAcreage + "m²");
            }
            et_total = (EditText) v.findViewById(R.id.et_total);
            // An empty price puts "0" in the field. "0" or "0.00" leaves the field empty with hint
            // "0", which getCalResult also reads as 0.
            if (StringUtil.isEmpty(mAct.mHouseSourceDetailBean.totalPrice)) {
                et_total.setText("0");
            } else {
                if (mAct.mHouseSourceDetailBean.totalPrice.equals("0.00") || mAct.mHouseSourceDetailBean.totalPrice.equals("0")) {
                    et_total.setHint("0");
                } else {
                    et_total.setText(mAct.mHouseSourceDetailBean.totalPrice);
                }
            }

            et_precent = (EditText) v.findViewById(R.id.et_precent);
            et_precent.addTextChangedListener(new PrivilegeTextWatcher(et_precent));
            et_pre_y = (EditText) v.findViewById(R.id.et_pre_y);
            et_post_y = (EditText) v.findViewById(R.id.et_post_y);

            // HintTextWatcher is an inner class of CalculateActivityA, so a fresh activity object
            // is constructed only to enclose each watcher. Each watcher is given the label that
            // sits beside its field.
            et_precent.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_precent)));
            et_pre_y.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_yy)));
            et_post_y.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_yyy)));

            et_precent.setHint(mAct.getHintSize("优惠点/%"));
            et_pre_y.setHint(mAct.getHintSize("折前优惠/元"));
            et_post_y.setHint(mAct.getHintSize("折后优惠/元"));
        } else {
            ll_house_info.setVisibility(View.GONE);
        }

        // Shows the discounted price computed in getCalResult.
        tv_pretotal = (TextView) v.findViewById(R.id.tv_preferential_total);

        rl_dk_type = (RelativeLayout) v.findViewById(R.id.rl_dk_type);
        tv_dk_type = (TextView) v.findViewById(R.id.tv_dk_type);
        tv_dk_type.setText(sLoanTypeBean.yearsName);
        et_cal_sd_money = (EditText) v.findViewById(R.id.et_cal_sd_money);
        et_cal_gd_money = (EditText) v.findViewById(R.id.et_cal_gd_money);
        rl_cal_sd_money = (RelativeLayout) v.findViewById(R.id.rl_cal_sd_money);
        rl_cal_gd_money = (RelativeLayout) v.findViewById(R.id.rl_cal_gd_money);

        rl_time = (RelativeLayout) v.findViewById(R.id.rl_time);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_time.setText(sLoanYearsBean.yearsName);

        rl_gdll = (RelativeLayout) v.findViewById(R.id.rl_gdll);
        tv_gdll_n = (TextView) v.findViewById(R.id.tv_gdll_n);

        rl_sdll = (RelativeLayout) v.findViewById(R.id.rl_sdll);
        tv_sdll_n = (TextView) v.findViewById(R.id.tv_sdll_n);

        iv_btn_cal = (ImageView) v.findViewById(R.id.iv_btn_cal);

        sv_menu = (SlidingView) v.findViewById(R.id.sv_menu);

        // The custom-rate input view is inflated once and attached to the sliding menu. tv_sure
        // writes the typed rate into whichever label curInt names.
        mInputView = mActivity.inflate(R.layout.input_int_item);
        et_int_precent = (EditText) mInputView.findViewById(R.id.et_int_precent);
        et_int_precent.addTextChangedListener(new PrivilegeTextWatcher(et_int_precent));
        tv_sure = (TextView) mInputView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String int_precent = et_int_precent.getText().toString();
                // Empty input shows a prompt and keeps the menu open.
                if (StringUtil.isEmpty(int_precent)) {

                    Crouton.makeText(mActivity, "请输入利率", mActivity.mAppContext.TOAST_ORANGE, R.id.ll).show();
                    return;
                } else {
                    // curInt was set by the last rate row opened in onClick. The current bean is
                    // unmarked, but sdRate or gdRate still references it. The custom value lives
                    // only in the label text, which is what getCalResult parses.
                    if (curInt == BUSINESS_LOAN) {
                        sdRate.isSelect = false;
                        tv_sdll_n.setText(et_int_precent.getText().toString() + "%");
                    } else {
                        gdRate.isSelect = false;
                        tv_gdll_n.setText(et_int_precent.getText().toString() + "%");
                    }
                    sv_menu.hideView();
                    AndroidUtil.isShowKeyboard(mActivity, et_int_precent, false);
                    return;
                }
            }
        });
        sv_menu.addViewBottomTitle(mInputView);

        // Base beans: defaultRate and rate both start at the server value, or at 6.5 and 4.5 when
        // that value is empty.
        sdRates = new ArrayList<LoanRateBean>();
        sdRate = new LoanRateBean();

        gdRates = new ArrayList<LoanRateBean>();
        gdRate = new LoanRateBean();
        if (StringUtil.isEmpty(mRateBean.businessRate)) {
            sdRate.defaultRate = 6.5;
        } else {
            sdRate.defaultRate = Double.parseDouble(mRateBean.businessRate);
        }
        sdRate.rate = sdRate.defaultRate;

        if (StringUtil.isEmpty(mRateBean.accumulationRate)) {
            gdRate.defaultRate = 4.5;
        } else {
            gdRate.defaultRate = Double.parseDouble(mRateBean.accumulationRate);
        }
        gdRate.rate = gdRate.defaultRate;

        // Builds 13 choices with multiplier 0.70 + 0.05·i, formatted to two decimals with US
        // symbols so the result always has a dot that parseDouble accepts. With base 6.5, i = 0
        // gives 4.55, i = 6 gives 6.5 and i = 12 gives 8.45.
        for (int i = 0; i <= 12; i++) {
            LoanRateBean loanBean =  new LoanRateBean();
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            double rate = Double.parseDouble(df.format((0.7 + i*0.05)*sdRate.defaultRate));
            loanBean.rate = rate;
            loanBean.defaultRate = sdRate.defaultRate;
            // When a rounded choice equals the base rate, the base bean itself takes that slot and
            // is marked selected. The list and sdRate then share one object, so later selections
            // unmark it correctly.
            if (sdRate.rate == loanBean.rate) {
                loanBean = sdRate;
                loanBean.isSelect = true;
            }
            sdRates.add(loanBean);
        }
        // Same thirteen choices for the accumulation rate. With base 4.5, i = 0 gives 3.15 and i =
        // 12 gives 5.85.
        for (int i = 0; i <= 12; i++) {
            LoanRateBean loanBean =  new LoanRateBean();
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            double rate = Double.parseDouble(df.format((0.7 + i*0.05)*gdRate.defaultRate));
            loanBean.rate = rate;
            loanBean.defaultRate = gdRate.defaultRate;
            if (gdRate.rate == loanBean.rate) {
                loanBean = gdRate;
                loanBean.isSelect = true;
            }
            gdRates.add(loanBean);
        }

        // Each adapter is bound to its label. Its click handler compares that label with tv_sdll_n
        // to decide which selection field to update.
        sdLoanRateChooseAdapter = new LoanRateChooseAdapter(sdRates, tv_sdll_n);
        gdLoanRateChooseAdapter = new LoanRateChooseAdapter(gdRates, tv_gdll_n);

        // Labels show the base rates with a trailing %, which getCalResult strips before parsing.
        tv_sdll_n.setText(sdRate.defaultRate + "%");
        tv_gdll_n.setText(gdRate.defaultRate + "%");

        setOnClickListener();

        return v;
    }

    private void setOnClickListener() {
        rl_money_detail.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_dk_type.setOnClickListener(this);
        rl_gdll.setOnClickListener(this);
        rl_sdll.setOnClickListener(this);
        iv_btn_cal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_money_detail:
                if (curFragmentType == HOUSE_PRICE_CAL) {
                    // Opens the detail screen only after a calculation has produced mapResult and
                    // only when a customer id is present. houseNu and payType are set on the bean
                    // just before it is handed over.
                    if (mCalculateConditionBean != null && mCalculateConditionBean.mapResult != null && mAct.mCustomerId != null) {
                        mCalculateConditionBean.houseNu = mAct.mHouseSourceDetailBean.houseNu;
                        mCalculateConditionBean.payType = CalculateActivityA.INSTALLMENT;
                        CalculateDetailActivity.actionStart(mActivity, mCalculateConditionBean, mAct.mCustomerId, mAct.mSessionId);
                    }

                }
                break;
            case R.id.rl_dk_type:
                // The type and term menus open without the custom-rate input. The two rate menus
                // open with it and set curInt first, so tv_sure knows which label to fill.
                sv_menu.setTitle("贷款类型");
                sv_menu.setAdapter(mLoanTypeChooseAdapter);
                sv_menu.showViewWithoutAddView();
                break;
            case R.id.rl_time:
                sv_menu.setTitle("贷款时间");
                sv_menu.setAdapter(mLoanYearChooseAdapter);
                sv_menu.showViewWithoutAddView();
                break;
            case R.id.rl_sdll:
                sv_menu.setTitle("商贷利率");
                sv_menu.setAdapter(sdLoanRateChooseAdapter);
                curInt = BUSINESS_LOAN;
                sv_menu.showViewWithAddView();
                break;
            case R.id.rl_gdll:
                sv_menu.setTitle("公贷利率");
                sv_menu.setAdapter(gdLoanRateChooseAdapter);
                curInt = ACCUMULATION_LOAN;
                sv_menu.showViewWithAddView();
                break;
            case R.id.iv_btn_cal:
                isCal = true;
                getCalResult();
                break;
        }
    }

    /**
     * 计算结果
     */
    private void getCalResult() {
        // A new condition bean is built on each call. In house-price mode the price inputs come
        // from the form and the activity, with empty fields counting as 0.
        mCalculateConditionBean = new CalculateConditionBean();
        if (curFragmentType == HOUSE_PRICE_CAL) {
            mCalculateConditionBean.roomNumber = mAct.mHouseSourceDetailBean.roomNumber;
            mCalculateConditionBean.buildingHouseType = mAct.mHouseSourceDetailBean.buildingHouseType;
            if (StringUtil.isEmpty(et_total.getText().toString())) {
                mCalculateConditionBean.standTotal = 0;
            } else {
                mCalculateConditionBean.standTotal = Double.parseDouble(et_total.getText().toString());
            }

            if (StringUtil.isEmpty(mAct.mHouseSourceDetailBean.unitPrice)) {
                mCalculateConditionBean.unitPrice = 0;
            } else {
                mCalculateConditionBean.unitPrice = Double.parseDouble(mAct.mHouseSourceDetailBean.unitPrice);
            }

            if (StringUtil.isEmpty(mAct.mHouseSourceDetailBean.buildAcreage)) {
                mCalculateConditionBean.area = 0;
            } else {
                mCalculateConditionBean.area = Double.parseDouble(mAct.mHouseSourceDetailBean.buildAcreage);
            }

            String privilege = et_precent.getText().toString();
            if (StringUtil.isEmpty(privilege)) {
                mCalculateConditionBean.privilegePoint = 0;
            } else {
                mCalculateConditionBean.privilegePoint = Double.parseDouble(privilege);
            }

            String prePrivilege = et_pre_y.getText().toString();
            if (StringUtil.isEmpty(prePrivilege)) {
                mCalculateConditionBean.prePrivilege = 0;
            } else {
                mCalculateConditionBean.prePrivilege = Double.parseDouble(prePrivilege);
            }

            String postPrivilege = et_post_y.getText().toString();
            if (StringUtil.isEmpty(postPrivilege)) {
                mCalculateConditionBean.postPrivilege = 0;
            } else {
                mCalculateConditionBean.postPrivilege = Double.parseDouble(postPrivilege);
            }

        }
        mCalculateConditionBean.mRepaymentType = mRepaymentType;
        // The loan type comes from the selected list entry, whose years field holds the type code.
        mCalculateConditionBean.mLoanType = sLoanTypeBean.years;

        // Amounts come from the edit fields and rates from the label text with % removed. Only the
        // fields for the chosen type are read; the others stay as the new bean holds them.
        if (sLoanTypeBean.years == BUSINESS_LOAN) {
            String busLoan = et_cal_sd_money.getText().toString();
            if (StringUtil.isEmpty(busLoan)) {
                busLoan = "0";
            }
            mCalculateConditionBean.businessLoan = Double.parseDouble(busLoan);

            String busRate = tv_sdll_n.getText().toString().replace("%", "");
            if (StringUtil.isEmpty(busRate)) {
                mCalculateConditionBean.busRate = 0;
            } else {
                mCalculateConditionBean.busRate = Double.parseDouble(busRate);
            }
        } else if (sLoanTypeBean.years == ACCUMULATION_LOAN) {
            String accLoan = et_cal_gd_money.getText().toString();
            if (StringUtil.isEmpty(accLoan)) {
                accLoan = "0";
            }
            mCalculateConditionBean.accumulationLoan = Double.parseDouble(accLoan);

            String accRate = tv_gdll_n.getText().toString().replace("%", "");
            if (StringUtil.isEmpty(accRate)) {
                mCalculateConditionBean.accRate = 0;
            } else {
                mCalculateConditionBean.accRate = Double.parseDouble(accRate);
            }
        } else {
            // Combination loan: reads both the business and the accumulation amount and rate.
            String busLoan = et_cal_sd_money.getText().toString();
            if (StringUtil.isEmpty(busLoan)) {
                busLoan = "0";
            }
            mCalculateConditionBean.businessLoan = Double.parseDouble(busLoan);

            String busRate = tv_sdll_n.getText().toString().replace("%", "");
            if (StringUtil.isEmpty(busRate)) {
                mCalculateConditionBean.busRate = 0;
            } else {
                mCalculateConditionBean.busRate = Double.parseDouble(busRate);
            }

            String accLoan = et_cal_gd_money.getText().toString();
            if (StringUtil.isEmpty(accLoan)) {
                accLoan = "0";
            }
            mCalculateConditionBean.accumulationLoan = Double.parseDouble(accLoan);

            String accRate = tv_gdll_n.getText().toString().replace("%", "");
            if (StringUtil.isEmpty(accRate)) {
                mCalculateConditionBean.accRate = 0;
            } else {
                mCalculateConditionBean.accRate = Double.parseDouble(accRate);
            }
        }

        // Years come from the selected term entry, e.g. 20 by default.
        mCalculateConditionBean.years = sLoanYearsBean.years;

        // Discounted price is (standTotal − prePrivilege) × (1 − privilegePoint / 100) −
        // postPrivilege. For example, 1,000,000 with 10,000 before, 2 points and 5,000 after gives
        // 990,000 × 0.98 − 5,000 = 965,200. Outside house-price mode the inputs are whatever the
        // new bean holds.
        mCalculateConditionBean.actualprice = (mCalculateConditionBean.standTotal - mCalculateConditionBean.prePrivilege) * (1 - mCalculateConditionBean.privilegePoint / 100 ) - mCalculateConditionBean.postPrivilege;

        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so the shown price is rounded half up to a
        // whole number.
        BigDecimal actualprice = new BigDecimal(mCalculateConditionBean.actualprice).setScale(0, 4);
        tv_pretotal.setText(actualprice + "元");

        HashMap<String, Object> mapResult;
        // Rates are passed as fractions; for example, a label of 6.5% becomes 0.065.
        // Equal-installment results give one monthly amount under "everymout". Combination loans
        // go to insCombination with the accumulation amount and rate listed first.
        if (mCalculateConditionBean.mRepaymentType == INTEREST) {// 等额本息
            if (mCalculateConditionBean.mLoanType == BUSINESS_LOAN) {
                mapResult = LoanCaclulatorTools.equalInsterest(mCalculateConditionBean.businessLoan, mCalculateConditionBean.years, mCalculateConditionBean.busRate / 100);
            } else if (mCalculateConditionBean.mLoanType == ACCUMULATION_LOAN) {
                mapResult = LoanCaclulatorTools.equalInsterest(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.years, mCalculateConditionBean.accRate / 100);
            } else {
                mapResult = LoanCaclulatorTools.insCombination(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.businessLoan, mCalculateConditionBean.accRate / 100, mCalculateConditionBean.busRate / 100, mCalculateConditionBean.years);
            }
            mCalculateConditionBean.monthpay = (Double) mapResult.get("everymout");
        } else {// 等额本金
            // Equal-principal results give a per-month list under "everymoutlist", and its first
            // entry is stored as monthpay.
            if (mCalculateConditionBean.mLoanType == BUSINESS_LOAN) {
                mapResult = LoanCaclulatorTools.equalPrincipal(mCalculateConditionBean.businessLoan, mCalculateConditionBean.years, mCalculateConditionBean.busRate / 100);
            } else if (mCalculateConditionBean.mLoanType == ACCUMULATION_LOAN) {
                mapResult = LoanCaclulatorTools.equalPrincipal(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.years, mCalculateConditionBean.accRate / 100);
            } else {
                mapResult = LoanCaclulatorTools.princCombination(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.businessLoan, mCalculateConditionBean.accRate / 100, mCalculateConditionBean.busRate / 100, mCalculateConditionBean.years);
            }
            mCalculateConditionBean.monthpay = ((List<Double>) mapResult.get("everymoutlist")).get(0);
        }
        // mapResult is kept on the bean, which is what lets rl_money_detail open the detail screen
        // afterwards.
        mCalculateConditionBean.mapResult = mapResult;
        // "interest" and "paytotalmoney" are read from the same map for both repayment types.
        final double interestTotal = (Double) mapResult.get("interest");
        tv_interest.setText(StringUtil.get2Decimals((Double) interestTotal));
        tv_pt.setText(StringUtil.get2Decimals((Double) mapResult.get("paytotalmoney")));
        if (mCalculateConditionBean.mRepaymentType == INTEREST) {
            tv_em_n.setText(StringUtil.get2Decimals((Double) mapResult.get("everymout")));
        } else {
            // The decrease is the first month minus the second, so the list needs at least two
            // entries. For example, 5,000.00 and 4,985.00 shows 15.00元.
            List<Double> monthPay = (List<Double>) mapResult.get("everymoutlist");
            tv_em_n.setText(StringUtil.get2Decimals(monthPay.get(0)) + "元");
            tv_em_decrease.setText(StringUtil.get2Decimals((Double) (monthPay.get(0) - monthPay.get(1))) + "元");
        }

        // House-price mode also shows the detail arrow and may start up to two server calls. Each
        // call shows the dialog and sends one message to mHandler, which dismisses it.
        if (curFragmentType == HOUSE_PRICE_CAL) {
            iv_arrow.setVisibility(View.VISIBLE);

            // With a customer id, the whole calculation is posted as a record, every number sent
            // in its string form (6.5 becomes "6.5"). It runs on a new thread so the network call
            // stays off the UI thread.
            if (mAct.mCustomerId != null) {
                mActivity.showDialog();
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            BasicDTO basicDTO = mActivity.mAppContext.getApiManager().addCalculateRecord(mAct.mCustomerId, mAct.mHouseSourceId,
                                    mCalculateConditionBean.actualprice + "", mCalculateConditionBean.payType + "",
                                    mCalculateConditionBean.privilegePoint + "", mCalculateConditionBean.prePrivilege + "",
                                    mCalculateConditionBean.postPrivilege + "", mCalculateConditionBean.mLoanType + "",
                                    mCalculateConditionBean.mRepaymentType + "",
                                    mCalculateConditionBean.businessLoan + "",
                                    mCalculateConditionBean.accumulationLoan + "",
                                    mCalculateConditionBean.years + "",
                                    mCalculateConditionBean.busRate + "",
                                    mCalculateConditionBean.accRate + "",
                                    mCalculateConditionBean.monthpay + "",
                                    mCalculateConditionBean.standTotal + "",
                                    interestTotal + "");
                            // Only a non-null response with result code "0" counts as success;
                            // anything else, or a MessagingException, sends ADD_FAIL.
                            if (basicDTO != null && "0".equals(basicDTO.getResultCode())) {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            }
                        } catch (MessagingException e) {
                            mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            // The flag is cleared before the thread starts, so this save is requested at most once
            // until the activity sets the flag again.
            if (mAct.canSavePriceCalculate) {
                mAct.canSavePriceCalculate = false;
                mActivity.showDialog();
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            // This call sends only the house source id; success and failure are
                            // reported the same way as the record call above.
                            BasicDTO basicDTO = mActivity.mAppContext.getApiManager().savePriceCalculate(mAct.mHouseSourceId);
                            if (basicDTO != null && "0".equals(basicDTO.getResultCode())) {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            }
                        } catch (MessagingException e) {
                            mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Created with no Looper argument, so messages are handled on the looper of the thread that
     * constructed the fragment, where the views and dialog are touched. Each message dismisses the
     * dialog once.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mActivity.dismissDialog();
            switch (msg.what) {
                case CalculateActivityA.ADD_SUCCESS:
                    // Success posts UpdateCustomerCaculateFragEvent(true) on the default EventBus,
                    // then scrolls the form back to the top.
                    LogUtil.i(TAG,"算价成功");
                    // 更新计算记录
                    EventBus.getDefault().post(new UpdateCustomerCaculateFragEvent(true));
                    // 算价成功滑动到最上
                    sv_calculate.fullScroll(ScrollView.FOCUS_UP);
                    break;
                case CalculateActivityA.ADD_FAIL:
                    // Failure shows an orange Crouton anchored to the repayment radio group.
                    Crouton.makeText(mActivity, "算价失败，请重试", mActivity.mAppContext.TOAST_ORANGE, R.id.rg_container).show();
                    break;
            }
        }
    };

    /**
     * Lists the 30 term entries; only the row whose entry has isSelect set shows its v_bg marker.
     */
    class LoanYearChooseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLoanYearsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoanYearsBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mActivity.inflate(R.layout.house_source_select_item);
                holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.v_bg = convertView.findViewById(R.id.v_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LoanYearsBean item = mLoanYearsBeans.get(position);
            holder.tv_unit.setText(item.yearsName);
            if (item.isSelect()) {
                holder.v_bg.setVisibility(View.VISIBLE);
            } else {
                holder.v_bg.setVisibility(View.GONE);
            }
            // A click moves the selection: the old entry is unmarked, the new one is marked and
            // stored, the menu closes and tv_time is updated. No recalculation runs until the next
            // trigger.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sLoanYearsBean.isSelect = false;
                    item.isSelect = true;
                    sLoanYearsBean = item;
                    sv_menu.hideView();
                    tv_time.setText(sLoanYearsBean.yearsName);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_unit;
            View v_bg;
        }
    }

    /**
     * Shows one of the two 13-entry rate lists and writes the chosen rate into the label it was
     * built with.
     */
    class LoanRateChooseAdapter extends BaseAdapter {
        private static final int INPUT_ITEM = 0;
        private static final int SELECT_ITEM = 1;
        private List<LoanRateBean> mRates;
        private TextView mTv;

        public LoanRateChooseAdapter(List<LoanRateBean> rates, TextView tv) {
            mRates = rates;
            mTv = tv;
        }

        @Override
        public int getCount() {
            return mRates.size();
        }

        @Override
        public Object getItem(int position) {
            return mRates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mActivity.inflate(R.layout.house_source_select_item);
                holder.tvChooseName = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.ivChoose = convertView.findViewById(R.id.v_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LoanRateBean item = mRates.get(position);
            // Rows are labelled as percent from base: position*5 − 30 is 0 for row 6, −30 for row
            // 0 and +30 for row 12, matching the 0.70 to 1.30 multipliers. For example, row 8 with
            // base 6.5 reads "+10%(7.15%)".
            if (position*5 - 30 == 0) {
                holder.tvChooseName.setText("基准利率(" + item.rate + "%)");
            } else if (position*5 - 30 > 0) {
                holder.tvChooseName.setText("+" + (position*5 -30) + "%(" + item.rate + "%)");
            } else {
                holder.tvChooseName.setText((position*5 - 30) + "%(" + item.rate + "%)");
            }

            if (item.isSelect()) {
                holder.ivChoose.setVisibility(View.VISIBLE);
            } else {
                holder.ivChoose.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound label decides which selection to update. The old bean is unmarked
                    // even if a custom rate had already cleared it.
                    if (mTv.equals(tv_sdll_n)) {
                        sdRate.isSelect = false;
                        item.isSelect = true;
                        sdRate = item;
                    } else {
                        gdRate.isSelect = false;
                        item.isSelect = true;
                        gdRate = item;
                    }
                    // The label text, not the bean, is what getCalResult later parses.
                    mTv.setText(item.rate + "%");
                    sv_menu.hideView();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvChooseName;
            View ivChoose;
        }
    }

    /**
     * Lists the three loan types. Picking one updates sLoanTypeBean and shows only the rate and
     * amount rows that type uses.
     */
    class LoanTypeChooseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLoanTypeBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoanTypeBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mActivity.inflate(R.layout.house_source_select_item);
                holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.v_bg = convertView.findViewById(R.id.v_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LoanYearsBean item = mLoanTypeBeans.get(position);
            holder.tv_unit.setText(item.yearsName);
            if (item.isSelect()) {
                holder.v_bg.setVisibility(View.VISIBLE);
            } else {
                holder.v_bg.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous type is unmarked before the new one is stored, so only one
                    // entry shows the marker.
                    sLoanTypeBean.isSelect = false;
                    item.isSelect = true;
                    sLoanTypeBean = item;
                    sv_menu.hideView();
                    tv_dk_type.setText(sLoanTypeBean.yearsName);

                    // Business shows only the business rows, accumulation only the accumulation
                    // rows, and combination both. This matches the fields getCalResult reads for
                    // each type.
                    switch (sLoanTypeBean.years) {
                        case BUSINESS_LOAN:
                            rl_sdll.setVisibility(View.VISIBLE);
                            rl_gdll.setVisibility(View.GONE);
                            rl_cal_sd_money.setVisibility(View.VISIBLE);
                            rl_cal_gd_money.setVisibility(View.GONE);
                            break;
                        case ACCUMULATION_LOAN:
                            rl_sdll.setVisibility(View.GONE);
                            rl_gdll.setVisibility(View.VISIBLE);
                            rl_cal_sd_money.setVisibility(View.GONE);
                            rl_cal_gd_money.setVisibility(View.VISIBLE);
                            break;
                        case COMBINATION_LOAN:
                            rl_sdll.setVisibility(View.VISIBLE);
                            rl_gdll.setVisibility(View.VISIBLE);
                            rl_cal_sd_money.setVisibility(View.VISIBLE);
                            rl_cal_gd_money.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_unit;
            View v_bg;
        }
    }
}
