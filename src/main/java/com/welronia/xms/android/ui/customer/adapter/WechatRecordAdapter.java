package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordBean4;

import java.util.List;

/**
 * 微官网记录 -adapter: one row per visit date with that day's page views.
 */
public class WechatRecordAdapter extends BaseAdapter {

    private List<BuyHouseMoneyWechatRecordBean4> list;
    private Context context;

    public WechatRecordAdapter(Context context, List<BuyHouseMoneyWechatRecordBean4> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_user_data_item_layout, null,
                    false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.data_title);
            holder.tvPages = (TextView) convertView.findViewById(R.id.data_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuyHouseMoneyWechatRecordBean4 bean = list.get(position);
        holder.tvDate.setText(bean.getWapVisitDate());
        holder.tvPages.setText("浏览" + bean.getWapVisitDayPages() + "次");
        return convertView;
    }

    public static class ViewHolder {
        // 访问日期
        TextView tvDate;
        // 当日浏览次数
        TextView tvPages;
    }

}
