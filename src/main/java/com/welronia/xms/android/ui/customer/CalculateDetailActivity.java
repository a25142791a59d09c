/*
 * Shows the result of a house price calculation carried in a CalculateConditionBean intent extra
 * and lets the user send the same figures as chat text. onCreate reads the extras, then initView
 * fills the views and appends a matching label:value line to mStringBuffer for each figure. It
 * picks between a one-off/instalment section and a mortgage section by payType. After the views
 * are filled it broadcasts an update action, and the title bar's right button passes the
 * accumulated text, session id and customer id to ChatActivity.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalculateDetailActivity extends BasicLoadedAct implements View.OnClickListener {
    /**
     * Intent extra key for the serialized CalculateConditionBean; actionStart writes it and
     * initData reads it.
     */
    public static final String CONDITION_EXTRA = "CONDITION_EXTRA";
    
    /**
     * Keys of the map returned by getResultOneoff.
     */
    private static final int TOTAL_PRICE = 1;
    private static final int UNIT_PRICE = 2;

    private TextView tv_17;
    private TextView tv_house_number;
    private TextView tv_house_type;
    private TextView tv_area;
    private TextView tv_point;
    private TextView tv_preferential_pre;
    private TextView tv_preferential_post;
    private LinearLayout ll_mortgage;
    private LinearLayout ll_one_time;
    private LinearLayout ll_pay_mortgage;
    private TextView tv_pay_oneoff;
    private TextView tv_pay_oneoff_unitprice;
    private TextView tv_pay_oneoff_totalprice;
    private TextView tv_loan_type;
    private TextView tv_mortgage_unitprice;
    private TextView tv_mortgage_totalprice;
    private TextView tv_loan;
    private TextView tv_downpayment;
    private TextView tv_payback_total;
    private TextView tv_interest;
    private TextView tv_monthly;
    /**
     * Source of every figure shown; it comes from the intent, and for mortgages initView writes a
     * monthly amount back into its monthpay field.
     */
    private CalculateConditionBean mCalculateConditionBean;
    private ImageView iv_ic_detail_arrow;
    private String mCustomerId;
    private String mSessionId;
    /**
     * Plain-text copy of the displayed figures, one label:value line each, sent as the chat
     * message by the right title button; it stays null if no intent was available.
     */
    private StringBuffer mStringBuffer;
    private RelativeLayout rl_monthly;

    /**
     * Stores the bean and both ids under the keys initData reads; an empty session id later blocks
     * sending to chat.
     */
    public static void actionStart(Context pContext, CalculateConditionBean pCalculateConditionBean,
            String customerId, String sessionId) {
        Intent intent = new Intent(pContext, CalculateDetailActivity.class);
        intent.putExtra(CONDITION_EXTRA, pCalculateConditionBean);
        intent.putExtra("CUSTOMER_ID_EXTRA", customerId);
        intent.putExtra("SESSION_ID_EXTRA", sessionId);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        // initData must come first, since initView reads the bean and appends to mStringBuffer,
        // and both are set there.
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        // Bean, ids and buffer are set only when an intent is present, and initView depends on all
        // of them.
        if (mIntent != null) {
            mCalculateConditionBean = (CalculateConditionBean) mIntent.getSerializableExtra(CONDITION_EXTRA);
            mCustomerId = mIntent.getStringExtra("CUSTOMER_ID_EXTRA");
            mSessionId = mIntent.getStringExtra("SESSION_ID_EXTRA");
            LogUtil.i("BasicAct", "mSessionId: " + mSessionId);
            mStringBuffer = new StringBuffer();
        }

    }

    private void initView() {
        setContentView(R.layout.calculate_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("算价详情");
        mTitleBar.setRightText("发到微聊");// 在此处添加微聊字样

        tv_17 = (TextView) findViewById(R.id.tv_17);
        tv_house_number = (TextView) findViewById(R.id.tv_house_number);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_preferential_pre = (TextView) findViewById(R.id.tv_preferential_pre);
        tv_preferential_post = (TextView) findViewById(R.id.tv_preferential_post);
        ll_mortgage = (LinearLayout) findViewById(R.id.ll_mortgage);
        ll_one_time = (LinearLayout) findViewById(R.id.ll_one_time);
        ll_pay_mortgage = (LinearLayout) findViewById(R.id.ll_pay_mortgage);
        iv_ic_detail_arrow = (ImageView) findViewById(R.id.iv_ic_detail_arrow);
        tv_pay_oneoff = (TextView) findViewById(R.id.tv_pay_oneoff);
        tv_pay_oneoff_unitprice = (TextView) findViewById(R.id.tv_pay_oneoff_unitprice);
        tv_pay_oneoff_totalprice = (TextView) findViewById(R.id.tv_pay_oneoff_totalprice);
        tv_loan_type = (TextView) findViewById(R.id.tv_loan_type);
        tv_mortgage_unitprice = (TextView) findViewById(R.id.tv_mortgage_unitprice);
        tv_mortgage_totalprice = (TextView) findViewById(R.id.tv_mortgage_totalprice);
        tv_loan = (TextView) findViewById(R.id.tv_loan);
        tv_downpayment = (TextView) findViewById(R.id.tv_downpayment);
        tv_payback_total = (TextView) findViewById(R.id.tv_payback_total);
        tv_interest = (TextView) findViewById(R.id.tv_interest);
        tv_monthly = (TextView) findViewById(R.id.tv_monthly);

        rl_monthly = (RelativeLayout) findViewById(R.id.rl_monthly);

        // Header fields are shown as stored; area gets an m² suffix and the two discount amounts a
        // 元 suffix.
        tv_house_number.setText(mCalculateConditionBean.houseNu);
        tv_house_type.setText(mCalculateConditionBean.buildingHouseType);
        tv_area.setText(mCalculateConditionBean.area + "m²");
        tv_point.setText(mCalculateConditionBean.privilegePoint + "");
        tv_preferential_pre.setText(mCalculateConditionBean.prePrivilege + "元");
        tv_preferential_post.setText(mCalculateConditionBean.postPrivilege + "元");

        mStringBuffer.append("房源信息" + ":" + mCalculateConditionBean.houseNu + "\n" + "户型" + ":"
                + mCalculateConditionBean.buildingHouseType + "\n" + "面积" + ":" + mCalculateConditionBean.area
                + "m²" + "\n" + "优惠点" + ":" + mCalculateConditionBean.privilegePoint + "\n" + "折前优惠"
                + ":" + mCalculateConditionBean.prePrivilege + "元" + "\n" + "折后优惠" + ":"
                + mCalculateConditionBean.postPrivilege + "元" + "\n");

        // ONE_OFF and STAGES share the one-time layout and differ only in the pay type label;
        // every other payType is handled as a mortgage.
        if (mCalculateConditionBean.payType == CalculateActivity.ONE_OFF || mCalculateConditionBean.payType == CalculateActivity.STAGES) {
            // 一次性/分期
            ll_one_time.setVisibility(View.VISIBLE);
            ll_mortgage.setVisibility(View.GONE);
            ll_pay_mortgage.setVisibility(View.GONE);
            if (mCalculateConditionBean.payType == CalculateActivity.ONE_OFF) {
                tv_pay_oneoff.setText("一次性");
                mStringBuffer.append("付款类型" + ":" + "一次性" + "\n");
            } else {
                tv_pay_oneoff.setText("分期");
                mStringBuffer.append("付款类型" + ":" + "分期" + "\n");
            }
            // 计算单价，总价
            if (mCalculateConditionBean.area == 0) {
                // A zero area gives a zero unit price, so the division below never runs with a
                // zero divisor.
                tv_pay_oneoff_unitprice.setText("0元/m²");
                mStringBuffer.append("单价" + ":" + "0元" + "\n");
            } else if (mCalculateConditionBean.actualprice == 0) {
                tv_pay_oneoff_unitprice.setText("0元/m²");
                mStringBuffer.append("单价" + ":" + "0元/m²" + "\n");
            } else {
                // Unit price is actualprice over area, e.g. 1,200,000 over 100 m² gives 12000 per
                // m², formatted by StringUtil.get2Decimals for both the view and the chat text.
                tv_pay_oneoff_unitprice
                        .setText(StringUtil.get2Decimals(mCalculateConditionBean.actualprice
                                / mCalculateConditionBean.area)
                                + "元/m²");
                mStringBuffer.append("单价" + ":"
                        + StringUtil.get2Decimals(mCalculateConditionBean.actualprice / mCalculateConditionBean.area)
                        + "元/m²" + "\n");

            }
            // Total price is the bean's actualprice; zero is written out directly rather than
            // formatted.
            if (mCalculateConditionBean.actualprice == 0) {
                tv_pay_oneoff_totalprice.setText("0元");
                mStringBuffer.append("总价" + ":" + "0元" + "\n");
            } else {
                tv_pay_oneoff_totalprice.setText(StringUtil.get2Decimals(mCalculateConditionBean.actualprice) + "元");
                mStringBuffer.append("总价" + ":" + StringUtil.get2Decimals(mCalculateConditionBean.actualprice) + "元"
                        + "\n");
            }
        } else {
            // In the mortgage view, sb builds the one-line summary for tv_loan_type, e.g.
            // 按揭/商贷/等额本息/30年, while mStringBuffer gets separate pay type, repayment type and years
            // lines.
            ll_one_time.setVisibility(View.GONE);
            ll_mortgage.setVisibility(View.VISIBLE);
            ll_pay_mortgage.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("按揭/");
            mStringBuffer.append("付款类型" + ":" + "按揭/");
            // Any loan type other than BUSINESS_LOAN or ACCUMULATION_LOAN is labelled as a
            // combined loan.
            if (mCalculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN) {
                sb.append("商贷/");
                mStringBuffer.append("商贷" + "\n");
            } else if (mCalculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) {
                sb.append("公积金/");
                mStringBuffer.append("公积金" + "\n");
            } else {
                sb.append("组合/");
                mStringBuffer.append("组合" + "\n");
            }
            // mapResult must hold Double values under paytotalmoney and interest. For INTEREST it
            // also needs everymout; otherwise it needs an ArrayList of Double under everymoutlist
            // with at least one entry. The casts and get(0) below rely on this.
            final Map<String, Object> mapResult = mCalculateConditionBean.mapResult;
            final ArrayList<Double> monthPay;
            // With INTEREST a single monthly figure from everymout is shown, so the detail arrow
            // is hidden and the row gets no click handler.
            if (mCalculateConditionBean.mRepaymentType == CalculateActivity.INTEREST) {
                sb.append("等额本息/");
                mStringBuffer.append("还款类型" + ":" + "等额本息" + "\n");
                iv_ic_detail_arrow.setVisibility(View.GONE);
                tv_payback_total.setText(StringUtil.get2Decimals((Double) mapResult.get("paytotalmoney")) + "元");
                mStringBuffer.append("还款总额" + ":" + StringUtil.get2Decimals((Double) mapResult.get("paytotalmoney"))
                        + "元" + "\n");
                tv_interest.setText(StringUtil.get2Decimals((Double) mapResult.get("interest")) + "元");
                mStringBuffer.append("利息" + ":" + StringUtil.get2Decimals((Double) mapResult.get("interest")) + "元"
                        + "\n");
                tv_monthly.setText(StringUtil.get2Decimals((Double) mapResult.get("everymout")) + "元");
                mStringBuffer.append("月均还款" + ":" + StringUtil.get2Decimals((Double) mapResult.get("everymout"))
                        + "元" + "\n");
                tv_17.setText("月均还款");
                mCalculateConditionBean.monthpay = (Double) mapResult.get("everymout");
            } else {
                // In this branch monthly amounts come as a list: only the first month is shown and
                // the arrow is visible. Tapping the row opens LoanMonthPayActivity with the whole
                // list, which is final so the click handler can capture it.
                sb.append("等额本金/");
                mStringBuffer.append("还款类型" + ":" + "等额本金" + "\n");
                iv_ic_detail_arrow.setVisibility(View.VISIBLE);
                tv_payback_total.setText(StringUtil.get2Decimals((Double) mapResult.get("paytotalmoney")) + "元");
                mStringBuffer.append("还款总额" + ":" + StringUtil.get2Decimals((Double) mapResult.get("paytotalmoney"))
                        + "元" + "\n");
                tv_interest.setText(StringUtil.get2Decimals((Double) mapResult.get("interest")) + "元");
                mStringBuffer.append("利息" + ":" + StringUtil.get2Decimals((Double) mapResult.get("interest")) + "元"
                        + "\n");
                monthPay = (ArrayList<Double>) mapResult.get("everymoutlist");
                tv_monthly.setText(StringUtil.get2Decimals(monthPay.get(0)) + "元");
                mStringBuffer.append("第一个月还款" + ":" + StringUtil.get2Decimals(monthPay.get(0)) + "元"
                        + "\n");
                tv_17.setText("月还款");
                rl_monthly.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LoanMonthPayActivity.actionStart(getContext(), monthPay);
                    }
                });
                // The bean's monthpay gets the first month's amount here, as it gets the fixed
                // amount in the INTEREST branch.
                mCalculateConditionBean.monthpay = monthPay.get(0);
            }
            // Years close the summary string, which is only written to tv_loan_type once all parts
            // are appended.
            sb.append(mCalculateConditionBean.years + "年");
            mStringBuffer.append("还款年限" + ":" + mCalculateConditionBean.years + "年" + "\n");
            tv_loan_type.setText(sb.toString());
            // 单价，总价
            if (mCalculateConditionBean.area == 0) {
                // These are the same zero guards as in the one-off branch; the chat line here
                // carries the unit price with a plain 元 suffix.
                tv_mortgage_unitprice.setText("0元/m²");
                mStringBuffer.append("单价:" + "0元" + "\n");
            } else if (mCalculateConditionBean.actualprice == 0) {
                mStringBuffer.append("单价:" + "0元" + "\n");
                tv_mortgage_unitprice.setText("0元/m²");
            } else {
                mStringBuffer.append("单价:"
                        + StringUtil.get2Decimals(mCalculateConditionBean.actualprice / mCalculateConditionBean.area)
                        + "元" + "\n");
                tv_mortgage_unitprice.setText(StringUtil.get2Decimals(mCalculateConditionBean.actualprice
                        / mCalculateConditionBean.area)
                        + "元/m²");
            }
            if (mCalculateConditionBean.actualprice == 0) {
                tv_mortgage_totalprice.setText("0元");
            } else {
                tv_mortgage_totalprice
                        .setText(StringUtil.get2Decimals(mCalculateConditionBean.actualprice) + "元");
            }
            // Loan is the sum of the business and housing fund amounts, and the down payment is
            // what remains of actualprice. For example, 1,000,000 with 600,000 and 200,000 gives a
            // loan of 800,000 and a down payment of 200,000.
            tv_loan.setText(StringUtil.get2Decimals(mCalculateConditionBean.businessLoan
                    + mCalculateConditionBean.accumulationLoan)
                    + "元");
            tv_downpayment.setText(StringUtil.get2Decimals(mCalculateConditionBean.actualprice
                    - mCalculateConditionBean.businessLoan - mCalculateConditionBean.accumulationLoan)
                    + "元");

            // The mortgage chat text always lists total price, both loan parts and the down
            // payment, even when a part is zero.
            mStringBuffer.append("总价:" + StringUtil.get2Decimals(mCalculateConditionBean.actualprice) + "元"
                    + "\n");
            mStringBuffer.append("商贷:" + StringUtil.get2Decimals(mCalculateConditionBean.businessLoan) + "元"
                    + "\n");
            mStringBuffer.append("公积金贷款:"
                    + StringUtil.get2Decimals(mCalculateConditionBean.accumulationLoan) + "元" + "\n");
            mStringBuffer.append("首付:"
                    + StringUtil.get2Decimals(mCalculateConditionBean.actualprice - mCalculateConditionBean.businessLoan
                            - mCalculateConditionBean.accumulationLoan) + "元" + "\n");
        }

       //发送广播,更新维护关系和用户信息的页面的!!
              sendUpdateBroadcast();
    }

    /**
     * Clicks reach onClick, which dispatches on the id of the clicked view.
     */
    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_right:// 发到微聊按钮
                // An empty session id stops the send with a toast.
                if(StringUtil.isEmpty(mSessionId)){
                    Toast.makeText(getContext(), "不能对该用户发送微聊", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The chat screen needs the customer name and image from mBasicInfoBean, so a
                // null bean stops the send.
                if (mAppContext.mBasicInfoBean == null) {
                    Toast.makeText(getContext(), "数据出错，请重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // mStringBuffer holds every line appended in initView, so the sent text matches
                // the figures on screen.
                ChatActivity.actionChatActivity(getContext(),
                        mSessionId,
                        mAppContext.mBasicInfoBean.getCustomerName(),
                        mAppContext.mBasicInfoBean.getCustomerImageUrl(),
                        mCustomerId, mStringBuffer.toString(),
                        -1L);
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes a one-off price from the bean: total = (standTotal - prePrivilege) × (1 -
     * privilegePoint/100) - postPrivilege, and unit price = total / area, or 0 when area is 0.
     * E.g. a standTotal of 1,000,000, prePrivilege 20,000, point 2 and postPrivilege 10,000 give
     * 980,000 × 0.98 - 10,000 = 950,400, or 9,504 per m² over 100 m².
     */
    private Map<Integer, Double> getResultOneoff() {
        Map<Integer, Double> map = new HashMap<Integer, Double>();
        // Dividing by 100.0 makes the point a fractional rate even if privilegePoint is an integer
        // type.
        double totalprice = (mCalculateConditionBean.standTotal - mCalculateConditionBean.prePrivilege)
                * (1 - mCalculateConditionBean.privilegePoint / 100.0) - mCalculateConditionBean.postPrivilege;
        map.put(TOTAL_PRICE, totalprice);
        if (mCalculateConditionBean.area == 0) {
            map.put(UNIT_PRICE, 0.0);
        } else {
            map.put(UNIT_PRICE, totalprice / mCalculateConditionBean.area);
        }
        return map;
    }

    /**
     * Broadcasts the fixed action with no extras; initView calls it each time it finishes filling
     * the views.
     */
    public void sendUpdateBroadcast() {
        Intent intent = new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA");
        sendBroadcast(intent);
    }
}
