/*
 * Rows come from money_record_item_layout and are recycled through a ViewHolder that keeps three
 * text views for reason, house and amount. The reason and the amount go straight from the bean
 * into their views. The house line is assembled from up to three parts and hidden when none of
 * them has text. Each bind writes all three views and the house line's visibility, so a recycled
 * row shows nothing from the earlier item.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseBean;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 购房币记录 -adapter: reason, house and amount of each change.
 */
public class MoneyRecordAdapter extends BaseListAdapter<BuyHouseMoneyWechatRecordHouseBean> {

    public MoneyRecordAdapter(Context context, List<BuyHouseMoneyWechatRecordHouseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.money_record_item_layout, null, false);
            holder.tvReason = (TextView) convertView.findViewById(R.id.money_record_reason_text);
            holder.tvHouse = (TextView) convertView.findViewById(R.id.money_record_house_text);
            holder.tvCurrency = (TextView) convertView.findViewById(R.id.money_record_currency_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is below getCount, which is the size of mList, so this get stays in range.
        BuyHouseMoneyWechatRecordHouseBean bean = mList.get(position);
        holder.tvReason.setText(bean.getPurchaseChangeReason());
        // The house is shown as name, unit and room; parts that are empty are left out.
        StringBuilder house = new StringBuilder();
        // The parts are joined with no separator: a name "A", an empty unit and a room "301" give
        // "A301".
        if (!StringUtil.isEmpty(bean.getHouseSourceName())) {
            house.append(bean.getHouseSourceName());
        }
        if (!StringUtil.isEmpty(bean.getHouseSourceUnit())) {
            house.append(bean.getHouseSourceUnit());
        }
        if (!StringUtil.isEmpty(bean.getHouseSourceRoom())) {
            house.append(bean.getHouseSourceRoom());
        }
        // The builder is rebuilt for each bind, so text from an earlier row is never carried over.
        holder.tvHouse.setText(house.toString());
        // When all three parts are empty, the length is 0 and the line is removed with GONE.
        // Setting VISIBLE in the other case brings it back on a recycled row that had hidden it.
        holder.tvHouse.setVisibility(house.length() > 0 ? View.VISIBLE : View.GONE);
        holder.tvCurrency.setText(bean.getPurchaseChangeCurrency());
        return convertView;
    }

    public static class ViewHolder {
        // 变动原因
        TextView tvReason;
        // 房源
        TextView tvHouse;
        // 变动的购房币
        TextView tvCurrency;
    }

}
