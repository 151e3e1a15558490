/*
 * Builds one shared reporter that turns a trim-memory level into an exit record and passes the
 * record's text form to ExitInfoHelper's addRecord. getInstance, reportExit and getMode each first
 * ask PatchProxy whether a redirect is registered for their method id. When one is, they return or
 * run the dispatched result instead of the local body.
 */
package com.meituan.metrics.exitinfo;

import android.content.Context;

import com.meituan.android.common.metricx.helpers.ExitInfoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExitInfoReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INSTANCE is created when Holder is first initialized, which happens on the first getInstance
     * call, and the JVM runs that initialization only once even under concurrent calls.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static ExitInfoReporter getInstance() {
            return INSTANCE;
        }

        public static final ExitInfoReporter INSTANCE = new ExitInfoReporter();
    }

    public static ExitInfoReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6529671)) {
            return (ExitInfoReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6529671);
        } else {
            return Holder.getInstance();
        }
    }

    public ExitInfoReporter() {
    }

    public void init(Context context) {
    }

    public void reportExit(int type, Context context) {
        if (PatchProxy.isSupport(new Object[]{type, context}, this, changeQuickRedirect, 11289218)) {
            PatchProxy.accessDispatch(new Object[]{type, context}, this, changeQuickRedirect, 11289218);
        } else {
            // The type argument is read as a ComponentCallbacks2 trim level, and the record pairs
            // its name with this process id and the current wall-clock millis.
            final ExitRecord record = new ExitRecord(android.os.Process.myPid(), System.currentTimeMillis(), MemoryInfoHelper.getTrimMemoryLevel(type));
            ExitInfoHelper.getInstance().addRecord(record.toString());
        }
    }

    public String getMode(int type, Context context) {
        if (PatchProxy.isSupport(new Object[]{type, context}, this, changeQuickRedirect, 1830149)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, context}, this, changeQuickRedirect, 1830149);
        } else {
            return "disable";
        }
    }
}
