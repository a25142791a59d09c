/*
 * Holds process-wide state for the app and sets up its libraries once at startup. onCreate starts
 * the analytics, push, share and image loader libraries, registers a receiver for
 * ACTION_CLOSE_ACTIVITY and installs the push notification builder. It also creates the shared
 * lists that screens read and fill through public fields. Activities recorded in ActivityTask can
 * be finished together by exitAllActivity. The close receiver uses that step to log the user out
 * and return to the login screen. The login user is read lazily from LoginPreference and cached
 * until clearUser drops it.
 */
package com.welronia.xms.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.welronia.xms.android.api.ApiManager;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.PerformanceDetailConsultantBean;
import com.welronia.xms.android.dto.QueryTagItemBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.provider.NewsInfoService;
import com.welronia.xms.android.ui.account.LoginAct;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.runner.Version;

public class XmsAppication extends Application {

    private String mMultiMess;

    public static final String ACTION_CLOSE_ACTIVITY = "BaseActivity.CloseActivity";

    public static final String ACTION_GET_RECOMMOND_COUNT = "com.welronia.xms.ACTION_GET_RECOMMOND_COUNT";

    public static final String UPDATE_DIFF_USER_COUNT = "com.welronia.xms.UPDATE_DIFF_USER_COUNT";

    public static final String UPDATE_ALL_USER_INFO = "com.welronia.xms.UPDATE_ALL_USER_INFO";

    public static final String ACTION_UPDATE_MAIN_TITLE = "com.welronia.xms.ACTION_UPDATE_MAIN_TITLE";
    public static final String ACTION_UPDATE_CLIENTS_TAG = "com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG";

    public static final String UPDATE_WATI_RECOMMOND_COUNT = "com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT";

    public static final String ACTION_UPDATE_BASIC_INFO = "com.welronia.xms.ACTION_UPDATE_BASIC_INFO";

    public static final String ACTION_GET_BULIDING_INFO_ITEM = "com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM";

    public static final String UPDATE_USER_DISPLAY_INFO = "com.welronia.xms.UPDATE_USER_DISPLAY_INFO";

    public static final String UPDATE_MAINTAIN_ABOUT_USER_DATA = "com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA";

    public static final String MY_CLIENTS_UPDATE_INFO = "com.welronia.xms.MY_CLIENTS_UPDATE_INFO";

    public static final String UPDATE_USER_PIC = "com.welronia.xms.UPDATE_PIC";

    public static final String TAG = "XmsAppication";
    public static boolean startFlg = false;
    public static Long countTime = -1l;
    public static final String ACTION_SEND_NEW_ONLINE_USER = "com.welronia.xms.ONLINE_NEW_USER";

    public static final String ACTION_UPDATE_CHAT_USER_LIST = "com.welronia.xms.UPDATE_CHACT_USER_LIST";

    public static final String UPDATE_NEWMAINTAIN_CLIENTS_STATE = "com.welronia.xms.UPDATE_NEWMAINTAIN_CALINETS_STATE";

    public static final String CLEAN_NEW_FIRST_IN_NEW_MESSAGENOTICE = "com.welronia.xms.FIRST_IN_NEWMESSAGE_NOTICE";
    
    public static final String ACTION_JUMPE_TO_FIRST_TAB = "com.welronia.xms.SEND_TO_JUMPE";

    public static boolean isExitLoginFlg = false;
    public static boolean isHomeExit = false;
    
    public static boolean mIsUpdateInfo = false;

    private CloseActivityReceiver colseActivityReceiver;
    /**
     * Self reference, assigned at the start of onCreate and null before it; the inner receiver
     * uses it as its context.
     */
    public XmsAppication mApp;
    private User mUser;
    /**
     * Only activities placed in this list are finished by exitAllActivity; onCreate creates it
     * empty.
     */
    public List<Activity> ActivityTask;
    private ApiManager mApi;
    public List<CalculateConditionBean> appCalculateConditionBeans;
    public static final String INTENT_ACTION_LOGGED_OUT = "com.welronia.xms.intent.LOGGED_OUT";

    /**
     * 更多的显示数字
     */
    public static final String INTENT_ACTION_MORE_NUM = "com.welronia.xms.intent.MORE_NUM";

    /**
     * Filled from the package's versionName by createVersionString during onCreate.
     */
    private String mCurrentVersion = null;
    /**
     * Static, so setNewestVersion on any instance changes the value seen by every caller.
     */
    public static Version mNewestVersion = null;
    public boolean mVersionFlag = true;

    /**
     * Keeps this default until initScreenSize is called with an activity.
     */
    public String sScreenSize = "800x480";

    /**
     * Written and read only through setIsOutCalling and getIsOutCalling.
     */
    private boolean mIsOutCalling = false;

    public String getmMultiMess() {
        return mMultiMess;
    }

    public void setmMultiMess(String mMultiMess) {
        this.mMultiMess = mMultiMess;
    }

    public void setIsOutCalling(boolean vluae) {
        mIsOutCalling = vluae;
    }

    public boolean getIsOutCalling() {
        return mIsOutCalling;
    }

