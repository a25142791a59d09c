package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 分期付款时间 -adapter: the key of each bean is the installment number, the value its date.
 */
public class StagingPayTimeAdapter extends BaseListAdapter<TaskBean> {

    public StagingPayTimeAdapter(Context context, List<TaskBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.customer_user_data_item_layout, null,
                    false);
            holder.tvStage = (TextView) convertView.findViewById(R.id.data_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.data_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskBean bean = mList.get(position);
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
