/*
 * Feeds a list widget with one row per SubscriptionStateCustomerBean, showing remark name, mobile,
 * register date, share source and visit times. getCount and getItem treat a null list as empty.
 * getView inflates a row only when no recycled view is offered, and stores the looked-up child
 * views in a ViewHolder in the row's tag, so later binds skip the findViewById calls.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;

import java.util.List;

/**
 * Lists customers from SubscriptionStateCustomerBean entries, one row per entry, showing remark name,
 * mobile, register date, share source and visit times.
 */
public class BeforeSubscriptionRegistAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear the next
     * time the widget asks for counts or views; getCount reports 0 while it is null.
     */
    private List<SubscriptionStateCustomerBean> list;
    private int mSubscripitonState;

    public BeforeSubscriptionRegistAdapter(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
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
        return list == null? null: list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so an entry's id changes when rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation passes parent so the row gets proper layout params, but attachToRoot is false
        // because the list attaches returned rows itself.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.before_subcription_regist_item_layout, parent, false);
            holder.tvNameTextView = (TextView)convertView.findViewById(R.id.before_subscription_regist_name_content);
            holder.tvPhoneTextView = (TextView)convertView.findViewById(R.id.before_subscription_regist_phone_content);
            holder.tvRegistTimeTextView = (TextView)convertView.findViewById(R.id.before_subscription_regist_registime_content);
            holder.tvVisitTimesTextView = (TextView)convertView.findViewById(R.id.before_subscription_regist_vistitimes_context);
            holder.ivComeSourceTextView = (TextView)convertView.findViewById(R.id.before_subscription_regist_source_context);
            holder.rlBasicInfoRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.before_subscription_regist_basic_layout);

            // The tag is what lets the else branch recover the same child views when this row is
            // recycled for another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // All five text fields are written on every call, so a recycled row keeps no text from the
        // entry it showed before.
        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        holder.tvRegistTimeTextView.setText(list.get(position).getCustomerRegisterDate());
        holder.ivComeSourceTextView.setText(list.get(position).getShareSource());
        holder.tvVisitTimesTextView.setText(list.get(position).getVisitTimes());


        return convertView;
    }

    public static class ViewHolder{
        TextView tvNameTextView;
        TextView tvPhoneTextView;
        TextView tvRegistTimeTextView;
        TextView tvVisitTimesTextView;
        TextView ivComeSourceTextView;
        RelativeLayout rlBasicInfoRelativeLayout;
    }
}
