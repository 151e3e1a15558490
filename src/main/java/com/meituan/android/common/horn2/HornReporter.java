/*
 * Sends error and weak-network events to the Horn monitor, doing nothing when no monitor is set.
 * reportError always prints the stack trace but forwards only the first maxReports errors counted
 * by this instance, with at most six stack frames. reportWeakNet keeps a random sample of events
 * at a percentage rate.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class HornReporter {

    public static final int UNSET = -1;
    public static final int NORMAL = 0;
    public static final int HIGH = 1;
    public static final int FAILED = -10;

    /**
     * Counts every call, including those past the limit, so "current" in a report is the running
     * total.
     */
    public AtomicInteger errorCount = new AtomicInteger(0);
    public Random random = new Random();

    public int maxReports;
    public String name;

    public HornReporter(String name, int maxReports) {
        this.maxReports = maxReports;
        this.name = name;
    }

    public void reportError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        // The count is raised before the check: with maxReports 3, calls 1 to 3 report and call 4
        // onward return here.
        if (errorCount.addAndGet(1) > maxReports) {
            return;
        }

        HornMonitor monitor = HornFacade.getHorn().getMonitor();
        if (monitor == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("errMsg", throwable.getMessage());
        StringBuilder stack = new StringBuilder();
        // The loop breaks after the sixth frame, when depth reaches zero.
        int depth = 6;
        for (StackTraceElement element : throwable.getStackTrace()) {
            stack.append(element.toString()).append("\n");
            if (--depth <= 0) {
                break;
            }
        }
        params.put("errStr", throwable.toString());
        params.put("stacktrace", stack.toString());
        params.put("name", name);
        params.put("current", errorCount.get());
        monitor.reportEvent("horn_error_report", params);
    }

    /**
     * rate is a percentage: the default 0.1 keeps about one event in a thousand, and a config can
     * replace it. isConnect and status are reported as given.
     */
    public void reportWeakNet(@Nullable HornRefactorConfig config, @Nullable String source, int isConnect, int status) {
        double rate = 0.1;
        boolean judgeWeakNet = false;
        if (config != null) {
            rate = config.getWeakNetReportSample();
            judgeWeakNet = config.isJudgeWeakNet();
        }
        // nextDouble() times 100 lies in [0, 100); an event goes through only when the draw is
        // below rate, so rate 100 keeps all and 0 keeps none.
        if (random.nextDouble() * 100 >= rate) {
            return;
        }

        HornMonitor monitor = HornFacade.getHorn().getMonitor();
        if (monitor == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("source", source == null ? "null" : source);
        params.put("netStatus", status);
        params.put("netConnected", isConnect);
        params.put("judgeWeakNet", judgeWeakNet ? "1" : "0");
        params.put("$sr", rate);
        monitor.reportEvent("horn_weak_net_report", params);
    }
}
