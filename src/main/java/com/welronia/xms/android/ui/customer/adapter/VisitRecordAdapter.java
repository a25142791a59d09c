/*
 * Supplies a list with visit-record rows, each inflated from one item layout and reused through a
 * ViewHolder kept in the row's tag. getView binds no row data. It only adjusts the vertical
 * timeline view for each position. For the last row the timeline's bottom is aligned to the title
 * layout, so the line stops there. Every other row stretches it down to the bottom line layout, so
 * consecutive rows appear joined.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.VisitRecordItemBean;

import java.util.List;

/**
 * 来访记录 -adapter.
 */
public class VisitRecordAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows, so getView is never asked for one.
     */
    private List<VisitRecordItemBean> list;
    private Context context;

    public VisitRecordAdapter(Context context, List<VisitRecordItemBean> list) {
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
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and all findViewById lookups happen once per new row; recycled rows reuse the
        // holder stored with setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.visit_record_item_layout, null,
                    false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.visit_record_time_content_text);
            holder.tvRemarkContent = (TextView) convertView
                    .findViewById(R.id.visit_record_remark_content_text);
            holder.vTimeLine = convertView.findViewById(R.id.visit_record_time_line_view);
            holder.rlTitleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.visit_record_title_layout);
            holder.ivPoint = (ImageView) convertView.findViewById(R.id.visit_record_point_img);
            holder.vItemLine = convertView.findViewById(R.id.record_item_line);
            holder.llBottomLineLayout = (LinearLayout) convertView
                    .findViewById(R.id.record_item_line_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The params object belongs to a recycled view, so every branch sets both ALIGN_TOP and
        // ALIGN_BOTTOM. addRule replaces the earlier anchor for the same verb, so a row that was
        // last before recycling gets the right bottom again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.vTimeLine
                .getLayoutParams();
        // Position 0 is checked first, so a one-item list takes this branch and its line extends
        // to the bottom line layout rather than stopping at the title.
        if (position == 0) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.visit_record_title_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.record_item_line_layout);
        } else if (position == list.size() - 1) {
            // Last row: the bottom is anchored to the title layout, so the timeline ends at this
            // row's title instead of running below it.
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.visit_record_title_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.visit_record_title_layout);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.visit_record_title_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.record_item_line_layout);
        }
        holder.vTimeLine.setLayoutParams(params);

        return convertView;
    }

    /**
     * Caches the child views of one row; of these, getView reads only vTimeLine.
     */
    public static class ViewHolder {
        TextView tvTime;
        TextView tvRemarkContent;
        // 时间线
        View vTimeLine;
        // 标题布局
        RelativeLayout rlTitleLayout;
        // 点点点
        ImageView ivPoint;
        // 分割线
        View vItemLine;
        LinearLayout llBottomLineLayout;
    }

}
