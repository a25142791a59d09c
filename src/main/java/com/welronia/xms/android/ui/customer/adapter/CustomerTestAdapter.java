/*
 * Backs an ExpandableListView with a fixed two-level data set that the constructor builds through
 * Init_data. father_array holds group titles, and son_array holds each group's child titles at the
 * same index. Group and child rows are inflated once and recycled through holder objects kept in
 * the view tag. On every bind, getGroupView and getChildView attach a fresh click listener to the
 * row's RippleView, which passes the position to the callback set through the matching setter.
 * Child rows pick one of four backgrounds from their place in the group.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.view.RippleView;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerTestAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CustomerTestAdapter";

    private LayoutInflater father_Inflater = null;
    private LayoutInflater son_Inflater = null;

    private ArrayList<String> father_array;
    private ArrayList<List<String>> son_array;
    private Context context;

    private OnSelfGroupItemClickListener mGroupItemClickListener;
    private OnSelfChildItemClickListener mChildItemClickListener;


    public CustomerTestAdapter(Context context) {
        this.context = context;
        // Both inflaters come from the same system service. They are kept in separate fields, one
        // for group rows and one for child rows.
        father_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        son_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs in the constructor, so both lists exist before the widget first calls
        // getGroupCount.
        Init_data();
    }

    public interface OnSelfGroupItemClickListener {
        void onGroupItemClick(int groupPosition);
    }

    public interface OnSelfChildItemClickListener {
        /**
         * Receives only the child's position within its group, so children at the same index in
         * different groups report the same value.
         */
        void onChildItemClick(int childPosition);
    }

    /**
     * Must be called before any group row is clicked, because the click handler calls the listener
     * directly.
     */
    public void setOnSelfGroupItemClickListener(OnSelfGroupItemClickListener groupItemClickListener) {
        mGroupItemClickListener = groupItemClickListener;
    }

    /**
     * Must be called before any child row is clicked, for the same reason as the group listener.
     */
    public void setOnSelfChildItemClickListener(OnSelfChildItemClickListener childItemClickListener) {
        mChildItemClickListener = childItemClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return son_array.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Son_ViewHolder son_ViewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here and the expandable list
            // attaches it.
            convertView = son_Inflater.inflate(R.layout.sepcial_expand_child_item, null);
            son_ViewHolder = new Son_ViewHolder();
            son_ViewHolder.son_TextView = (TextView) convertView.findViewById(R.id.son_textview);
            son_ViewHolder.viewLineView = convertView.findViewById(R.id.divided_line);
            son_ViewHolder.mSonRippleView = (RippleView) convertView.findViewById(R.id.son);
            convertView.setTag(son_ViewHolder);
        } else {
            son_ViewHolder = (Son_ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, replacing the one from the row's earlier use, so a
        // click reports the childPosition captured for this bind.
        son_ViewHolder.mSonRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChildItemClickListener.onChildItemClick(childPosition);
            }
        });

        // Cases are checked in order. A group with one child gets the single background and no
        // divider; the size check comes first because that child is both first and last. Otherwise
        // position 0 gets the top background, the last position gets the bottom one without a
        // divider, and the rest get the middle one. With three children, 0 is top, 1 is middle and
        // 2 is bottom.
        if (son_array.get(groupPosition).size() == 1) {
            convertView.setBackgroundResource(R.drawable.customer_child_single_item_bg);
            son_ViewHolder.viewLineView.setVisibility(View.GONE);
        } else if (childPosition == 0) {
            convertView.setBackgroundResource(R.drawable.customer_child_top_item_bg);
            son_ViewHolder.viewLineView.setVisibility(View.VISIBLE);
        } else if (childPosition == son_array.get(groupPosition).size() - 1) {
            convertView.setBackgroundResource(R.drawable.customer_child_bottom_item_bg);
            son_ViewHolder.viewLineView.setVisibility(View.GONE);
        } else {
            convertView.setBackgroundResource(R.drawable.customer_child_middle_item_bg);
            son_ViewHolder.viewLineView.setVisibility(View.VISIBLE);
        }
        son_ViewHolder.son_TextView.setText(son_array.get(groupPosition).get(childPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group at index 4 has an empty list, so it returns 0 and expands to nothing.
        return son_array.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return father_array.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return father_array.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Father_ViewHolder father_ViewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, like child rows, so the list attaches the returned
            // view.
            convertView = father_Inflater.inflate(R.layout.special_expand_father_item, null);
            father_ViewHolder = new Father_ViewHolder();
            father_ViewHolder.father_TextView = (TextView) convertView.findViewById(R.id.father_textview);
            father_ViewHolder.mMainRippleView = (RippleView) convertView.findViewById(R.id.father);
            convertView.setTag(father_ViewHolder);
        } else {
            father_ViewHolder = (Father_ViewHolder) convertView.getTag();
        }
        father_ViewHolder.father_TextView.setText(father_array.get(groupPosition));

        // Replaced on every bind so a recycled group row reports its current groupPosition. The
        // handler logs the position before calling the registered listener.
        father_ViewHolder.mMainRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "groupPosition: " + groupPosition);
                mGroupItemClickListener.onGroupItemClick(groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so child ids repeat across groups, for example id 0 in every
        // non-empty group.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Assigns new lists, so a later call resets the data. The child list added i-th belongs to the
     * group title added i-th.
     */
    public void Init_data() {
        father_array = new ArrayList<String>();
        son_array = new ArrayList<List<String>>();

        father_array.add("测试1");
        father_array.add("测试2");
        father_array.add("测试3");
        father_array.add("测试4");
        father_array.add("测试5");
        father_array.add("测试6");

        List<String> one1 = new ArrayList<>();
        one1.add("子测试1");
        one1.add("子测试2");
        one1.add("子测试3");
        one1.add("子测试4");
        one1.add("子测试5");
        one1.add("子测试6");
        one1.add("子测试7");
        son_array.add(one1);

        List<String> two1 = new ArrayList<>();
        two1.add("子测试8");
        son_array.add(two1);

        List<String> one2 = new ArrayList<>();
        one2.add("子测试9");
        one2.add("子测试10");
        son_array.add(one2);

        List<String> two2 = new ArrayList<>();
        two2.add("子测试11");
        two2.add("子测试12");
        two2.add("子测试13");
        son_array.add(two2);

        // Added even though it is empty, so the fifth group has a child list and expands to no
        // rows.
        List<String> one3 = new ArrayList<>();
        son_array.add(one3);

        List<String> two3 = new ArrayList<>();
        two3.add("子测试18");
        two3.add("子测试19");
        son_array.add(two3);

    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public final class Father_ViewHolder {
        private TextView father_TextView;
        private ImageView image_view;
        private RippleView mMainRippleView;
    }

    public final class Son_ViewHolder {
        private TextView son_TextView;
        private View viewLineView;
        private RippleView mSonRippleView;
    }
}
