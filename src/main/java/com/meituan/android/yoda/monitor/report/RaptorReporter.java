/*
 * Sends monitoring events, each tagged with the request code given at construction, to
 * MonitorUploader and logs every one as a warning. report is a shorthand for reportCode with a
 * fixed code, and each method first lets PatchProxy take over the call and return early.
 */
package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RaptorReporter implements Reporter {

    public static final String TAG = "YodaRaptor";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String requestCode;

    public RaptorReporter(String requestCode) {
        Object[] args = {requestCode};
        ChangeQuickRedirect redirect = RaptorReporter.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, 4241844)) {
            PatchProxy.accessDispatch(args, this, redirect, 4241844);
            return;
        }
        this.requestCode = requestCode;
    }

    @Override
    public void reportCode(String event, int code) {
        Object[] args = {event, new Integer(code)};
        ChangeQuickRedirect redirect = RaptorReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3284556)) {
            PatchProxy.accessDispatch(args, this, redirect, 3284556);
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("requestCode", requestCode);

        // The upload runs before the log line, so the warning is written only if upload returns
        // without throwing.
        MonitorUploader.upload(event, code, 10, message);

        YodaLogger.warn(TAG, "raptor上报：" + event + " code:" + code, true);
    }

    @Override
    public void report(String event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = RaptorReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6052555)) {
            PatchProxy.accessDispatch(args, this, redirect, 6052555);
            return;
        }
        // Events reported without their own code all carry the fixed code 700, both in the upload
        // and in the log message.
        reportCode(event, 700);
    }

}
