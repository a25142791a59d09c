/*
 * Binds each saved price calculation to one list row, reading the list from the calculate
 * activity's application context on every count, item and view request rather than keeping a copy.
 * getView inflates a row once, caches its labels in a ViewHolder stored as the view's tag, then
 * fills them from the bean at that position. Loan amounts, monthly payment and repayment method
 * appear only for the installment pay type. Tapping a row opens the detail screen for that
 * calculation, passing the activity's customer and session ids.
 */
package com.welronia.xms.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.customer.CalculateActivity;
import com.welronia.xms.android.ui.customer.CalculateDetailActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 优惠记录的adapter
 */
public class CalculateRecordAdapter extends BaseAdapter {
    /**
     * Source of the inflater, of the shared calculation list, and of the customer and session ids
     * passed on a row tap.
     */
    private CalculateActivity mCalculateActivity;
    private static final String TAG = "CalculateRecordAdapter";

    public CalculateRecordAdapter(CalculateActivity ca) {
        mCalculateActivity = ca;
    }

    @Override
    public int getCount() {
        // Counts the shared list directly; the adapter holds no copy of it.
        return mCalculateActivity.mAppContext.appCalculateConditionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCalculateActivity.mAppContext.appCalculateConditionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // labels looked up once; a recycled row brings its holder back through the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            
            convertView = mCalculateActivity.inflate(R.layout.calculate_record_temp_item);
            
            holder.tv_number = (TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_mortgage = (TextView)convertView.findViewById(R.id.tv_mortgage);
            holder.tv_bus_loan = (TextView)convertView.findViewById(R.id.tv_bus_loan);
            holder.tv_acc_loan = (TextView)convertView.findViewById(R.id.tv_acc_loan);
            holder.tv_pay_type = (TextView)convertView.findViewById(R.id.tv_pay_type);
            holder.tv_point = (TextView)convertView.findViewById(R.id.tv_point);
            holder.tv_pre = (TextView)convertView.findViewById(R.id.tv_pre);
            holder.tv_post = (TextView)convertView.findViewById(R.id.tv_post);
            holder.tv_total = (TextView)convertView.findViewById(R.id.tv_total);
            holder.tv_monthpay = (TextView)convertView.findViewById(R.id.tv_monthpay);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CalculateConditionBean calculateConditionBean = mCalculateActivity.mAppContext.appCalculateConditionBeans.get(position);
        
        // The listener is replaced on every bind, so a recycled row opens the calculation now at
        // this position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CalculateDetailActivity.actionStart(mCalculateActivity, calculateConditionBean, mCalculateActivity.mCustomerId, mCalculateActivity.mSessionId);
            }
        });
        
        
        // Numbering is one-based: position 0 reads 算价1.
        holder.tv_number.setText("算价" + (position+1));
        if(calculateConditionBean.payType == CalculateActivity.INSTALLMENT) {//按揭
            holder.tv_mortgage.setText("按揭");
            
            // Every branch sets the visibility of the loan and monthly-payment labels, because a
            // recycled row may still carry the state of another pay type.
            holder.tv_bus_loan.setVisibility(View.VISIBLE);
            holder.tv_acc_loan.setVisibility(View.VISIBLE);
            // Amounts are divided by 10000.0 to show units of ten thousand yuan; a businessLoan of
            // 1500000 prints as 商贷150.0万元.
            holder.tv_bus_loan.setText("商贷" + calculateConditionBean.businessLoan/10000.0 + "万元");
            holder.tv_acc_loan.setText("公贷" + calculateConditionBean.accumulationLoan/10000.0 + "万元");
            
            holder.tv_monthpay.setVisibility(View.VISIBLE);
            holder.tv_monthpay.setText("月供 " + StringUtil.get2Decimals(calculateConditionBean.monthpay) + "元");
        } else if(calculateConditionBean.payType == CalculateActivity.ONE_OFF) {//一次性
            holder.tv_mortgage.setText("一次性");
            
            holder.tv_monthpay.setVisibility(View.GONE);
            holder.tv_bus_loan.setVisibility(View.GONE);
            holder.tv_acc_loan.setVisibility(View.GONE);
        } else {//分期
            // Any pay type other than installment and one-off lands here and hides the same labels
            // as one-off.
            holder.tv_mortgage.setText("分期");
            
            holder.tv_monthpay.setVisibility(View.GONE);
            holder.tv_bus_loan.setVisibility(View.GONE);
            holder.tv_acc_loan.setVisibility(View.GONE);
        }
        
        
        LogUtil.d(TAG, "loanType:" + calculateConditionBean.mLoanType);
        LogUtil.d(TAG, "mRepaymentType:" + calculateConditionBean.mRepaymentType);
        // The repayment method applies only to installments; any repayment type other than
        // INTEREST is labelled 等额本金.
        if(calculateConditionBean.payType == CalculateActivity.INSTALLMENT) {//按揭方式下，贷款类型
            holder.tv_pay_type.setVisibility(View.VISIBLE);
            if(calculateConditionBean.mRepaymentType == CalculateActivity.INTEREST) {//等额本息
                holder.tv_pay_type.setText("等额本息");
            } else {//等额本金
                holder.tv_pay_type.setText("等额本金");
            }
        } else {
            holder.tv_pay_type.setVisibility(View.GONE);
        }
        
        
        // These four labels are set on every row whatever the pay type.
        holder.tv_point.setText("优惠点 " + calculateConditionBean.privilegePoint);
        holder.tv_pre.setText("折前优惠 " + calculateConditionBean.prePrivilege + "元");
        holder.tv_post.setText("折后优惠 " + calculateConditionBean.postPrivilege + "元");
        holder.tv_total.setText("总价 " + StringUtil.get2Decimals(calculateConditionBean.actualprice) + "元");
        
        return convertView;
    }
    
    /**
     * Static holder for the ten labels of one row, kept as the row's tag so findViewById runs only
     * when the row is first inflated.
     */
    static class ViewHolder {
        
        TextView tv_number;
        TextView tv_mortgage;
        TextView tv_bus_loan;
        TextView tv_acc_loan;
        TextView tv_pay_type;
        TextView tv_point;
        TextView tv_pre;
        TextView tv_post;
        TextView tv_total;
        TextView tv_monthpay;
    }

}
