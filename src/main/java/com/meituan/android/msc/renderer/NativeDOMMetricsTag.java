/*
 * Carries an error code, native stack and message, delivered to a Handler implementation through
 * onMetricesTag.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public class NativeDOMMetricsTag {

    public int errCode;
    public String nativeStack;
    public String message;

    @Keep
    public interface Handler {
        void onMetricesTag(NativeDOMMetricsTag tag);
    }

    public NativeDOMMetricsTag(int code, String stack, String msg) {
        this.errCode = code;
        this.nativeStack = stack;
        this.message = msg;
    }
}
