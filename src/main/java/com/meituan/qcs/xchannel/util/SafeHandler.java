/*
 * Runs messages like a normal Handler but catches any Exception thrown while one is handled. The
 * stack trace is sent to CarrierReporter as "handle_message_exception", so the looper thread keeps
 * running.
 */
package com.meituan.qcs.xchannel.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.qcs.xchannel.report.CarrierReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class SafeHandler extends Handler {
    public final void handleException(final Exception e) {
        if (e == null) {
            return;
        }

        // Failures while building or sending the report are swallowed, so this handler never
        // throws from its own error path.
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Map<String, Object> params = new HashMap<>();
            params.put("trace", sw.toString());
            CarrierReporter.sendReport("handle_message_exception", params);
        } catch (Exception e1) {
            //ignore
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Only Exception is caught; an Error thrown by a message still reaches the looper.
            super.dispatchMessage(msg);
        } catch (Exception e) {
            handleException(e);
        }
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }
}
