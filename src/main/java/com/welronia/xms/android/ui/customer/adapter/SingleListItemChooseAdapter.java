/*
 * Rows use listview_choose_item and are recycled through a ViewHolder. Each option's description
 * is shown with a tick whose visibility follows isChoosed. The adapter never changes isChoosed
 * itself. After a choice changes, the list redraws only when notifyDataSetChanged runs, for
 * example through setList.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 单选配置项 -adapter: the description of each item, ticked when chosen.
 */
public class SingleListItemChooseAdapter extends BaseListAdapter<GetallConfigBasicInfoOptionBean> {

    public SingleListItemChooseAdapter(Context context, List<GetallConfigBasicInfoOptionBean> list) {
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
        GetallConfigBasicInfoOptionBean bean = mList.get(position);
        holder.tvName.setText(bean.getConfigInfoDesc());
        // Both directions are set on every bind, because a recycled row still carries the tick of
        // the option it showed last.
        holder.ivChoose.setVisibility(bean.isChoosed() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches the two child
     * views of one row.
     */
    public static class ViewHolder {
        TextView tvName;
        ImageView ivChoose;
    }

}
