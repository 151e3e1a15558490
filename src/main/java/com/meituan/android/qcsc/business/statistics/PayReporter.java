/*
 * Sends payment analytics through LxReporter.trackView: one event records the chosen pay type and
 * another records the pay result, and both carry the same type key.
 */
package com.meituan.android.qcsc.business.statistics;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class PayReporter {

    public static final int PAY_TYPE_FIRST = 1;

    public static final int PAY_TYPE_SECOND = 2;

    public static final int PAY_TYPE_THIRD = 3;

    /**
     * Source-retention marker for the PAY_TYPE constants. It is gone after compilation, so any int
     * is still accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
    }

    public static void reportPayType(Object page, @PayType int type) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type", type);

        LxReporter.trackView(page, "b_czu0gwrt", parameters);
    }

    public static void reportPayResult(Object page, @PayType int payType, QcsNetworkException exception) {
        // With no exception, the defaults stand: code -1 and an empty msg. An exception with a
        // null message also yields an empty msg, so the msg value sent is never null.
        int code = -1;
        String msg = "";

        if (exception != null) {
            code = exception.code;

            if (exception.message != null)
                msg = exception.message;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type", payType);
        parameters.put("code", code);
        parameters.put("msg", msg);

        LxReporter.trackView(page, "b_x9fkjn1a", parameters);
    }
}
