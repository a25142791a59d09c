/*
 * Adapts a list of customer beans to recycled list rows. getCount and getItem treat a null list as
 * empty. getView inflates a row only when no recycled view is offered; otherwise it reuses the
 * ViewHolder kept in the view's tag, then copies four strings from the bean at that position. The
 * phone image hands the same bean's mobile number to actionCallPhone.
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
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;

import java.util.List;

/**
 * Binds each SubscriptionStateCustomerBean to a have_payment_item_layout row showing name, phone,
 * contract date and payment date, with a call button.
 */
public class SubscripitonHavePayAdapter extends BaseAdapter {

    private Context context;
    private List<SubscriptionStateCustomerBean> list;
    private int mSubscripitonState;

    public SubscripitonHavePayAdapter(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
        this.context = context;
        this.list = list;
        mSubscripitonState = pSubsState;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view requests no positions from getView while
        // the list is null.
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
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it yet. The lookups below run once per new view and are cached in the
            // holder.
            convertView = mInflater.inflate(R.layout.have_payment_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView.findViewById(R.id.custom_payment_name_content_text);
            holder.tvPhoneTextView = (TextView) convertView.findViewById(R.id.custom_payment_phone_content_text);
            holder.tvSignTimeTextView = (TextView) convertView.findViewById(R.id.custom_payment_sgin_date_content_text);
            holder.tvPayTimeTextView = (TextView) convertView.findViewById(R.id.custom_payment_payment_date_content_text);
            holder.ivPhoneCallImageView = (ImageView) convertView.findViewById(R.id.custom_payment_phone_call_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        holder.tvSignTimeTextView.setText(list.get(position).getContractDate());
        holder.tvPayTimeTextView.setText(list.get(position).getPaymentDate());

        // A new listener replaces the one from the row's previous position on every bind. It
        // captures the final position and reads the list at tap time, so it dials whichever bean
        // sits at that position when tapped.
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
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission. NEW_TASK lets the call start even from a
        // non-Activity Context.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneNum));
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Caches the row's views found at inflation, so rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder {
        TextView tvNameTextView;
        TextView tvPhoneTextView;
        TextView tvSignTimeTextView;
        TextView tvPayTimeTextView;
        ImageView ivPhoneCallImageView;
    }
}
