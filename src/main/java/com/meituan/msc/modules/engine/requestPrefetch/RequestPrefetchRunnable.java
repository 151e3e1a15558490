/*
 * Wraps one prefetch request in a Runnable that decides, when run, whether to start it or abort it
 * because of a missing location. Callers configure it with the constructor flags and the chained
 * setters, then run it. run reads every field: with a null location, stopOnFailure set and the
 * rollback switch off, it reports failure through callback.onFail and stops. Otherwise it forwards
 * request, callback, location and continueOnFailure to page.startRequest.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestPrefetchRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RequestRunnable";
    public String pagePath;
    public RequestPrefetchManager page;
    public PrefetchMetrics location;
    public PrefetchEntry.Callback callback;
    public RequestPrefetchInfo request;
    public boolean stopOnFailure;
    public boolean continueOnFailure;

    public RequestPrefetchRunnable(RequestPrefetchManager page, boolean stopOnFailure, boolean continueOnFailure) {
        // Booleans are packed as bytes 1 or 0 in the argument array passed to the patch check.
        Object[] args = {page, Byte.valueOf(stopOnFailure ? (byte) 1 : (byte) 0), Byte.valueOf(continueOnFailure ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hot-patch hook: a patched implementation replaces this constructor body
        if (PatchProxy.isSupport(args, this, redirect, 4801679)) {
            PatchProxy.accessDispatch(args, this, redirect, 4801679);
            return;
        }
        this.page = page;
        this.stopOnFailure = stopOnFailure;
        this.continueOnFailure = continueOnFailure;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same patch check as the constructor; when a patch handles the call, no trace event or
        // request happens.
        if (PatchProxy.isSupport(args, this, redirect, 9487627)) {
            PatchProxy.accessDispatch(args, this, redirect, 9487627);
            return;
        }
        // Committed before the location check, so the event is recorded on every run, whether it
        // aborts or continues.
        PerfTracer2.getInstance().event("request_prefetch_locate").commit();
        if (location == null) {
            ReporterLogger.logWithDetail(TAG, "location failed, ", pagePath);
            // Both conditions must hold to abort; if either fails, the request still starts with a
            // null location.
            if (stopOnFailure && !MSCHornRollbackConfig.isRollbackStopPrefetchOnLocationFailure()) {
                ReporterLogger.log(TAG, "stop prefetch");
                // Dereferences request.prefetchConfig, so setRequest and setCallback must be
                // called before run.
                callback.onFail(pagePath, request.prefetchConfig, request.prefetchConfig.url);
                return;
            }
        }
        ReporterLogger.log(TAG, "continue prefetch");
        // location may still be null here when the abort conditions were not met.
        page.startRequest(request, callback, location, continueOnFailure);
    }

    /**
     * Each setter returns this, so the fields can be set in one chain before the runnable is
     * scheduled.
     */
    public RequestPrefetchRunnable setPagePath(String path) {
        pagePath = path;
        return this;
    }

    public RequestPrefetchRunnable setLocation(PrefetchMetrics location) {
        this.location = location;
        return this;
    }

    public RequestPrefetchRunnable setCallback(PrefetchEntry.Callback callback) {
        this.callback = callback;
        return this;
    }

    public RequestPrefetchRunnable setRequest(RequestPrefetchInfo request) {
        this.request = request;
        return this;
    }

}
