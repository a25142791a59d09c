/*
 * Shows customer search results as list rows with name, mobile and a deal-status label. getView
 * recycles rows through a ViewHolder in the view tag. It asks setUserState to turn the bean's
 * numeric status string into a label, hiding the status view when the label is empty and showing
 * it otherwise. A null list counts as empty.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerSearchItemBean;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

public class CustomerSearchAdatper extends BaseAdapter {
    private Context context;
    private List<CustomerSearchItemBean> list;

    public CustomerSearchAdatper(Context context, List<CustomerSearchItemBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent for layout params but not attached, because the list
            // attaches returned rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_search_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView.findViewById(R.id.search_content_name);
            holder.tvPhoneTextView = (TextView) convertView.findViewById(R.id.search_content_phone);
            holder.tvStatetTextView = (TextView) convertView.findViewById(R.id.search_content_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());

        // The label may be null, empty or text. Visibility is set in both branches because a
        // recycled row can arrive with the status view in either state.
        String mUserState = setUserState(list.get(position).getCustomerDealStatus());
        if (StringUtil.isEmpty(mUserState)) {
            holder.tvStatetTextView.setVisibility(View.GONE);
        } else {
            holder.tvStatetTextView.setText(mUserState);
            holder.tvStatetTextView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {

        TextView tvNameTextView;
        TextView tvPhoneTextView;
        TextView tvStatetTextView;
    }

    /**
     * Maps a status code string to a fixed label. Empty input leaves s null, and so does text that
     * Integer.parseInt rejects, whose stack trace is only printed. Each of the thirteen listed
     * codes has its own label, and any other parsed number gives an empty string. For example, "4"
     * gives its label, "5" gives "" and "abc" gives null.
     */
    private String setUserState(String state) {
        String s = null;
        // -1 doubles as the not-parsed marker, so an input of "-1" is handled like unparsable text
        // and returns null.
        int userState = -1;
        if (!StringUtil.isEmpty(state)) {
            try {
                userState = Integer.parseInt(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userState != -1) {
                switch (userState) {
                    case 1:
                        s = "来电客户";
                        break;
                    case 2:
                        s = "到访客户";
                        break;
                    case 4:
                        s = "已认筹";
                        break;
                    case 6:
                        s = "退筹确认中";
                        break;
                    case 3:
                        s = "认筹审核中";
                        break;
                    case 7:
                        s = "已退筹";
                        break;
                    case 10:
                        s = "已认购";
                        break;
                    case 18:
                        s = "放弃维护";
                        break;
                    case 12:
                        s = "延期申请中";
                        break;
                    case 11:
                        s = "认购撤销审核中";
                        break;
                    case 16:
                        s = "已签约";
                        break;
                    case 99:
                        s = "已回款";
                        break;
                    case 9:
                        s = "认购申请中";
                        break;

                    // Codes with no case here, such as 5 or 8, give an empty label rather than
                    // null.
                    default:
                        s = "";
                        break;
                }
            }
        }
        return s;
    }
}
