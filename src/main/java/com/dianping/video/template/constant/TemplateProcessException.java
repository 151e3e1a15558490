/*
 * Runtime exception that carries an integer error code and can wrap another throwable. It can turn
 * itself into a MonitorResult whose text comes from toString.
 */
package com.dianping.video.template.constant;

import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.util.ExceptionUtil;

public class TemplateProcessException extends java.lang.RuntimeException {

    public int errorCode;
    public Throwable cause;

    public TemplateProcessException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Without a wrapped throwable the message is shown; with one, its full text from
        // ExceptionUtil replaces the message.
        if (cause == null) {
            return "TemplateProcessException{" +
                    "errorCode=" + errorCode +
                    ", errorMsg=" + getMessage() +
                    '}';
        } else {
            return "TemplateProcessException{" +
                    "errorCode=" + errorCode +
                    ", delegateException=" + ExceptionUtil.throwableToString(cause) +
                    '}';
        }
    }

    public TemplateProcessException(int errorCode, Throwable cause) {
        // cause must be non-null, since its message is read before anything else.
        super(cause.getMessage());
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public MonitorResult toMonitorException() {
        return new MonitorResult(errorCode, toString());
    }
}
