/*
 * Checked exception that can carry an int type code beside its message. Only the (int, String)
 * constructor sets that code, so an exception built with either of the other two reports 0 from
 * getExceptionType.
 */
package com.welronia.xms.android.error;

/**
 * 网络请求或接口返回的错误。
 * 类型码: 0 返回内容解析错误, 1 网络连接或其他HTTP状态错误, 4 JSON解析错误,
 * 5 服务器返回的其他错误码, 6 服务器返回-2, 7 服务器返回-1。
 */
public class MessagingException extends Exception {

    public static final long serialVersionUID = -1L;

    protected int mExceptionType;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public MessagingException(int exceptionType, String message) {
        super(message);
        mExceptionType = exceptionType;
    }

    public int getExceptionType() {
        return mExceptionType;
    }
}
