/*
 * Shows SubscriptionStateCustomerBean entries as list rows with name, mobile, creation date and
 * abandon date. Each row is inflated once and recycled through a ViewHolder kept in the view tag.
 * A null list is reported as zero rows and a null item.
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

import java.util.List;

public class GiveUpMaintainAdapter extends BaseAdapter {
    private Context context;
    private List<SubscriptionStateCustomerBean> list;
    private int mSubscripitonState;

    public GiveUpMaintainAdapter(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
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
        // Ids are positions, so an entry's id shifts when rows are inserted above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent for layout params but not attached, because the list
            // attaches returned rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_give_up_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView.findViewById(R.id.give_up_maintain_basic_name_content);
            holder.tvPhoneTextView = (TextView) convertView.findViewById(R.id.give_up_maintain_basic_phone_content);
            holder.tvTuokeTextView = (TextView) convertView.findViewById(R.id.give_up_maintain_basic_tuoke_time_content);
            holder.tvGiveUpTextView = (TextView) convertView.findViewById(R.id.give_up_maintain_basic_qiveup_time_content);

            // The tag lets the else branch below get the same four views back when this row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four fields are overwritten on each bind, so a recycled row keeps no text from its
        // previous entry. The tuoke-named view receives getCreateDate, and the giveup-named view
        // receives getAbandonDate.
        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        holder.tvTuokeTextView.setText(list.get(position).getCreateDate());
        holder.tvGiveUpTextView.setText(list.get(position).getAbandonDate());

        return convertView;
    }

    public static class ViewHolder {

        TextView tvNameTextView;
        TextView tvPhoneTextView;
        TextView tvTuokeTextView;
        TextView tvGiveUpTextView;
    }
}
