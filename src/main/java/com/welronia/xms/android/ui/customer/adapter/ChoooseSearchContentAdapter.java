package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetallConfigBasicInfoBean1;

import java.util.List;

/**
 * 筛选条件 -adapter for the filter popups: one row per option description.
 */
public class ChoooseSearchContentAdapter extends BaseAdapter {

    private List<GetallConfigBasicInfoBean1> list;
    private Context context;

    public ChoooseSearchContentAdapter(Context context, List<GetallConfigBasicInfoBean1> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The popups cast getItemAtPosition to GetallConfigBasicInfoBean1.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_list, null, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_popwindow_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvContent.setText(list.get(position).getConfigInfoDesc());
        return convertView;
    }

    public static class ViewHolder {
        TextView tvContent;
    }

}
