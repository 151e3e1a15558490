package com.dianping.nvnetwork;

import com.dianping.networklog.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

import rx.Subscriber;

/**
 * 不处理数据、只把错误写入日志的Subscriber
 */
public class SafeSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    /**
     * Returns the stack trace of the given throwable as a string.
     *
     * @param throwable The exception.
     * @return The stack trace, or an empty string if it is null or cannot be printed.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Any failure while printing the trace yields an empty string instead of propagating.
        try {
            throwable.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        } catch (Throwable t) {
            return "";
        } finally {
            pw.close();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, never rethrown, so a failing stream ends quietly.
        Logan.w("NvSafeSubscriber -> " + getStackTraceString(e), 4);
    }

    @Override
    public void onNext(T t) {

    }
}
