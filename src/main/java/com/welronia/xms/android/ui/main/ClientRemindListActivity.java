/*
 * Shows a customer follow-up list in three tabs (items 2, 3 and 12), each a
 * ClientsRemindListFragment swapped into one frame, with a search mode on top. The launch extras
 * choose the starting tab and whether the overdue variant is shown, which sets the title and the
 * fragment cache tags. The current tab survives recreation through the saved instance state.
 * Search mode swaps the normal header for a search bar, opens the keyboard after a delay and sends
 * the search text to the visible fragment. CallEvent posts on the EventBus open the dialer and
 * pass the call to CallAndRecord, which is also called on each resume and released on destroy.
 */
package com.welronia.xms.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.fragment.ClientsRemindListFragment;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.clientservice.CallAndRecord;
import com.welronia.xms.android.ui.common.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ClientRemindListActivity extends BasicAct implements
                        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {
    
    /**
     * PARAM_ITEM and PARAM_ISOUT are the extras set by startAction, and PARAM_CURR keeps the
     * current tab across recreation.
     */
    private final static String PARAM_ITEM = "PARAM_ITEM";
    private final static String PARAM_ISOUT = "PARAM_ISOUT";
    private final static String PARAM_CURR = "PARAM_CURR";
    /**
     * Tab code now shown: 2, 3 or 12, which map to radio0, radio1 and radio2.
     */
    private int currItem;
    private boolean isOut;
    /**
     * Fragment last shown; showItem hides it when switching tabs and returns it when the same tab
     * is asked for again.
     */
    private ClientsRemindListFragment lastFragment;
    private String tagOfRetrun;
    private String tagOfVisit;
    private String tagOfSign;
    private View vNormalWrapper, vSearchWrapper;
    private EditText etSearchInput;
    private Timer timer;
    private CallAndRecord callAndRecord;
    
    public static void startAction(Context activity, boolean isOut, int item) {
        Intent intent = new Intent(activity, ClientRemindListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // this flag lets a service or the application context open this screen too.
        if (!(activity instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent.putExtra(PARAM_ISOUT, isOut).putExtra(
                PARAM_ITEM, item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives CallEvent
        // posts only while the activity exists.
        EventBus.getDefault().register(this);
        isOut = getIntent().getBooleanExtra(PARAM_ISOUT, false);
        // A restored tab takes precedence over the launch extra, and with neither, tab 2 is used.
        if (savedInstanceState != null) {
            currItem = savedInstanceState.getInt(PARAM_CURR);
        }else{
            currItem = getIntent().getIntExtra(PARAM_ITEM, 2);
        }
        setContentView(R.layout.clients_remind_activity);
        initView();
        setupFragment();
    }

    @Override
    protected void onCreate() {
    }
    
    @Override
    protected void onResume() {
        // Runs on every resume, which includes coming back from the dialer started by
        // onEventMainThread.
        if (callAndRecord != null) {
            callAndRecord.record();
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending keyboard timer so its delayed task is not run after the activity is
        // destroyed.
        cancelIMMTask();
        if (callAndRecord != null) {
            callAndRecord.release();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_CURR, currItem);
    }

    private void initView() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_container);
        // Any value other than 2 or 3 checks radio2, the tab-12 button. The listener is attached
        // only after check(), so this first selection does not call showItem before setupFragment
        // has set the tags.
        radioGroup.check(currItem == 2 ? R.id.radio0 : currItem == 3 ? R.id.radio1
                                : R.id.radio2);
        radioGroup.setOnCheckedChangeListener(this);
        mTitleBar = (TitleBar) findViewById(R.id.clients_remind_title);
        ((TextView) mTitleBar.findViewById(R.id.title_text))
                                .setText(!isOut ? "客户跟进" : "跟进逾期");
        mTitleBar.findViewById(R.id.title_img_left).setOnClickListener(this);
        mTitleBar.findViewById(R.id.title_img_right).setOnClickListener(this);
        findViewById(R.id.clients_remind_back_btn).setOnClickListener(this);
        vNormalWrapper = findViewById(R.id.clients_remind_layout);
        vSearchWrapper = findViewById(R.id.clients_remind_search_layout);
        etSearchInput = (EditText) findViewById(R.id.clients_remind_edittext);
        etSearchInput.setOnEditorActionListener(this);
        // Built after mTitleBar is found, because CallAndRecord is given the title bar.
        callAndRecord = new CallAndRecord(this, mTitleBar);
    }
    
    private void setupFragment() {
         // One cache tag per tab, computed from isOut and the tab code, so the normal and overdue
         // screens pass different inputs for the same tab.
         tagOfRetrun = ClientsRemindListFragment.tagOfCache(isOut, 2);
         tagOfVisit = ClientsRemindListFragment.tagOfCache(isOut, 3);
         tagOfSign = ClientsRemindListFragment.tagOfCache(isOut, 12);
         showItem(currItem);
    }
    
    /**
     * Makes the fragment for item the only visible one. A repeat request for the current tab
     * returns lastFragment unchanged; otherwise the previous fragment is hidden, and the new one
     * is added under its tab tag unless already added, then shown and committed. On first use
     * lastFragment is null, so setupFragment with currItem 3 still goes through the transaction
     * and shows tab 3.
     */
    private ClientsRemindListFragment showItem(int item) {
        if (lastFragment != null && currItem == item) 
            return lastFragment;

        String tag = item == 2 ? tagOfRetrun : item == 3 ? tagOfVisit : tagOfSign;
        FragmentTransaction transaction = getSupportFragmentManager()
                                .beginTransaction();
        ClientsRemindListFragment fragment = ClientsRemindListFragment.newInstance(
                                getSupportFragmentManager(), isOut, item);
        if (lastFragment != null)
            transaction.hide(lastFragment);
        if (!fragment.isAdded()) {
            transaction.add(R.id.clients_remind_frame, fragment, tag);
        }
        transaction.show(fragment).commit();
        lastFragment = fragment;
        currItem = item;
        return lastFragment;
    }
    
    /**
     * Each call cancels the previous timer before scheduling, so repeated taps leave only one
     * pending request; the keyboard request runs after 1000 ms on the timer's own thread.
     */
    public void showKeyBoard() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearchInput, 0);
            }
        }, 1000);
    }
    
    /**
     * Used when leaving search mode and in onDestroy, so a pending keyboard request does not fire
     * afterwards.
     */
    private void cancelIMMTask() {
        if (timer != null) timer.cancel();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.radio0:
                showItem(2);
                break;
            case R.id.radio1:
                showItem(3);
                break;
            case R.id.radio2:
                showItem(12);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_img_left) {
            onBackPressed();
        }else if (id == R.id.title_img_right) {
            // Enters search mode: the search bar replaces the normal header, and the current tab's
            // fragment switches to its search state.
            vSearchWrapper.setVisibility(View.VISIBLE);
            vNormalWrapper.setVisibility(View.GONE);
            showKeyBoard();
            showItem(currItem).changeToSearchState();
        }else if (id == R.id.clients_remind_back_btn) {
            cancelIMMTask();
            vSearchWrapper.setVisibility(View.GONE);
            vNormalWrapper.setVisibility(View.VISIBLE);
            showItem(currItem).changeToNormalState();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, back only leaves search mode and restores the normal state; the
        // activity closes only on a back press from normal mode.
        if (vSearchWrapper.getVisibility() == View.VISIBLE) {
            cancelIMMTask();
            vSearchWrapper.setVisibility(View.GONE);
            vNormalWrapper.setVisibility(View.VISIBLE);
            showItem(currItem).changeToNormalState();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean flag = false;
        // Accepts the IME send action or a hardware Enter key-down and consumes it by returning
        // true; the untrimmed text goes to the current tab's fragment. Enter key-up events return
        // false.
        if (actionId == EditorInfo.IME_ACTION_SEND
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String condition = etSearchInput.getText().toString();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0);
            showItem(currItem).startSearch(condition);
            flag = true;
        }
        return flag;
    }
    
    /**
     * EventBus delivers CallEvent here on the main thread, and nothing happens if callAndRecord is
     * null. The user id goes to callAndRecord first; then the dialer opens with the number filled
     * in (ACTION_DIAL, not a direct call), and the application is marked as making an outgoing
     * call.
     */
    public void onEventMainThread(CallEvent event) {
        if (callAndRecord != null) {
            callAndRecord.GetBasicData(event.userId);
            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + event.phone));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            ((XmsAppication)ctx.getApplicationContext()).setIsOutCalling(true);
        }
    }
    /**
     * Event carrying the number to dial and the user id passed to CallAndRecord.
     */
    public static class CallEvent {
        
        public String phone,  userId;
        public CallEvent(String phone, String userId) {
            this.phone = phone;
            this.userId = userId;
        }
    }
}
