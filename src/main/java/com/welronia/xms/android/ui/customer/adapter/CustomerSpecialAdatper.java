/*
 * Extends AnimatedExpandableListAdapter with a two-level model. father_array holds group titles,
 * and son_array holds each group's child titles at the same index. Init_data fills six groups and
 * six child lists, one of them empty. No constructor is declared and nothing here calls Init_data,
 * so both lists are null until a caller runs it, and getGroupCount, getGroup and getChild read
 * them directly.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.xms.android.ui.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerSpecialAdatper extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private static final String TAG = "CustomerSpecialAdatper";


    private LayoutInflater father_Inflater = null;
    private LayoutInflater son_Inflater = null;

    private ArrayList<String> father_array;
    private ArrayList<List<String>> son_array;
    private Context context;

    /**
     * These fields use the listener interfaces declared in CustomerTestAdapter.
     */
    private CustomerTestAdapter.OnSelfGroupItemClickListener mGroupItemClickListener;
    private CustomerTestAdapter.OnSelfChildItemClickListener mChildItemClickListener;

    @Override
    public int getGroupCount() {
        return father_array.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return father_array.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's list first, then the child within it, so the two lists must stay
        // index-aligned.
        return son_array.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, and hasStableIds reports true. Child ids repeat across groups: the
        // first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 0;
    }

    /**
     * Assigns fresh lists, so a second call resets the data rather than appending to it. The list
     * added i-th is group i's children, so group index 1 has one child and group index 4 has none.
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

        // Added even though it is empty, so the lists that follow still line up with their groups.
        List<String> one3 = new ArrayList<>();
        son_array.add(one3);

        List<String> two3 = new ArrayList<>();
        two3.add("子测试18");
        two3.add("子测试19");
        son_array.add(two3);

    }
}
