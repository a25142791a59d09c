/*
 * Extends BasicAct with page-load states. onStateChange records a State, and onViewRefresh maps it
 * to showing or hiding a loading view or an error view. Both views are created on first use and
 * inserted into mMainLayout at mPageLoadingViewIndex. MainListHandler's public methods wrap a
 * state, text or MessagingException in a Message, so other threads can request these changes or
 * toasts and have them run on the handler's thread. exit() implements a double press to exit, with
 * isExit set and then cleared by a delayed message.
 */
package com.welronia.xms.android.ui.basic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.common.PageErrorView;
import com.welronia.xms.android.ui.common.PageLoadingView;
import com.welronia.xms.android.util.ToastTools;

public abstract class BasicLoadedAct extends BasicAct {

    protected Exception mException;
    /**
     * With the default 1, the loading and error views become the second child of mMainLayout; a
     * subclass must change it before the first view is created for it to take effect.
     */
    protected int mPageLoadingViewIndex = 1;
    protected PageLoadingView mPageLoadingView;
    protected PageErrorView mPageErrorView;

    protected State mState = State.BEFORE_LOAD;
    /**
     * Set by the first exit() call and reset by the MSG_BACK_EXIT message 2000 ms later.
     */
    public boolean isExit;
    /**
     * 页面之间分享参数ID
     */
    public static String mShareId = "";
    /**
     * Hides the handler field inherited from BasicAct, so code using mHandler here reaches
     * MainListHandler, while BasicAct.post still uses the inherited handler.
     */
    public MainListHandler mHandler = new MainListHandler();

    /**
     * Only LOADING, LOADED, LOAD_ERROR and REMOVE_ERROR change views in onViewRefresh; the other
     * states are only recorded in mState.
     */
    public enum State {
        BEFORE_LOAD,// 载入数据之前
        LOADING,// 载入中
        LOADED,// 载入完成
        LOAD_ERROR,// 载入错误
        REFRESHING, // 下拉刷新中
        REFRESHED,// 下拉刷新完成
        REFRESH_ERROR,// 下拉刷新错误
        LIST_LOADING_MORE, // 上拉刷新加载更多
        LIST_LOAD_MORE_ERROR,// 点击更多错误
        LIST_LOADED_MORE,// 上拉刷新后 完毕
        REMOVE_ERROR
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStateChange(State state, String toastMessage) {
        // The state is stored first because onViewRefresh switches on mState, not on a parameter.
        mState = state;
        onViewRefresh(toastMessage);
    }

    /**
     * The message is used only for LOAD_ERROR. For example, onStateChange(LOAD_ERROR, "") shows
     * the error view and keeps its current text.
     */
    public void onViewRefresh(String message) {
        switch (mState) {
            case LOADING:
                showLoadingView();
                break;
            case LOADED:
                hideLoadingView();
                break;
            case LOAD_ERROR:
                showLoadErrorView(message);
                break;
            case REMOVE_ERROR:
                removeErrorView();
            default:
                break;
        }
    }

    /**
     * 显示loading 视图
     */
    protected void showLoadingView() {
        if (mPageLoadingView == null) {
            mPageLoadingView = new PageLoadingView(this);
            // Built once, it needs mMainLayout to exist and to have at least mPageLoadingViewIndex
            // children, or addView throws.
            mMainLayout.addView(mPageLoadingView, mPageLoadingViewIndex);
        }
        show(mPageLoadingView);
    }

    /**
     * 显示loading错误视图
     */
    protected void showLoadErrorView() {
        // This overload leaves the error view's text unchanged.
        if (mPageErrorView == null) {
            mPageErrorView = new PageErrorView(this);
            mMainLayout.addView(mPageErrorView, mPageLoadingViewIndex);
        }
        show(mPageErrorView);
    }