    @Override
    public void onCreate() {
        LogUtil.i("XmsAppication", "onCreate");
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        mApp = this;

        // Must follow the mApp assignment above, because it reads resources through mApp.
        TOAST_ORANGE = new Style.Builder().setBackgroundColorValue(mApp.getResources().getColor(R.color.orange_2_1)).build();

        ActivityTask = new ArrayList<Activity>();
        // Throws a RuntimeException if the app's own package info cannot be read, which stops
        // startup here.
        createVersionString();
        ImageLoadUtil.getInstance().init(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        ShareSDK.initSDK(this);

        // Caches the stored login user at startup, so later getmUser calls return it without
        // reading preferences again.
        mUser = getmUser();

        // register broadcast
        colseActivityReceiver = new CloseActivityReceiver();
        // The receiver stays registered for the whole process, so any component can trigger a
        // logout by sending this action.
        registerReceiver(colseActivityReceiver, new IntentFilter(ACTION_CLOSE_ACTIVITY));

        setSelfPustNotification();

        // These lists are created here so screens can add to them without a null check;
        // mPDetailConsultantBeans and mQueryTagItemBeans are not created here and stay null until
        // assigned.
        mAppConsultantUserInfos = new ArrayList<ConsultantUserInfo>();
        mAppSelectConsultantUserInfos = new ArrayList<ConsultantUserInfo>();

        mAppSelectAuthClientListItemBeans = new ArrayList<MyAuthClientListItemBean>();
        mSelectItems = new ArrayList<SubscriptionStateCustomerBean>();

        appCalculateConditionBeans = new ArrayList<CalculateConditionBean>();
    }

    /**
     * Builds the push notification style from the stored voice setting: sound is added only when
     * that setting is true, while vibration, lights and auto-cancel on tap always apply. The
     * builder is registered under id 1000, so calling this again after the setting changes
     * registers a new builder under the same id.
     */
    public void setSelfPustNotification() {

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);

        boolean isShow = LoginPreference.getInstance(this).getVoiceState();

        LogUtil.i(TAG, "消息提示音状态：" + isShow);

        if (isShow) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        } else {

            builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        }

        builder.statusBarDrawable = com.welronia.xms.android.R.drawable.icon_demo;

        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;

        JPushInterface.setPushNotificationBuilder(1000, builder);
    }

    /**
     * Finishes every activity in ActivityTask and drops the cached basic info bean; unlike
     * clearUser, mUser is kept.
     */
    public void exitAllActivity() {
        if (ActivityTask != null) {
            for (Activity activity : ActivityTask) {
                activity.finish();
            }
        }
        mBasicInfoBean = null;

    }

    /**
     * Replaces the default size string with the value AndroidUtil computes from the given
     * activity.
     */
    public void initScreenSize(Activity pActivity) {
        sScreenSize = AndroidUtil.getScreenSize(pActivity);
    }

    /**
     * 初始化ApiManager
     * 
     * @param context
     */
    public void initApiManager(Context context) {
        mApi = ApiManager.getDefaultApiManager(context);
    }

    /**
     * Creates the manager on first use with the application context, so callers never get null
     * even if initApiManager was not called.
     */
    public ApiManager getApiManager() {
        if (mApi == null) {
            initApiManager(this);
        }
        return mApi;
    }

    /**
     * get current application version string
     */
    private void createVersionString() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            mCurrentVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get login user account
     * 
     * @return user object
     */
    public User getmUser() {
        if (mUser == null)
            mUser = LoginPreference.getInstance(this).getCurrentUser();
        return mUser;

    }

    /**
     * After this call, the next getmUser call reloads the user from preferences, and the basic
     * info bean is gone as well.
     */
    public void clearUser() {
        mBasicInfoBean = null;
        mUser = null;
    }

    /**
     * Get current application version name
     * 
     * @return version string
     */
    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    public Version getNewestVersion() {
        return mNewestVersion;
    }

    public void setNewestVersion(Version newestVersion) {
        mNewestVersion = newestVersion;
    }

    /**
     * On ACTION_CLOSE_ACTIVITY, logs the user out in this order: clears push alias and tags,
     * broadcasts the news cancel action, stops NewsInfoService, clears the login preference,
     * finishes recorded activities, and then opens the login screen.
     */
    class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CloseActivityReceiver->onReceive");

            // Passing an empty alias and an empty tag set clears both on the push side; the result
            // code is only logged.
            JPushInterface.setAliasAndTags(mApp, "", new HashSet<String>(), new TagAliasCallback() {

                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    LogUtil.i(TAG, "Application清除tag和alias数据: " + responseCode);
                }
            });

            Intent mIntent = new Intent("com.welronia.xms.android.provider.cancelMessageNews");
            // Two statements share this line: the cancel broadcast is sent first, and
            // NewsInfoService is stopped after it.
            mApp.getApplicationContext().sendBroadcast(mIntent); mApp.stopService(new Intent(context, NewsInfoService.class));
            LoginPreference.getInstance(context).onLogout();
            exitAllActivity();
            LoginAct.actionLoginAct(context);

        }

    }
    
    public static int mSelectionId = -2;

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    public static final String Account = "13000000000";
    public static final String PassWord = "PASSWORD_PLACEHOLDER";
    public static String chatRoomId;

    /**
     * Set to null by both exitAllActivity and clearUser, so screens must handle it being absent
     * after logout.
     */
    public GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;

    /**
     * Created empty in onCreate, like the three lists below it.
     */
    public ArrayList<SubscriptionStateCustomerBean> mSelectItems;
    public List<ConsultantUserInfo> mAppConsultantUserInfos;

    public List<ConsultantUserInfo> mAppSelectConsultantUserInfos;

    public List<MyAuthClientListItemBean> mAppSelectAuthClientListItemBeans;

    public ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans;
    public Style TOAST_ORANGE;

    public ArrayList<QueryTagItemBean> mQueryTagItemBeans;

}
