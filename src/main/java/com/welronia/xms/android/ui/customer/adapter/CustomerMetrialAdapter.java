/*
 * Rows use listview_choose_item with a name and a tick image, the same layout as
 * SingleListItemChooseAdapter, and are recycled through a ViewHolder kept as the row's tag. Here
 * the tick comes from each material's tab value and not from a chosen flag, so the list only shows
 * state and changes nothing.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerRecordOrderDataBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 客户材料 -adapter: each material with a tick when it has been handed in.
 */
public class CustomerMetrialAdapter extends BaseListAdapter<CustomerRecordOrderDataBean> {

    public CustomerMetrialAdapter(Context context, List<CustomerRecordOrderDataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_choose_item, null, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_choose_name);
            holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tick is shown for any value other than "0", including null and "1", because
        // "0".equals(null) is false.
        CustomerRecordOrderDataBean bean = mList.get(position);
        // The name and the tick's visibility are set on every bind in both directions; a recycled
        // row would otherwise keep the tick of the item it showed before.
        holder.tvName.setText(bean.getOrderDataTabDesc());
        // Only "0" means not handed in, as in CustomerMaintainFragment.onItemClick.
        holder.ivChoose.setVisibility("0".equals(bean.getOrderDataTabValue()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        TextView tvName;
        ImageView ivChoose;
    }

}
