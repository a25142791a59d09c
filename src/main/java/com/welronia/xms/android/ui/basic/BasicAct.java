/*
 * Base activity that, in onCreate, records itself in the application's shared ActivityTask list,
 * caches the intent, the download manager and the screen size, and prepares the caches. It then
 * calls the subclass hook onCreate() before looking up the title bar (R.id.title) and the main
 * LinearLayout (R.id.main). Because of this order, the subclass must set a layout holding those
 * ids inside its hook. The class also offers show/hide helpers, a progress dialog, a main-thread
 * handler, Umeng analytics in onResume/onPause, and closeAllActivity, which finishes every
 * activity still listed. onDestroy removes the activity from the shared list again.
 */
package com.welronia.xms.android.ui.basic;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.cache.ImageCache;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.provider.NewsInfoService;
import com.welronia.xms.android.ui.account.LoginAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.FileCache;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BasicAct extends SwipeBackActivity implements View.OnClickListener {

    public static final String TAG = "BasicAct";

    public static final String ACTION_CLOSE_ACTIVITY = "BaseActivity.CloseActivity";
    protected Intent mIntent;
    protected TitleBar mTitleBar;
    protected LinearLayout mMainLayout;
    private ProgressDialog progressDialog;
    protected Context ctx;
    protected int screenWidth;
    protected int screenHeight;
    protected FileCache mFileCache;
    public XmsAppication mAppContext;

    /**
     * 主线程的handler
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message ms) {
            // The handler is built with the no-argument constructor, so it binds to the looper of
            // the thread that constructs the activity; every message is routed to onHandleMessage.
            onHandleMessage(ms);
        }
    };
    /**
     * Unregistered in onDestroy only when set, since unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    private CloseActivityReceiver colseActivityReceiver;
    private LayoutInflater mInflater;

    protected DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        mAppContext = (XmsAppication) this.getApplicationContext();
        // Listing the activity in the shared collection lets closeAllActivity on any activity
        // finish this one; onDestroy removes it again.
        mAppContext.ActivityTask.add(this);
        mIntent = getIntent();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Pixel size of the default display, stored before initCahce runs.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        initCahce();

        // The subclass hook runs before initTitle and initMainView so its setContentView has
        // already placed R.id.title and R.id.main; any earlier findViewById would return null.
        onCreate();
        initTitle();
        initMainView();
    }

    /**
     * Subclasses set their content view here; see the order in onCreate(Bundle).
     */
    protected abstract void onCreate();

    /**
     * Stops the news service, clears the preferences and returns to login
     */
    class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.d(TAG, "CloseActivityReceiver->onReceive________");
            LogUtil.d(TAG, "start-TIMe= " + System.currentTimeMillis());
            stopService(new Intent(context, NewsInfoService.class));
            LogUtil.d(TAG, "end-TIMe= " + System.currentTimeMillis());
            // finish() only schedules the close, so the preference clearing and the jump to the
            // login screen below still run in this call.
            finish();
            ConfigPreference.getInstance(context).onClear();
            LoginAct.actionLoginAct(context);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so analytics session time matches the time the
        // activity is in the foreground.
        MobclickAgent.onResume(getContext());
        LogUtil.i(TAG, "BasicAct onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity from the shared list so closeAllActivity no longer sees it.
        mAppContext.ActivityTask.remove(this);
        if (colseActivityReceiver != null) {
            unregisterReceiver(colseActivityReceiver);
        }
    }

    /**
     * Gets a FileCache for the main cache directory, and builds image cache parameters for the
     * same directory with a memory cache share of 0.25.
     */
    private void initCahce() {
        // 数据缓存
        mFileCache = FileCache.getInstanceFileUtil("welronia/cache/xms/main");
        // 图片形象
        int longest = (screenHeight > screenWidth ? screenHeight : screenWidth) / 2;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "welronia/cache/xms/main");
        cacheParams.setMemCacheSizePercent(this, 0.25f);
    }

    public XmsAppication getAppContext() {
        // Lazy fallback for callers that reach this before onCreate has set the field.
        if (mAppContext == null) {
            mAppContext = (XmsAppication) this.getApplicationContext();
        }
        return mAppContext;
    }

    public interface OnCustomerFragmentListener {
        void onTransPort(Object object);
    }

    public Context getContext() {
        return this;
    }

    /**
     * 对view 的显示隐藏管理
     * 
     * @param views
     */
    protected void show(View... views) {
        // Null entries are skipped, so callers can pass views that may not exist yet, such as the
        // lazily built loading view.
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hide(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                // GONE also removes the view from layout, so it takes no space, unlike INVISIBLE.
                views[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取标题
     */
    protected String getTitleText() {
        // Reads mTitleBar directly; unlike the setters below, it does not call initTitle first.
        return mTitleBar.getTitleTxt();
    }

    protected void setTitleText(String text) {
        // Calling initTitle again lets the title be set even when the title bar was not found
        // during onCreate.
        initTitle();
        mTitleBar.setTitle(text);
    }

    protected void setTitleText(int textId) {
        initTitle();
        mTitleBar.setTitle(textId);
    }

    /**
     * 设置带占位符标题
     * 
     * @param resId
     * @param text
     */
    protected void setTitleText(int resId, String text) {
        // The text is passed as the only argument for the placeholder in the string resource
        // resId, and the formatted result becomes the title.
        String result = StringUtil.format(this, resId, new String[]{text});
        setTitleText(result);
    }

    protected void setTitleRightText(int res) {
        initTitle();
        mTitleBar.setRightText(getResources().getString(res));
    }

    protected void setTitleRightIcon(int res) {
        initTitle();
        mTitleBar.setRightIcon(getResources().getDrawable(res));
    }

    /**
     * 初始化标题栏
     */
    protected TitleBar initTitle() {
        // The lookup is retried on each call until it succeeds, then the found instance is reused.
        if (mTitleBar == null) {
            mTitleBar = (TitleBar) findViewById(R.id.title);
        }
        return mTitleBar;
    }

    private void initMainView() {
        // Same lazy lookup as initTitle; it stays null if the layout has no R.id.main.
        if (mMainLayout == null) {
            mMainLayout = (LinearLayout) findViewById(R.id.main);
        }
    }

    /**
     * 子类只适合给 LinearLayout 添加布局 为了实现其他的分层布局，请继承其他的baseAct
     * 
     * @param view
     * @param index
     */
    protected void addView(View view, int index) {
        initMainView();
        // The index is a position among mMainLayout's children; ViewGroup throws if it exceeds the
        // current child count.
        mMainLayout.addView(view, index);
    }

    protected void addView(View view) {
        initMainView();
        mMainLayout.addView(view);
    }

    /**
     * 显示进度条
     */
    public void showDialog() {
        // No dialog is shown while the activity is finishing, since a dialog needs a live window
        // token.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // The custom layout is installed after show(), because the dialog installs its own
            // content during its first show and would replace anything set earlier. A new layout
            // is inflated on every call.
            progressDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.common_progressdialog, null);
            progressDialog.setContentView(view);
        }
    }

    /**
     * 显示进度条,带文字
     */
    public void showDialog(String notice) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.common_progressdialog, null);
            // The notice goes into the tvContent text of the inflated layout.
            TextView text = (TextView) view.findViewById(R.id.tvContent);
            text.setText(notice);
            progressDialog.setContentView(view);
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // Dropped after dismissal so the next showDialog builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * 完全退出关闭所有activity
     */
    public void closeAllActivity() {
        // finish() only schedules destruction, and onDestroy removes each entry later, so the list
        // is not changed while this loop iterates. Entries already finishing are skipped.
        for (Activity act : getAppContext().ActivityTask) {
            if (act != null && !act.isFinishing()) {
                act.finish();
            }
        }
    }

    public int getResColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * @param msg
     */
    protected void onHandleMessage(Message msg) {
    }

    public boolean post(Runnable run) {
        // Uses the handler declared in this class even in BasicLoadedAct, whose own mHandler field
        // hides this one.
        return mHandler.post(run);
    }

    public View inflate(int resId) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        // Inflating with a null root means the layout_ parameters on the root element of the
        // layout are not applied.
        return mInflater.inflate(resId, null);
    }
}
