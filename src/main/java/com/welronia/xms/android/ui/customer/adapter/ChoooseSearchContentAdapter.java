/*
 * Each row is built once from item_popwindow_list, and its text view is kept in a ViewHolder
 * stored as the view's tag. Recycled rows reuse that holder, so findViewById runs only when a row
 * is inflated. The row count comes from BaseListAdapter.getCount, which gives zero rows for a null
 * list.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * 筛选条件 -adapter for the filter popups: one row per option description.
 */
public class ChoooseSearchContentAdapter extends BaseListAdapter<GetallConfigBasicInfoOptionBean> {

    public ChoooseSearchContentAdapter(Context context, List<GetallConfigBasicInfoOptionBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout_* attributes of the item's root are not applied here;
            // the ListView gives the row its own layout params.
            convertView = mInflater.inflate(R.layout.item_popwindow_list, null, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_popwindow_text);
            convertView.setTag(holder);
        } else {
            // The cast holds because every view this adapter inflates gets a ViewHolder as its tag
            // before it is returned.
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is written on every call, so a recycled row never keeps the last item's
        // description.
        holder.tvContent.setText(mList.get(position).getConfigInfoDesc());
        return convertView;
    }

    public static class ViewHolder {
        TextView tvContent;
    }

}
