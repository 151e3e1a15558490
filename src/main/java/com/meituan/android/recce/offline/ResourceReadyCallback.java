/*
 * Wraps a caller's OfflineCallback3 so that it hears at most one outcome for a business id,
 * delivered on the main thread. onLoaded passes the first ready result through, while onError
 * buffers messages until errorThreshold errors have arrived and then sends them joined together.
 * Either delivery clears the volatile callback field under the object's lock, which turns every
 * later event into a no-op for the caller. When reportEnabled is set, the outcome also goes to
 * OfflineReporter and to the listener from RecceOfflineManager3.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The callback that can be called once resource is ready.
 */
public class ResourceReadyCallback implements OfflineCallback3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ResourceReadyCallback";
    /**
     * Shared by all instances; used to move delivery onto the main thread when an outcome arrives
     * on another thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context appContext;
    /**
     * Set to null once an outcome has been delivered; the non-null test on it is what limits
     * delivery to one call.
     */
    public volatile OfflineCallback3 callback;
    public String businessId;
    public AtomicInteger errorCount;
    /**
     * Accumulates messages separated by |; the message that reaches the threshold is appended
     * without a trailing separator.
     */
    public StringBuffer errorMessages;
    public long startTime;
    public long requestTime;
    public boolean reportEnabled;
    public BusinessSource source;
    public int errorThreshold;
    public boolean useCache = true;

    public ResourceReadyCallback(Context context, String businessId, OfflineCallback3 callback, long requestTime,
                                 BusinessSource source) {
        if (PatchProxy.isSupport(new Object[]{context, businessId, callback, new Long(requestTime), source}, this, changeQuickRedirect, 3011330)) {
            PatchProxy.accessDispatch(new Object[]{context, businessId, callback, new Long(requestTime), source}, this, changeQuickRedirect, 3011330);
            return;
        }
        this.errorCount = new AtomicInteger(0);
        this.errorMessages = new StringBuffer();
        this.startTime = System.currentTimeMillis();
        // With the default of 2 the first error is only buffered and the second is delivered;
        // setErrorThreshold(1) makes the first error final.
        this.errorThreshold = 2;
        this.requestTime = requestTime;
        // context must not be null; only its application context is kept and later passed to
        // OfflineReporter.
        this.appContext = context.getApplicationContext();
        this.businessId = businessId;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void onError(String errorMessage) {
        synchronized (this) {
            if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 8721624)) {
                PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, 8721624);
                return;
            }
            int count = errorCount.incrementAndGet();
            StringBuilder sb = new StringBuilder();
            sb.append("InternalResourceReadyCallback: onResourceError, businessId is ");
            sb.append(businessId);
            sb.append(", count is ");
            sb.append(count);
            sb.append(", errorMessage is ");
            sb.append(errorMessage);

            synchronized (this) {
                // Worked example with threshold 2: errors a then b leave the buffer as a|b and the
                // caller receives a|b once; a third error c finds callback null and only appends
                // c| to the buffer.
                if (this.callback != null && count >= errorThreshold) {
                    errorMessages.append(errorMessage);
                    notifyError(this.callback, errorMessages.toString());
                    this.callback = null;

                    if (reportEnabled) {
                        OfflineReporter.reportPrepareFail(appContext, businessId, errorMessages.toString(), source);
                        RecceOfflineManager3.OfflineListener listener = RecceOfflineManager3.getListener();
                        if (listener != null) {
                            listener.onProgress(businessId, errorMessages.toString());
                        }
                    }
                } else {
                    errorMessages.append(errorMessage);
                    errorMessages.append("|");
                }
            }
        }
    }

    @Override
    public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry strategy) {
        synchronized (this) {
            if (PatchProxy.isSupport(new Object[]{path, version, strategy}, this, changeQuickRedirect, 3500450)) {
                PatchProxy.accessDispatch(new Object[]{path, version, strategy}, this, changeQuickRedirect, 3500450);
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("InternalResourceReadyCallback: onResourceReady, businessId is ");
            sb.append(businessId);
            sb.append(", path is ");
            sb.append(path);

            synchronized (this) {
                if (this.callback != null) {
                    // A ready result is delivered however many errors were buffered before it, as
                    // long as the threshold had not already been reached.
                    notifyReady(this.callback, path, version, strategy);
                    this.callback = null;
                    if (reportEnabled) {
                        OfflineReporter.reportPrepareSuccess(appContext, businessId, version, requestTime, startTime, source);
                        RecceOfflineManager3.OfflineListener listener = RecceOfflineManager3.getListener();
                        if (listener != null) {
                            listener.onUpdated(businessId, version, strategy == ResourceOrigin.ConfigEntry.PRESET);
                        }
                    }
                }
            }
        }
    }

    public final void notifyError(OfflineCallback3 callback, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{callback, errorMessage}, this, changeQuickRedirect, 11321370)) {
            PatchProxy.accessDispatch(new Object[]{callback, errorMessage}, this, changeQuickRedirect, 11321370);
            return;
        }
        if (callback == null) {
            return;
        }

        // Calls straight through on the main thread, otherwise posts a ResourceErrorTask, so the
        // caller's onError always runs on the main thread; when posted, it runs after this method
        // and the lock have been released.
        if (isMainThread()) {
            callback.onError(errorMessage);
        } else {
            mainHandler.post(ResourceErrorTask.create(callback, errorMessage));
        }
    }

    public final void notifyReady(OfflineCallback3 callback, String path, String version, ResourceOrigin.ConfigEntry strategy) {
        if (PatchProxy.isSupport(new Object[]{callback, path, version, strategy}, this, changeQuickRedirect, 5393420)) {
            PatchProxy.accessDispatch(new Object[]{callback, path, version, strategy}, this, changeQuickRedirect, 5393420);
            return;
        }
        if (callback == null) {
            return;
        }

        if (isMainThread()) {
            callback.onLoaded(path, version, strategy);
        } else {
            // The task receives path and version in the positions its constructor names businessId
            // and path, and invokeReady passes them on in the same order, so onLoaded gets path
            // then version.
            mainHandler.post(ResourceReadyNotifyTask.create(callback, path, version, strategy));
        }
    }

    /**
     * Only when reporting is enabled, sends OfflineReporter.reportPrepareStart and then the
     * listener's onComplete for this business id.
     */
    public void reportLoadFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8299398)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8299398);
            return;
        }
        if (reportEnabled) {
            OfflineReporter.reportPrepareStart(appContext, businessId, source);
            RecceOfflineManager3.OfflineListener listener = RecceOfflineManager3.getListener();
            if (listener != null) {
                listener.onComplete(businessId);
            }
        }
    }

    /**
     * Runs from ResourceErrorTask on the main handler; callback must be non-null, which
     * notifyError checks before posting.
     */
    public static void invokeError(OfflineCallback3 callback, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{callback, errorMessage}, null, changeQuickRedirect, 3268372)) {
            PatchProxy.accessDispatch(new Object[]{callback, errorMessage}, null, changeQuickRedirect, 3268372);
            return;
        }
        callback.onError(errorMessage);
    }

    public static void invokeReady(OfflineCallback3 callback, String path, String version, ResourceOrigin.ConfigEntry strategy) {
        if (PatchProxy.isSupport(new Object[]{callback, path, version, strategy}, null, changeQuickRedirect, 13221188)) {
            PatchProxy.accessDispatch(new Object[]{callback, path, version, strategy}, null, changeQuickRedirect, 13221188);
            return;
        }
        callback.onLoaded(path, version, strategy);
    }

    public final boolean isMainThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6045450)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6045450);
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Read as each error arrives, so a change made after some errors were counted applies from the
     * next error on.
     */
    public void setErrorThreshold(int errorThreshold) {
        this.errorThreshold = errorThreshold;
    }

    /**
     * Whether a cached bundle may answer; the Horn-less fetch turns it off.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Starts the load's clock now (reports measure from here).
     */
    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Must be set before an outcome arrives for that outcome's report and listener calls to
     * happen.
     */
    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
