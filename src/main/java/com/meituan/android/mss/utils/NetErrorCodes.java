/*
 * Turns a Throwable into one integer code for reporting. Known cancellation exceptions are matched
 * first, by class and message. Next the exception's exact class is looked up in a table, and only
 * after that do the runtime and catch-all fallbacks apply. The constants group codes by source as
 * the class comment describes, and they also include HTTP success and codes for invalid arguments
 * and state.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Mss 的错误码，包含四部分：
 * 非HTTP相关的错误码：
 *    -5000 ~ -5099
 * HTTP成功:
 *    200
 * http 错误码:
 *    -500 ~ -599
 * 下载、校验相关的错误码:
 *    -5100 ~ -5199
 */

public class NetErrorCodes {
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = -5000;
    /**
     * 已经取消
     */
    public static final int ERROR_CANCELED = -5001;
    /**
     * IO异常
     */
    public static final int ERROR_IO = -5002;
    /**
     * 网络连接异常
     */
    public static final int ERROR_CONNECT = -5005;
    /**
     * 无异常内容
     */
    public static final int ERROR_NULL_THROWABLE = -5010;
    /**
     * 运行时异常
     */
    public static final int ERROR_RUNTIME = -5011;
    /**
     * 其他异常
     */
    public static final int ERROR_OTHER = -5012;

    // http code
    /**
     * http状态码：ok
     */
    public static final int STATUS_OK = 200;

    // 下载、校验相关的错误码
    /**
     * 文件无法下载
     */
    public static final int ERROR_DOWNLOAD = -5103;
    /**
     * 文件无法校验
     */
    public static final int ERROR_VERIFY = -5104;
    /**
     * 文件无法存储
     */
    public static final int ERROR_SAVE = -5105;
    /**
     * 服务器返回的数据异常
     */
    public static final int ERROR_RESPONSE = -5106;

    public static final int HTTP_OK = 200;


    public static final int ERROR_INVALID_ARG = -2001;
    public static final int ERROR_INVALID_STATE = -2000;

    /**
     * Keys match by exact class, not by inheritance: FileNotFoundException is not a key, so
     * although it is an IOException it gets ERROR_OTHER (-5012), not -500, and Exception.class
     * matches only a plain Exception.
     */
    public static Map<Class, Integer> exceptionCodes = new HashMap<Class, Integer>() {
        {
            put(IOException.class, -500);
            put(SocketException.class, -501);
            put(BindException.class, -502);
            put(ConnectException.class, -503);
            put(HttpRetryException.class, -504);
            put(MalformedURLException.class, -505);
            put(NoRouteToHostException.class, -506);
            put(PortUnreachableException.class, -507);
            put(ProtocolException.class, -508);
            put(SocketTimeoutException.class, -509);
            put(UnknownHostException.class, -510);
            put(UnknownServiceException.class, -511);
            put(URISyntaxException.class, -512);
            put(SSLException.class, -551);
            put(SSLHandshakeException.class, -552);
            put(SSLKeyException.class, -553);
            put(SSLPeerUnverifiedException.class, -554);

            put(SSLProtocolException.class, -555);

            put(Exception.class, -599);

            //  http 异常
            put(ConnectTimeoutException.class, -406);
            // Like every key, InterruptedIOException matches only itself, so its subclasses
            // SocketTimeoutException and ConnectTimeoutException keep their own codes.
            put(InterruptedIOException.class, -407);
            put(IllegalArgumentException.class, -417);
            put(IllegalStateException.class, -418);
        }
    };

    /**
     * The keys are sample exceptions used as patterns. toErrorCode compares each one's class and
     * message rather than using map lookup, because Exception keeps Object identity equality and
     * two exceptions with the same text are distinct keys.
     */
    public static final Map<Exception, Integer> canceledExceptions = new HashMap<Exception, Integer>() {
        {
            put(new IOException("Canceled"), ERROR_CANCELED);
            put(new IOException("Already canceled"), ERROR_CANCELED);
            put(new SocketException("Socket closed"), ERROR_CANCELED);
            put(new SocketException("Socket is closed"), ERROR_CANCELED);
        }
    };

    public static int toErrorCode(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 9988960)) {
            return (int) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 9988960);
        }
        if (t instanceof Exception) {
            Exception exception = (Exception) t;
            // Cancellation is checked before the class table, so an IOException with message
            // "Canceled" gives -5001 instead of -500. The class must be equal, not a subclass, and
            // the message must match exactly, so "canceled" in lower case still gives -500.
            for (Exception canceledException : canceledExceptions.keySet()) {
                if (exception.getClass().equals(canceledException.getClass()) &&
                        exception.getMessage() != null &&
                        exception.getMessage().equals(canceledException.getMessage())) {
                    return canceledExceptions.get(canceledException);
                }
            }
            Integer code = exceptionCodes.get(exception.getClass());
            if (code != null) {
                return code;
            }
            // An unmapped unchecked exception, e.g. a NullPointerException, gives -5011, while an
            // unmapped checked one falls through to -5012.
            if (exception instanceof RuntimeException) {
                return ERROR_RUNTIME;
            }
            return ERROR_OTHER;
        } else if (t == null) {
            return ERROR_NULL_THROWABLE;
        } else {
            return ERROR_OTHER;
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