    /**
     * 显示错误文字
     * 
     * @param message
     */
    protected void showLoadErrorView(String message) {
        if (mPageErrorView == null) {
            mPageErrorView = new PageErrorView(this);
            mMainLayout.addView(mPageErrorView, mPageLoadingViewIndex);
        }
        // An empty message keeps the previous text; message must not be null, since equals is
        // called on it.
        if (!message.equals("")) {
            mPageErrorView.setText(message);
        }
        show(mPageErrorView);
    }

    /**
     * 移除错误信息
     */
    protected void removeErrorView() {
        // hide skips nulls, so this does nothing before any error view has been created.
        hide(mPageErrorView);
    }

    protected void hideLoadingView() {
        hide(mPageLoadingView);
    }

    public void cancelAsyncTask(AsyncTask mAsyncTask) {
        if (mAsyncTask != null) {
            // cancel(true) also interrupts the task's thread if it is running; a null task is
            // ignored.
            mAsyncTask.cancel(true);
        }
    }

    public void exit() {
        // The first call arms the flag and schedules its reset in 2000 ms; a second call inside
        // that window ends the process.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "双击两次退出", Toast.LENGTH_SHORT).show();
            mHandler.backTwoExit();
        } else {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }
    }

    /**
     * Created during field initialization, so it uses the looper of the thread that constructs the
     * activity. Each sender takes a pooled Message from obtainMessage, and handleMessage
     * dispatches on what.
     */
    public class MainListHandler extends Handler {
        private static final int MSG_PROGRESS = 1;
        private static final int MSG_PULLRESHE = 2;
        private static final int MSG_DIALOG_ERROR = 3;
        private static final int MSG_EXCEPTION_TOAST = 4;
        private static final int MSG_EXCEPTION_TYPE_TOAST = 5;
        private static final int MSG_DONGTAI = 6;
        private static final int MSG_BACK_EXIT = 7;
        private static final int MSG_TYPE_MESSAGE = 8;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // obj must be a State, since it is cast before onStateChange.
                    onStateChange((State) msg.obj, "");
                    break;
                case MSG_PULLRESHE:
                    break;
                case MSG_DIALOG_ERROR:
                    ToastTools.show(BasicLoadedAct.this, (String)msg.obj);
                    break;
                // 遇到异常
                case MSG_EXCEPTION_TOAST:
                    MessagingException me = (MessagingException) msg.obj;
                    // Exception types 5, 6 and 7 show the full-page error with its existing text;
                    // every other type is only toasted.
                    if (messagingExceptionNoSuccess(me.getExceptionType())) {
                        // 全屏显示异常
                        onStateChange(State.LOAD_ERROR, "");// 加载异常
                    } else {
                        // 标题Toast显示异常
                        ToastTools.toastReasonForFailure(BasicLoadedAct.this, (MessagingException) msg.obj);
                    }
                    break;
                case MSG_EXCEPTION_TYPE_TOAST:
                    MessagingException tme = (MessagingException) msg.obj;
                    int type = msg.arg1;
                    // arg1 0 shows the full-page error with the exception's message, but only for
                    // types 5, 6 and 7. arg1 1 toasts for any type. Other arg1 values do nothing.
                    if (type == 0) {
                        if (messagingExceptionNoSuccess(tme.getExceptionType())) {
                            // 全屏显示异常
                            onStateChange(State.LOAD_ERROR,tme.getMessage());// 加载异常
                        }
                    } else if(type == 1){
                        // 标题Toast显示异常
                        ToastTools.toastReasonForFailure(BasicLoadedAct.this, (MessagingException) msg.obj);
                    }
                    break;
                case MSG_DONGTAI:
                    String msg2 = (String) msg.obj;
                    // 全屏显示异常
                    onStateChange(State.LOAD_ERROR, msg2);// 加载异常
                    break;
                case MSG_BACK_EXIT:
                    // Disarms the double press, so the next exit() starts the two-step sequence
                    // again.
                    isExit = false;
                    break;
                case MSG_TYPE_MESSAGE:
                    String message = (String) msg.obj;
                    int types = msg.arg1;
                    // arg1 0 shows a long toast through the application context, 1 shows the
                    // full-page error with this text, and any other value is ignored.
                    if (types == 0) {
                        // 标题Toast显示错误信息
                        Toast.makeText(mAppContext, message, Toast.LENGTH_LONG).show();
                    } else if (types == 1) {
                        onStateChange(State.LOAD_ERROR, message);// 加载异常
                    }
                    break;
                default:
                    // Unknown what codes fall back to the plain Handler behaviour.
                    super.handleMessage(msg);
            }

        }

        public void pullrefresh() {
            Message msg = this.obtainMessage();
            msg.what = MSG_PULLRESHE;
            this.sendMessageDelayed(msg, 1000);
        }

        /**
         * 更该状态
         * 
         * @param progress
         */
        public void progress(Object progress) {
            // The object must be a State, or the cast in handleMessage fails when the message is
            // handled.
            Message msg = this.obtainMessage();
            msg.what = MSG_PROGRESS;
            msg.obj = progress;
            this.sendMessage(msg);
        }

        /**
         * 错误提示
         */
        public void errorMessage(String errorMesage) {
            // Delivered as a short toast through ToastTools on the handler's thread.
            Message msg = this.obtainMessage();
            msg.what = MSG_DIALOG_ERROR;
            msg.obj = errorMesage;
            this.sendMessage(msg);
        }

        /**
         * 错误提示
         */
        public void MessageToast(MessagingException e) {
            // Lets the handler choose between a full-page error and a toast from the exception
            // type.
            Message msg = this.obtainMessage();
            msg.what = MSG_EXCEPTION_TOAST;
            msg.obj = e;
            this.sendMessage(msg);
        }
        
        /**
         * @param e
         * @param type 区分吐司显示  全屏还是标题
         */
        public void MessageToast(MessagingException e ,int type) {
            // type is carried in arg1; see the MSG_EXCEPTION_TYPE_TOAST case for what 0 and 1 do.
            Message msg = this.obtainMessage();
            msg.what = MSG_EXCEPTION_TYPE_TOAST;
            msg.arg1 = type;
            msg.obj = e;
            this.sendMessage(msg);
        }

        /**
         * 只用字符串提示
         * 
         * @param message
         */
        public void MessageToast(String message) {
            // Always ends in the full-page error showing this text.
            Message msg = this.obtainMessage();
            msg.what = MSG_DONGTAI;
            msg.obj = message;
            this.sendMessage(msg);
        }
        
        /**
         *  只用字符串提示
         * @param message
         * @param type 区分吐司显示  全屏还是标题  0吐司 1全屏
         */
        public void MessageToast(String message ,int type) {
            // Unlike MessageToast(String), the text may be only toasted when type is 0.
            Message msg = this.obtainMessage();
            msg.what = MSG_TYPE_MESSAGE;
            msg.arg1 = type;
            msg.obj = message;
            this.sendMessage(msg);
        }

        /**
         * 双击两次退出
         */
        public void backTwoExit() {
            Message msg = this.obtainMessage();
            msg.what = MSG_BACK_EXIT;
            // The 2000 ms delay is the window in which a second exit() call ends the process.
            this.sendMessageDelayed(msg, 2000);
        }

    }

    /**
     * 这些错误类型全屏显示，其余只做toast处理
     * 
     * @param exceptionType
     * @return
     */
    protected boolean messagingExceptionNoSuccess(int exceptionType) {
        // For example, type 6 returns true, so the error fills the page; type 4 returns false and
        // is only toasted.
        return exceptionType == 5 ||
                exceptionType == 7 ||
                exceptionType == 6;
    }
    /**
     * 错误代码的吐司提示直接显示
     * 
     * @param exceptionType 错误异常码
     * @return
     */
    protected boolean messagingExceptionSuccess(int exceptionType) {
         // Exact negation of messagingExceptionNoSuccess for every int.
         return exceptionType != 5 &&
                exceptionType != 7 &&
                exceptionType != 6;
    }


}
