/*
 * Computes a one-off payment price for a house from its standard total, a percentage discount and
 * fixed before- and after-discount amounts, then shows the result. createLoadedView fills the
 * house label and total field and wires the click listeners. A click on the calculate button
 * copies the inputs into the shared mCalculateConditionBean, runs getResultOneoff and shows the
 * actual price. It can then start background requests whose outcome reaches mHandler as
 * ADD_SUCCESS or ADD_FAIL. The detail row opens the detail screen only after a calculation has
 * been run in this fragment.
 */
package com.welronia.xms.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.CalculateActivityA;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerCaculateFragEvent;
import com.welronia.xms.android.listener.PrivilegeTextWatcher;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CalculateDetailActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CalculateOneOffFragmentA extends BaseFragment {
    /**
     * These values are both pay types and the keys of the map returned by getResultOneoff. Key 1
     * holds the discounted total and key 2 holds the price per unit of area.
     */
    public static final int TOTAL_PRICE = 1;
    public static final int UNIT_PRICE = 2;

    private static final String TAG = "CalculateOneOffFragmentA";
    private CalculateActivityA mAct;
    private TextView tv_ht, tv_em_n;
    private EditText et_total, et_precent, et_pre_y, et_post_y;
    private ImageView iv_btn_cal;
    private RelativeLayout rl_money_detail;
    /**
     * Stays TOTAL_PRICE unless the two-argument constructor gets 1 or 2; it is sent as the payType
     * string in addCalculateRecord.
     */
    private int mPayType = TOTAL_PRICE;
    private CalculateConditionBean mCalculateConditionBean;
    /**
     * Set true by the first calculation and never reset, so from then on the detail row can open
     * the detail screen.
     */
    private boolean cal = false;

    public CalculateOneOffFragmentA(BasicLoadedAct activity) {
        super(activity);
        // The hosting activity must be a CalculateActivityA, or this cast throws
        // ClassCastException.
        mAct = (CalculateActivityA) activity;
        mCalculateConditionBean = new CalculateConditionBean();
    }

    /**
     * 创建变更计算询价页面的一次性付款页面的fragment
     * 
     * @param activity
     * @param type
     *        付款方式（1 代表总价， 2 代表单价）
     */
    public CalculateOneOffFragmentA(BasicLoadedAct activity, int type) {
        this(activity);
        // Any other type value is ignored, so the fragment keeps the TOTAL_PRICE default.
        if (type == TOTAL_PRICE || type == UNIT_PRICE) {
            mPayType = type;
        }
    }

    @Override
    protected LoadingPage.LoadResult load(int ploadState) {
        // There is nothing to fetch, so loading always succeeds at once and the view is built from
        // data the activity already holds.
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View v = mActivity.inflate(R.layout.calculate_oneoff_fragment_a);
        tv_em_n = (TextView) v.findViewById(R.id.tv_em_n);
        tv_ht = (TextView) v.findViewById(R.id.tv_ht);
        et_total = (EditText) v.findViewById(R.id.et_total);
        et_precent = (EditText) v.findViewById(R.id.et_precent);
        et_pre_y = (EditText) v.findViewById(R.id.et_pre_y);
        et_post_y = (EditText) v.findViewById(R.id.et_post_y);
        iv_btn_cal = (ImageView) v.findViewById(R.id.iv_btn_cal);
        rl_money_detail = (RelativeLayout) v.findViewById(R.id.rl_money_detail);
        // houseNu needs at least three dash-separated parts, or code[1] or code[2] throws
        // ArrayIndexOutOfBoundsException. For example, "3-2-1501" shows as 3栋2单元1501.
        String[] code = mAct.mHouseSourceDetailBean.houseNu.split("-");
        // When the area is exactly "0", the label leaves out the area and m² suffix.
        if ("0".equals(mAct.mHouseSourceDetailBean.buildAcreage)) {
            tv_ht.setText("房源: " + code[0] + "栋" + code[1] + "单元" + code[2] + " "
                    + mAct.mHouseSourceDetailBean.buildingHouseType);
        } else
            tv_ht.setText("房源: " + code[0] + "栋" + code[1] + "单元" + code[2] + " "
                    + mAct.mHouseSourceDetailBean.buildingHouseType + " " + mAct.mHouseSourceDetailBean.buildAcreage
                    + "m²");
        et_total = (EditText) v.findViewById(R.id.et_total);
        // An empty total is written as "0". A total of "0.00" or "0" leaves the field empty with
        // hint "0", and the calculation then reads it as 0. Any other total is filled in as it is.
        if(StringUtil.isEmpty(mAct.mHouseSourceDetailBean.totalPrice)){
            et_total.setText("0");
        } else if (!mAct.mHouseSourceDetailBean.totalPrice.equals("0.00") && !mAct.mHouseSourceDetailBean.totalPrice.equals("0")){
           et_total.setText(mAct.mHouseSourceDetailBean.totalPrice);
        }else{
           et_total.setHint("0"); 
        }
        // The percent field gets two watchers, the privilege watcher and the hint watcher for its
        // tv_precent label.
        et_precent.addTextChangedListener(new PrivilegeTextWatcher(et_precent));

        et_precent.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_precent)));
        et_pre_y.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_yy)));
        et_post_y.addTextChangedListener(new CalculateActivityA().new HintTextWatcher((TextView) v.findViewById(R.id.tv_yyy)));
        et_precent.setHint(mAct.getHintSize("优惠点(%)"));
        et_pre_y.setHint(mAct.getHintSize("折前优惠(元)"));
        et_post_y.setHint(mAct.getHintSize("折后优惠(元)"));
        setOnClickListener();
        return v;
    }

    private void setOnClickListener() {
        iv_btn_cal.setOnClickListener(this);
        rl_money_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_money_detail:
            // A calculation and a customer id are both required; otherwise only a toast is shown.
            if (cal && mAct.mCustomerId != null) {
                // houseNu and payType are set only here, just before the bean goes to the detail
                // screen.
                mCalculateConditionBean.houseNu = mAct.mHouseSourceDetailBean.houseNu;
                mCalculateConditionBean.payType = CalculateActivityA.ONE_OFF;
                CalculateDetailActivity.actionStart(mActivity, mCalculateConditionBean, mAct.mCustomerId,
                        mAct.mSessionId);
            } else {
                Toast.makeText(mActivity, "未算价，无法查看算价结果", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.iv_btn_cal:
            // Empty input fields count as 0. Non-empty text must parse as a double, or
            // Double.parseDouble throws NumberFormatException. The same holds for the house's
            // unitPrice and buildAcreage, which are not checked for emptiness.
            mCalculateConditionBean.roomNumber = mAct.mHouseSourceDetailBean.roomNumber;
            mCalculateConditionBean.buildingHouseType = mAct.mHouseSourceDetailBean.buildingHouseType;
            if(StringUtil.isEmpty(et_total.getText().toString())){
                mCalculateConditionBean.standTotal = 0;
            }else{
                mCalculateConditionBean.standTotal = Double.parseDouble(et_total.getText().toString());
            }
            mCalculateConditionBean.unitPrice = Double.parseDouble(mAct.mHouseSourceDetailBean.unitPrice);
            mCalculateConditionBean.area = Double.parseDouble(mAct.mHouseSourceDetailBean.buildAcreage);
            String privilegeStages = et_precent.getText().toString();
            if(StringUtil.isEmpty(privilegeStages)){
                mCalculateConditionBean.privilegePoint = 0;
            }else{
                mCalculateConditionBean.privilegePoint = Double.parseDouble(privilegeStages);
            }
            
            String prePrivilegeStages = et_pre_y.getText().toString();
            
            if(StringUtil.isEmpty(prePrivilegeStages)){
                mCalculateConditionBean.prePrivilege = 0;
            }else{
                mCalculateConditionBean.prePrivilege = Double.parseDouble(prePrivilegeStages);
            }
            
            String postPrivilegeStages = et_post_y.getText().toString();
            if(StringUtil.isEmpty(postPrivilegeStages)){
                mCalculateConditionBean.postPrivilege = 0;
            }else{
                mCalculateConditionBean.postPrivilege = Double.parseDouble(postPrivilegeStages);
            }
            // monthpay receives the per-area price stored under key UNIT_PRICE, not a monthly
            // figure computed here.
            HashMap<Integer, Double> mapStages = CalculateOneOffFragmentA.getResultOneoff(mCalculateConditionBean);
            mCalculateConditionBean.actualprice = mapStages.get(TOTAL_PRICE);
            mCalculateConditionBean.monthpay = mapStages.get(UNIT_PRICE);
            // The double is shown through string concatenation, so 965200 appears as 965200.0.
            tv_em_n.setText(mCalculateConditionBean.actualprice + "");
            cal = true;
            // The record is saved only when a customer is known. The network call runs on a new
            // thread, and its result goes back through mHandler.
            if (mAct.mCustomerId != null) {
                mActivity.showDialog();
                new Thread() {
                    public void run() {
                        BasicDTO basicDTO;
                        try {
                            basicDTO = CalculateOneOffFragmentA.this.mActivity.mAppContext
                                    .getApiManager().addCalculateRecord(mAct.mCustomerId, mAct.mHouseSourceId,
                                            mCalculateConditionBean.actualprice + "", mPayType + "",
                                            mCalculateConditionBean.privilegePoint + "",
                                            mCalculateConditionBean.prePrivilege + "",
                                            mCalculateConditionBean.postPrivilege + "",
                                            mCalculateConditionBean.mLoanType + "",
                                            mCalculateConditionBean.mRepaymentType + "", mCalculateConditionBean.businessLoan + "",
                                            mCalculateConditionBean.accumulationLoan + "", mCalculateConditionBean.years + "",
                                            mCalculateConditionBean.busRate + "", mCalculateConditionBean.accRate + "",
                                            mCalculateConditionBean.monthpay + "", mCalculateConditionBean.standTotal + "",
                                            "0.00");
                            // Success needs a non-null DTO with result code "0". A null DTO, any
                            // other code or a MessagingException posts ADD_FAIL.
                            if (basicDTO != null && "0".equals(basicDTO.getResultCode())) {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            }
                        } catch (MessagingException e) {
                            mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            e.printStackTrace();
                        }
                    };
                }.start();
            }

            // The flag is cleared before the request starts, so only the next calculation after it
            // is set triggers a save. Both requests may run, and each posts its own message to
            // mHandler.
            if (mAct.canSavePriceCalculate) {
                mAct.canSavePriceCalculate = false;
                mActivity.showDialog();
                new Thread() {
                    public void run() {
                        BasicDTO basicDTO;
                        try {
                            basicDTO = CalculateOneOffFragmentA.this.mActivity.mAppContext
                                    .getApiManager().savePriceCalculate(mAct.mHouseSourceId);
                            if (basicDTO != null && "0".equals(basicDTO.getResultCode())) {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            }
                        } catch (MessagingException e) {
                            mHandler.sendEmptyMessage(CalculateActivityA.ADD_FAIL);
                            e.printStackTrace();
                        }
                    };
                }.start();
            }
            break;

        default:
            break;
        }

    }

    /**
     * This Handler uses the Looper of the thread that constructs the fragment. Every message first
     * dismisses the dialog shown before a request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mActivity.dismissDialog();
            switch (msg.what) {
            case CalculateActivityA.ADD_SUCCESS:
                LogUtil.i(TAG, "算价成功");

                // Success posts UpdateCustomerCaculateFragEvent(true) on the default EventBus for
                // its subscribers.
                EventBus.getDefault().post(new UpdateCustomerCaculateFragEvent(true));
                break;
            case CalculateActivityA.ADD_FAIL:
                Toast.makeText(mActivity, "算价失败，请重试", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * 一次性付款的算价逻辑
     * 
     * @param mCalculateConditionBean
     * @return
     */
    public static HashMap<Integer,Double> getResultOneoff(CalculateConditionBean mCalculateConditionBean) {
        HashMap<Integer,Double> map = new HashMap<Integer,Double>();
        // For example, standTotal 1,000,000, prePrivilege 10,000, privilegePoint 2 and
        // postPrivilege 5,000 give 990,000 × 0.98 − 5,000 = 965,200. Nothing clamps the result, so
        // large discounts make it negative.
        double totalprice = (mCalculateConditionBean.standTotal-mCalculateConditionBean.prePrivilege)*(1-(mCalculateConditionBean.privilegePoint/100))-mCalculateConditionBean.postPrivilege;
        map.put(TOTAL_PRICE, totalprice);
        // A zero area stores 0.0 instead of dividing, which would give Infinity or NaN. With 100
        // m², 965,200 becomes 9,652.
        if (mCalculateConditionBean.area == 0) {
            map.put(UNIT_PRICE, 0.0);
        }else{
            
            map.put(UNIT_PRICE, totalprice/mCalculateConditionBean.area);
        }
        
        return map;
    }

}
