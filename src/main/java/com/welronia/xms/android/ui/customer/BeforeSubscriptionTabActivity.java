/*
 * Hosts four tabs that each run AfterSubscriptionListActivity, told apart by the integer extra
 * "tag_tab_name_string" valued 1 to 4, and switches among them from a radio group. onCreate
 * inflates the layout, builds the tabs and then registers this activity as the group's listener.
 * onCheckedChanged then maps each checked radio button to a tab index.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.TabSwipBackActivity;
import com.welronia.xms.android.util.LogUtil;

@SuppressWarnings("deprecation")
public class BeforeSubscriptionTabActivity extends TabSwipBackActivity implements RadioGroup.OnCheckedChangeListener {

    private final static String TAG = "BeforeSubscriptionTabActivity";
    private TabHost thTabHost;
    private RadioGroup rgRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.before_subscription_main_tab_layout);
        initTabs();
        setListener();
    }
    
    /**
     * Starts this tab activity from any Context with a plain intent that carries no extras.
     */
    public static void actionToAfterSubTab(Context context){
        Intent intent = new Intent(context, BeforeSubscriptionTabActivity.class);
        context.startActivity(intent);
    }

    private void setListener() {
        rgRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The order in which tabs are added fixes the index used by onCheckedChanged: regist is 0,
     * phone 1, visit 2, contribution 3. The radio group is also looked up here, so this must run
     * before setListener, which dereferences it.
     */
    private void initTabs() {
        thTabHost = getTabHost();
        thTabHost.addTab(thTabHost.newTabSpec("regist")
                .setIndicator("regist")
                .setContent(new Intent(this,
                        AfterSubscriptionListActivity.class).putExtra("tag_tab_name_string", 1)));
        thTabHost.addTab(thTabHost.newTabSpec("phone")
                .setIndicator("phone")
                .setContent(new Intent(this,
                        AfterSubscriptionListActivity.class).putExtra("tag_tab_name_string", 2)));
        thTabHost.addTab(thTabHost.newTabSpec("visit")
                .setIndicator("visit")
                .setContent(new Intent(this,
                        AfterSubscriptionListActivity.class).putExtra("tag_tab_name_string", 3)));
        thTabHost.addTab(thTabHost.newTabSpec("contribution")
                .setIndicator("contribution")
                .setContent(new Intent(this,
                        AfterSubscriptionListActivity.class)
                        .putExtra("tag_tab_name_string", 4)));
        rgRadioGroup = (RadioGroup) findViewById(R.id.pre_subscription_radiogroup);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio buttons radio0 through radio3 select tabs 0 through 3 in the order initTabs added
        // them; any other id leaves the current tab unchanged.
        switch (checkedId) {
            case R.id.radio0:
                thTabHost.setCurrentTab(0);
                break;
            case R.id.radio1:
                thTabHost.setCurrentTab(1);
                break;
            case R.id.radio2:
                thTabHost.setCurrentTab(2);
                break;
            case R.id.radio3:
                thTabHost.setCurrentTab(3);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

}
