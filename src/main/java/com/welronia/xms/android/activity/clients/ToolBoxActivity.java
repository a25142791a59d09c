/*
 * Shows a grid of tool shortcuts and opens the screen for the tapped cell. initData builds two
 * index-aligned lists, icons and labels, and adds the ranking entry only when the static
 * isShouldShowRank flag is true. startAction sets that flag just before launching. The click
 * handler maps grid positions to screens, and from position 4 on the mapping shifts by one with
 * that flag. The list order and the switch must change together. A static helper also reads the
 * app's versionCode from its package info.
 */
package com.welronia.xms.android.activity.clients;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.development.OriginalTextShareA;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.LoanCaclulatorActivityA;
import com.welronia.xms.android.activity.more.MyPerformenceActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.adapter.ToolBoxAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.GiveUpMaintainListActivity;
import com.welronia.xms.android.ui.main.RecordConfigActivity;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;

import java.util.ArrayList;

public class ToolBoxActivity extends BasicLoadedAct {

    private ArrayList<Integer> drawabelList;
    private ArrayList<String> desList;
    private GridView toolboxGridView;
    private ToolBoxAdapter mAdapter;
    private ImageView slideMenu;
    /**
     * Static, so startAction can set it before the activity exists; it keeps its last value for
     * later launches.
     */
    private static boolean isShouldShowRank = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_slidemenu:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate() {
        // setContentView runs inside initView, after initData, because the adapter is built from
        // both lists.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Entry i of this list and entry i of desList describe grid cell i. With the flag on there
        // are 8 cells, with it off there are 7.
        drawabelList = new ArrayList<Integer>();
        drawabelList.add(R.drawable.live);
        drawabelList.add(R.drawable.tools_calculator_selector);
        drawabelList.add(R.drawable.tools_mass_selector);
        drawabelList.add(R.drawable.tools_house_selector);
        if(isShouldShowRank){
        	drawabelList.add(R.drawable.tools_ranking_selector);
        }
        drawabelList.add(R.drawable.tools_customer_selector);
        drawabelList.add(R.drawable.tools_create_selector);
        drawabelList.add(R.drawable.tools_give_up);

        desList = new ArrayList<String>();
        desList.add("我要直播");
        desList.add("房贷计算器");
        desList.add("群发消息");
        desList.add("房源表");
        if(isShouldShowRank){
        	desList.add("业绩排行榜");
        }
        desList.add("认证佣金客户");
        desList.add("自创软文");
        desList.add("放弃维护客户");

    }

    private void initView() {
        setContentView(R.layout.tool_box_activity);
        toolboxGridView = (GridView) findViewById(R.id.toolbox_gridview);
        slideMenu = (ImageView) findViewById(R.id.iv_slidemenu);
        
        mAdapter = new ToolBoxAdapter(drawabelList, desList, this);
        toolboxGridView.setAdapter(mAdapter);
    }
    
    public static int getVersionCode(Context ctx) {
        return getPackageInfo(ctx).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // If anything throws, the exception is printed and pi stays null, which is then
            // returned.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void initListener() {
        slideMenu.setOnClickListener(this);
        toolboxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 to 3 are the same in both layouts. Example: flag off gives 7 cells,
                // and position 4 is the certified-client list. Flag on puts the ranking screen at
                // 4, and only then can position 7 be tapped.
                switch (position) {
                    case 0:
                        // demo account may not use live streaming
                        if(mAppContext.getmUser().getPhone().equals("13900000000")){
                            Toast.makeText(ToolBoxActivity.this, "抱歉，体验账号暂时无法使用该功能", Toast.LENGTH_SHORT).show();
                        }else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            Toast.makeText(ToolBoxActivity.this, "抱歉，此功能只支持4.3以上的系统", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(ToolBoxActivity.this, RecordConfigActivity.class));
                        }

                        break;
                    case 1:
                        LoanCaclulatorActivityA.startAction(ToolBoxActivity.this);
                        break;
                    case 2:
                        startActivity(new Intent(ToolBoxActivity.this, SendMessageGroupActivity.class));
                        break;
                    case 3:
                        HouseSourceActivityA.actionStart(ToolBoxActivity.this);
                        break;
					case 4:
						if(isShouldShowRank){	//业绩版
							startActivity(new Intent(ToolBoxActivity.this,MyPerformenceActivity.class));
						}else{	//暗版
							NewAuthClientsListActivity.actionToNewAuthListAct(ToolBoxActivity.this, "com.welronia.xms.android.LIST_ACTION");
						}
						break;
					case 5:
						if(isShouldShowRank){	//业绩版
							NewAuthClientsListActivity.actionToNewAuthListAct(ToolBoxActivity.this, "com.welronia.xms.android.LIST_ACTION");
						}else{	//暗版
							startActivity(new Intent(ToolBoxActivity.this, OriginalTextShareA.class));
						}
						break;
					case 6:
						if(isShouldShowRank){	//业绩版
							startActivity(new Intent(ToolBoxActivity.this, OriginalTextShareA.class));
						}else{	//暗版
							GiveUpMaintainListActivity.actionToGiveUpMaintianAct(ToolBoxActivity.this);
						}
						break;
					case 7:
						if(isShouldShowRank){	//业绩版
							GiveUpMaintainListActivity.actionToGiveUpMaintianAct(ToolBoxActivity.this);
						}
						break;
                }
            }
        });
    }

    public static void startAction(Context context, boolean isShowRank) {
        Intent intent = new Intent(context, ToolBoxActivity.class);
        // The flag is set before startActivity so that initData sees the new value when onCreate
        // runs.
        isShouldShowRank = isShowRank;
        context.startActivity(intent);
    }
}
