package com.meituan.android.common.kitefly;

import com.meituan.android.common.babel.BabelReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the exceptions a monitor catches in itself, as logs of tag "metricx.exception" with
 * the monitor's name: at most maxCount in each period of intervalMillis, so a failing monitor
 * can't flood the reports.
 */
public class ExceptionReporter {

    public static final String TAG = "metricx.exception";

    private final String name;
    private final int maxCount;
    private final long intervalMillis;
    private long periodStart;
    private int count;

    public ExceptionReporter(String name, int maxCount, long intervalMillis) {
        this.name = name;
        this.maxCount = maxCount;
        this.intervalMillis = intervalMillis;
    }

    public void reportException(Throwable throwable, Map<String, String> tags) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - periodStart >= intervalMillis) {
                periodStart = now;
                count = 0;
            }
            if (count >= maxCount) {
                return;
            }
            count++;
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        Map<String, Object> optional = new HashMap<>();
        if (tags != null) {
            optional.putAll(tags);
        }
        optional.put("source", name);
        BabelReporter.log(new Log.Builder(stack.toString()).tag(TAG).optional(optional).build());
    }
}
