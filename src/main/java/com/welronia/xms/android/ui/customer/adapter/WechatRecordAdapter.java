package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordVisitBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 微官网记录 -adapter: one row per visit date with that day's page views.
 */
public class WechatRecordAdapter extends BaseListAdapter<BuyHouseMoneyWechatRecordVisitBean> {

    public WechatRecordAdapter(Context context, List<BuyHouseMoneyWechatRecordVisitBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.customer_user_data_item_layout, null,
                    false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.data_title);
            holder.tvPages = (TextView) convertView.findViewById(R.id.data_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuyHouseMoneyWechatRecordVisitBean bean = mList.get(position);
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
