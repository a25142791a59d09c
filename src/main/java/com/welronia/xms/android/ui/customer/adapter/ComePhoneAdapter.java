/*
 * Builds list rows for SubscriptionStateCustomerBean entries, showing name, mobile, reminder time,
 * a call-count label, the last call-in time and an optional intention. Rows are inflated once and
 * recycled through a ViewHolder kept in the view tag. getView then rewrites every field, using
 * fixed placeholder text when the reminder time or call count is empty, and hiding the intention
 * view when the intention is empty. A null list gives zero rows.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

public class ComePhoneAdapter extends BaseAdapter {
    private Context context;
    private List<SubscriptionStateCustomerBean> list;
    private int mSubscripitonState;

    public ComePhoneAdapter(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
        this.context = context;
        this.list = list;
        mSubscripitonState = pSubsState;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent for layout params but not attached, since the list attaches
            // the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.cusotmer_come_phone_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_name_content);
            holder.tvPhoneTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_phone_content);
            // The field names do not follow the ids: this view is filled with the last call-in
            // time, tvNoticeTextView with the reminder time, and tvVisitCountTextView with the
            // call-count label.
            holder.tvThirdVisitTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_registime_content);
            holder.tvNoticeTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_vistitimes_context);
            holder.tvIntentionTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_intention_content);
            holder.tvVisitCountTextView = (TextView) convertView.findViewById(R.id.before_subscription_comephone_registime_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        // An empty reminder time shows a fixed placeholder instead, so a recycled row never keeps
        // the previous entry's time.
        if (!StringUtil.isEmpty(list.get(position).getRemindCallOutTime())) {
            holder.tvNoticeTextView.setText(list.get(position).getRemindCallOutTime());
        } else {
            holder.tvNoticeTextView.setText("未添加");
        }
        // The count is wrapped in fixed prefix and suffix text. For example, a count of "3"
        // becomes prefix + "3" + suffix, and an empty count shows a separate fixed placeholder.
        String times = list.get(position).getCallInTimes();
        if (!StringUtil.isEmpty(times)) {
            holder.tvVisitCountTextView.setText("第" + times + "次通话:");
        } else {
            holder.tvVisitCountTextView.setText("暂无");
        }
        holder.tvThirdVisitTextView.setText(list.get(position).getLastCallInTime());

        String intentionString = list.get(position).getIntention();
        // Visibility is set in both branches because a recycled row may arrive with this view
        // hidden or shown from its earlier position.
        if (!StringUtil.isEmpty(intentionString)) {
            holder.tvIntentionTextView.setText(list.get(position).getIntention());
            holder.tvIntentionTextView.setVisibility(View.VISIBLE);
        } else {
            holder.tvIntentionTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView tvNameTextView;
        TextView tvPhoneTextView;
        TextView tvThirdVisitTextView;
        TextView tvIntentionTextView;
        TextView tvNoticeTextView;
        TextView tvVisitCountTextView;
    }
}
