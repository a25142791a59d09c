/*
 * Acts as the handler for uncaught exceptions, as a lazily created singleton that needs a Context
 * from init before any crash arrives. On a crash it turns the stack trace into text and builds a
 * summary of app and device details. That summary is written to external storage when storage is
 * available. With a network, a new thread mails the summary plus trace, reports the same text to
 * the Umeng analytics agent and then calls exit. Without a network it calls exit at once. exit
 * stops NewsInfoService, closes all activities and kills the process.
 */
package com.welronia.xms.android.error;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.provider.NewsInfoService;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.email.MailSenderInfo;
import com.welronia.xms.android.util.email.MailSenderUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppException";
    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static AppException appException;
    /**
     * Null until init is called; uncaughtException and exit both read it, so init must run before
     * any crash reaches this handler.
     */
    private Context context;

    /**
     * Synchronized so that two threads making the first call together still end up with one
     * instance.
     */
    public synchronized static AppException getInstance() {
        if (appException == null)
            appException = new AppException();
        return appException;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private AppException() {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("程序挂掉了");
        // The trace is rendered once here and reused for the log, the mail body and the analytics
        // report.
        final String errorinfo = getErrorInfo(ex);
        LogUtil.e(TAG, errorinfo);
        // Local time of the crash, used only in the mail subject line.
        final SimpleDateFormat dbTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        final String currentTimeString = dbTime.format(new Date(System.currentTimeMillis()));
        String _ApplicationName = AndroidUtil.getApplicationName(context);
        String _AppVersion = AndroidUtil.getAppVersion(context);
        String _DeviceId = AndroidUtil.getDeviceId(context);
        String _Version = AndroidUtil.getVersion();
        String _Model = AndroidUtil.getModel();
        String _UserAgent = AndroidUtil.getUserAgent();
        String _MemoryDetail = AndroidUtil.getMemoryDetail();
        // One label and value per line, ending in a newline so the stack trace appended after it
        // in the mail starts on a fresh line.
        final String _AppInfo = new StringBuilder().append("应用名称:").append(_ApplicationName)
                .append("\n应用版本号:").append(_AppVersion)
                .append("\n设备ID:").append(_DeviceId)
                .append("\n").append(_MemoryDetail)
                .append("\n").append("Android版本:").append(_Version)
                .append("\nModel:").append(_Model)
                .append("\nUserAgent:").append(_UserAgent)
                .append("\n")
                .toString();
        // Only the device summary is written, not the stack trace, to a file named after the
        // application name plus ".txt".
        if (AndroidUtil.isSDCardAvailable()) {
            FileUtil.writeFileToSDCardFromString(_AppInfo, _ApplicationName + ".txt");
            LogUtil.e("写入SD卡");
        }
        // With a network, exit is called at the end of the mail thread rather than here, so the
        // process stays alive until sending returns; without one the process is torn down
        // immediately.
        if (AndroidUtil.isNetworkAvailable(context)) {
            new Thread() {
                public void run() {
                    LogUtil.e("有网络开始发送邮件");
                    MailSenderInfo _MailSenderInfo = new MailSenderInfo();
                    // Implicit-SSL SMTP port 465 with login enabled; the sender account, password
                    // and recipient are fixed in code.
                    _MailSenderInfo.setMailServerHost("smtp.exmail.qq.com");
                    _MailSenderInfo.setMailServerPort("465");
                    _MailSenderInfo.setValidate(true);
                    _MailSenderInfo.setUserName("crash-report@mailer.example");
                    _MailSenderInfo.setPassword("MAIL_PASSWORD_PLACEHOLDER");
                    _MailSenderInfo.setFromAddress("crash-report@mailer.example");
                    _MailSenderInfo.setToAddress(new String[]{"crash-report@mailer.example"});
                    _MailSenderInfo.setSubject("【" + _ApplicationName + "】Exception报告 出现时间" + currentTimeString);
                    _MailSenderInfo.setContent(_AppInfo + errorinfo);
                    // The analytics report gets the same text as the mail body, sent from the mail
                    // thread before the send call.
                    MobclickAgent.reportError(context, _AppInfo + errorinfo);
                    LogUtil.e("初始化邮件完成，开始发送");
                    MailSenderUtils _MailSenderUtils = new MailSenderUtils();
                    _MailSenderUtils.sendTextMail(_MailSenderInfo);
                    LogUtil.e("发送邮件完成");
                    // Reached only after sendTextMail returns, so the process kill waits for the
                    // send.
                    exit();
                }
            }.start();

        } else {
            exit();
        }
    }

    /**
     * Teardown order: stop the background service, finish every activity, notify the analytics
     * agent, then kill the process and call System.exit as a final stop.
     */
    private void exit() {
        LogUtil.i(TAG, "退出service");
        Intent _Service = new Intent(context, NewsInfoService.class);
        context.stopService(_Service);
        ((XmsAppication) context.getApplicationContext()).exitAllActivity();
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Prints the full stack trace, including any chained causes, into an in-memory writer; closing
     * the PrintWriter flushes it before the text is read back.
     */
    private String getErrorInfo(Throwable arg1) {
        Writer _Writer = new StringWriter();
        PrintWriter _PrintWriter = new PrintWriter(_Writer);
        arg1.printStackTrace(_PrintWriter);
        _PrintWriter.close();
        return _Writer.toString();
    }

    /**
     * Bound to the looper of the thread that constructs the singleton; any message it receives
     * logs and then runs exit.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            exit();
        }
    };


}
