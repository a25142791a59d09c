/*
 * Builds rows for a list of customer beans, reusing inflated views through a ViewHolder kept in
 * each row's tag. getView styles the status label, turns the bean's deal-status code into a label
 * through setUserState, and trims long remark names. It maps the pay type and the completeness
 * flag to fixed texts, and switches the sign-date title and the delay row on deal statuses 12 and
 * 13. The phone image routes the bean's mobile number to actionCallPhone.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

/**
 * Binds SubscriptionStateCustomerBean rows for the subscription list. The constructor's state only picks
 * the colour scheme of the status label.
 */
public class SubscriptionAdapter extends BaseAdapter {

    private Context context;
    private List<SubscriptionStateCustomerBean> list;
    private int mSubscripitonState;

    public SubscriptionAdapter(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
        this.context = context;
        this.list = list;
        mSubscripitonState = pSubsState;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position while the list is
        // null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.customer_subscription_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView.findViewById(R.id.subscription_name_content_text);
            holder.tvSubsTextView = (TextView) convertView.findViewById(R.id.subscription_state_content_text);
            holder.tvPayMethodTextView = (TextView) convertView.findViewById(R.id.subscription_pay_method_content_text);
            holder.tvPhoneTextView = (TextView) convertView.findViewById(R.id.subscription_phone_content_text);
            holder.tvSignDatextView = (TextView) convertView.findViewById(R.id.subscription_sign_date_content_text);
            holder.tvDataAllTextView = (TextView) convertView.findViewById(R.id.subscription_data_content_text);
            holder.tvDelayTextView = (TextView) convertView.findViewById(R.id.subscription_sign_delay_content_text);
            holder.tvDealySignTextView = (TextView) convertView
                    .findViewById(R.id.subscription_delay_sign_date_content_text);
            holder.ivPhoneCallImageView = (ImageView) convertView.findViewById(R.id.subscription_phone_call_img);
            holder.rlCustomerInfoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.subscription_name_and_state_layout);
            holder.llDelaySignLastTimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.subscription_delay_sign_date_layout);
            holder.tvSignTimeTitleTextView = (TextView) convertView
                    .findViewById(R.id.subscription_sign_date_title_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set text colour and background, so a recycled row does not keep the other
        // scheme. Only state 11 gets the sub colours; every other value gets the sign colours.
        if (11 == mSubscripitonState) {
            holder.tvSubsTextView.setTextColor(context.getResources().getColor(R.color.common_sub_state));
            holder.tvSubsTextView.setBackgroundResource(R.drawable.common_sub_frame);
        } else {
            holder.tvSubsTextView.setBackgroundResource(R.drawable.common_sign_frame);
            holder.tvSubsTextView.setTextColor(context.getResources().getColor(R.color.common_sign_state));
        }
        String mUserState = setUserState(list.get(position).getCustomerDealStatus());
        // setUserState returns null for empty, non-numeric or unlisted codes. The label is hidden
        // whenever StringUtil.isEmpty treats the result as empty, so a recycled row shows no stale
        // status.
        if (StringUtil.isEmpty(mUserState)) {
            holder.tvSubsTextView.setVisibility(View.GONE);
        } else {
            holder.tvSubsTextView.setText(mUserState);
            holder.tvSubsTextView.setVisibility(View.VISIBLE);
        }
        // Sets the full name first; the branch below then overwrites it with either the trimmed or
        // the full text.
        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        // When StringUtil.checkSpecial(name, 18) is false, the name is cut by weight: chars that
        // StringUtil.isChinese accepts count 2 and others count 1. The loop stops at the char that
        // brings the total to exactly 11 or 12; steps of 1 or 2 cannot skip both. For example,
        // seven Chinese chars reach 12 at index 5, leaving six chars plus "..", and 14 Latin
        // letters reach 11 at index 10, leaving eleven. A lighter name keeps every char but still
        // gets "..".
        if (!StringUtil.checkSpecial(list.get(position).getCustomerRemarkName(), 18)) {
            int tempLength = 0;
            int cutLength = 0;
            for (int len = 0; len < list.get(position).getCustomerRemarkName().length(); len++) {
                if (StringUtil.isChinese(list.get(position).getCustomerRemarkName().charAt(len))) {
                    tempLength += 2;
                } else {
                    tempLength += 1;
                }
                if (tempLength == 12 || tempLength == 11) {
                    cutLength = len;
                    break;
                }
                cutLength = len;
            }
            holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName().substring(0, cutLength + 1)
                    + "..");
        } else {
            holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        }
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        // The pay type goes through the view's tag and is then compared. Only "0", "1" and "2" set
        // a label; any other value leaves the text empty.
        String payState = list.get(position).getPayType();
        holder.tvPayMethodTextView.setTag(payState);
        // Clearing first stops a recycled row from keeping the previous bean's pay label when the
        // pay type matches none of the three codes.
        holder.tvPayMethodTextView.setText("");
        if ("0".equals(holder.tvPayMethodTextView.getTag())) {
            holder.tvPayMethodTextView.setText("按揭");
        }
        if ("1".equals(holder.tvPayMethodTextView.getTag())) {
            holder.tvPayMethodTextView.setText("一次性");
        }
        if ("2".equals(holder.tvPayMethodTextView.getTag())) {
            holder.tvPayMethodTextView.setText("分期");
        }
        // The status is compared as a string here, so only exactly "12" or "13" flips the title
        // and shows the delay-deadline row. setUserState parses the same code as an integer, so
        // the two checks can disagree on text such as "012".
        if ("12".equals(list.get(position).getCustomerDealStatus())
                || "13".equals(list.get(position).getCustomerDealStatus())) {
            holder.tvSignTimeTitleTextView.setText("原签约截止日期");
            holder.llDelaySignLastTimeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llDelaySignLastTimeLayout.setVisibility(View.GONE);
            holder.tvSignTimeTitleTextView.setText("签约截止日期");
        }
        // 延期签约截止日期
        holder.tvDealySignTextView.setText(list.get(position).getDelayContractDeadline());

        holder.tvSignDatextView.setText(list.get(position).getSignDueDate());

        // 全部资料齐全
        String dataAllstate = list.get(position).getCompleteDocument();
        // Only the exact lowercase string "true" counts as complete; null, "TRUE" or any other
        // value takes the negative text.
        if ("true".equals(dataAllstate)) {
            holder.tvDataAllTextView.setText("是");
        } else {
            holder.tvDataAllTextView.setText("否");
        }

        // A fresh listener per bind replaces the previous position's one. It reads the list when
        // tapped, using the captured position.
        holder.ivPhoneCallImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCallPhone(list.get(position).getCustomerMobile());
            }
        });
        return convertView;
    }

    /**
     * 拨号
     */
    public void actionCallPhone(final String PhoneNum) {
        // ACTION_CALL places the call without the dialer, which needs the CALL_PHONE permission.
        // NEW_TASK allows starting from a non-Activity Context.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneNum));
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 设置用户状态信息
     */
    private String setUserState(final String state) {
        // When StringUtil.isEmpty(state) is true, this returns null without parsing. A non-numeric
        // string prints its NumberFormatException and leaves userState at -1, so null is returned.
        // Codes with no case, such as 5, 8, 14 or 17, also fall through to null, as does "-1"
        // itself, since -1 is the sentinel. For example, "10" returns the text of case 10, and
        // "abc" returns null.
        int userState = -1;
        String s = null;
        if (!StringUtil.isEmpty(state)) {
            try {
                userState = Integer.parseInt(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userState != -1) {
                switch (userState) {
                case 0:
                    s = "注册客户";
                    break;
                case 1:// call in
                    s = "来电客户";
                    break;
                case 2:// 已到访
                    s = "到访客户";
                    break;
                case 3:// 认筹审批中
                    s = "认筹审核中";
                    break;
                case 4:
                    s = "已认筹";
                    break;
                case 6:// 退筹审批中
                    s = "退筹审核中";
                    break;
                case 7:// 已退筹
                    s = "已退筹";
                    break;
                case 9:// 认购审批中
                    s = "认购审核中";
                    break;
                case 10:// 已认购
                    s = "已认购";
                    break;
                case 11:// 认购撤销审批中
                    s = "认购撤销审核中";
                    break;
                case 12:
                    s = "延期签约审核中";
                    break;
                case 13:
                    s = "已延期";
                    break;
                case 15:// 签约审批中
                    s = "签约审核中";
                    break;
                case 16:
                    s = "已签约";
                    break;
                // Code 18 yields the same text as 12, but getView switches the sign-date layout
                // only for 12 and 13.
                case 18:
                    s = "延期签约审核中";
                    break;
                case 99:
                    s = "已回款";
                    break;

                default:
                    break;
                }
            }
        }
        return s;
    }

    /**
     * Caches every looked-up view at inflation so a recycled row is rebound without findViewById
     * calls.
     */
    public static class ViewHolder {
        TextView tvNameTextView;
        TextView tvSubsTextView;
        TextView tvPayMethodTextView;
        TextView tvPhoneTextView;
        TextView tvSignDatextView;
        TextView tvDataAllTextView;
        TextView tvDelayTextView;
        TextView tvDealySignTextView;
        RelativeLayout rlCustomerInfoLayout;
        LinearLayout llDelaySignLastTimeLayout;
        ImageView ivPhoneCallImageView;
        TextView tvSignTimeTitleTextView;
    }
}
