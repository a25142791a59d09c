package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetUserDataItemDetailOptionBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 客户资料项选择 -adapter: the values of one data item, ticked when chosen.
 */
public class UseDataListItemChooseAdapter extends BaseListAdapter<GetUserDataItemDetailOptionBean> {

    public UseDataListItemChooseAdapter(Context context, List<GetUserDataItemDetailOptionBean> list) {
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
        GetUserDataItemDetailOptionBean bean = mList.get(position);
        holder.tvName.setText(bean.getCustomerConfigValueDesc());
        holder.ivChoose.setVisibility(bean.isChoosed() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        TextView tvName;
        ImageView ivChoose;
    }

}
