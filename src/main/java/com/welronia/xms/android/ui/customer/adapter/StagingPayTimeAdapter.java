package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

/**
 * 分期付款时间 -adapter: the key of each bean is the installment number, the value its date.
 */
public class StagingPayTimeAdapter extends BaseAdapter {

    private List<TaskBean> list;
    private Context context;

    public StagingPayTimeAdapter(Context context, List<TaskBean> list) {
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
            holder.tvStage = (TextView) convertView.findViewById(R.id.data_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.data_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskBean bean = list.get(position);
        holder.tvStage.setText("第" + bean.getKey() + "期付款时间");
        // A row without a date yet asks for one; the activity opens the date picker on tap.
        holder.tvTime.setText(StringUtil.isEmpty(bean.getValue()) ? "请选择时间" : bean.getValue());
        return convertView;
    }

    public static class ViewHolder {
        // 期数
        TextView tvStage;
        // 付款时间
        TextView tvTime;
    }

}
