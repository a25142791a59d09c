/*
 * Opens one of three client-list fragments, chosen by an int index passed in the intent's "TAG"
 * extra, and hosts it in the manageclient_content container. actionToManageClient writes that
 * index; onCreate reads it in init and builds the fragment in initContent. Key presses go to the
 * hosted fragment first. The activity stays registered with EventBus between onCreate and
 * onDestroy, so a ShowDialogEvent can show or dismiss its loading dialog.
 */
package com.welronia.xms.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.welronia.xms.android.R;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.event.ShowDialogEvent;
import com.welronia.xms.android.fragment.ClientsImportantFragment;
import com.welronia.xms.android.fragment.ClientsSubscribePostFragment;
import com.welronia.xms.android.fragment.ClientsSubscribePreFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

import de.greenrobot.event.EventBus;

/**
 * 管理客户界面
 *
 */
public class ManageClientActivity extends BasicLoadedAct {
    /**
     * Index values carried in the "TAG" extra; initContent switches on them to pick
     * ClientsImportantFragment, ClientsSubscribePreFragment or ClientsSubscribePostFragment.
     */
    public static final int CLIENT_VIP = 0;
    public static final int CLIENT_BEFOR = 3;
    public static final int CLIENT_AFTER = 4;

    BaseFragment mFragment = null;
    private int mCurrentIndex;

    public void onEventMainThread(RefreshPushDataEvent refreshData) {
        if (refreshData.type.equals("MAINTAIN")) {
            boolean refreshImmediately = refreshData.refresh;
        }
    }

    @Override
    protected void onCreate() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Registering lets EventBus deliver events to the onEventMainThread methods on the main
        // thread; onDestroy unregisters so the bus stops referencing a dead activity.
        EventBus.getDefault().register(this);
        init();
        // Order matters: init sets the layout that holds manageclient_content and reads
        // mCurrentIndex, and initContent needs both.
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setContentView(R.layout.manageclient_activity);

        // Falls back to CLIENT_VIP when the intent has no "TAG" extra.
        mCurrentIndex = this.getIntent().getIntExtra("TAG", CLIENT_VIP);
    }

    private void initContent() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        switch (mCurrentIndex) {
        case CLIENT_VIP:
            mFragment = new ClientsImportantFragment((BasicLoadedAct) this.getContext(), 0);

            break;
        case CLIENT_BEFOR:

            mFragment = new ClientsSubscribePreFragment((BasicLoadedAct) this.getContext(), 0);


            break;
        case CLIENT_AFTER:
            mFragment = new ClientsSubscribePostFragment((BasicLoadedAct) this.getContext(), 0);

            break;
        default:
            break;
        }

        ft.replace(R.id.manageclient_content, mFragment).commit();
        mFragment.show(0);
    }

    /**
     * Callers pass one of the index constants, e.g. actionToManageClient(ctx, CLIENT_AFTER) opens
     * the activity hosting ClientsSubscribePostFragment.
     */
    public static void actionToManageClient(Context ctx, int index) {
        Intent i = new Intent();
        i.putExtra("TAG", index);
        i.setClass(ctx, ManageClientActivity.class);
        ctx.startActivity(i);
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; only when it returns false, or there is no fragment,
        // does the activity's default key handling run.
        if (null != mFragment && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(ShowDialogEvent showDialogEvent) {
        if (showDialogEvent.isShow()) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

}
