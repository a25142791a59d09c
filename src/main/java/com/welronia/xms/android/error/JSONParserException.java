package com.welronia.xms.android.error;

/**
 * JSON解析错误。
 */
public class JSONParserException extends MessagingException {

    public static final long serialVersionUID = -1L;

    /**
     * 带异常信息的构造函数
     *
     * @param pMessage : 异常信息
     */
    public JSONParserException(String pMessage) {
        // Type code 4 marks a JSON parse error.
        super(4, pMessage);
    }

    /**
     * Json解析异常的构造
     */
    public JSONParserException() {
        super(4, "Json解析错误!");
    }

    /**
     * 带原始异常的构造函数
     *
     * @param pMessage : 异常信息
     * @param pCause   : 发生的原始异常
     */
    public JSONParserException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
        // This super constructor takes no type code, so 4 is set afterwards.
        mExceptionType = 4;
    }
}
