package com.meituan.android.qcsc.business.mrn.degrade;

import com.meituan.android.qcsc.util.QcscLog;

/**
 * A fallback route that opens a page as an MRN page when its native page is degraded. The
 * subclass opens the page; the callback set for the opening hears how it ended.
 *
 * @param <T> the page's request parameters
 */
public abstract class MrnDegradeRoute<T> {

    public static final String TAG = "MrnDegradeRoute";

    public MrnDegradeCallback callback;

    /** Opens the page with params at path, reporting to callback; requestCode is the activity's. */
    public abstract void open(T params, MrnDegradeCallback callback, int requestCode, String path);

    public void setCallback(MrnDegradeCallback callback) {
        this.callback = callback;
    }

    /** Logs the failure and tells the callback once; it is cleared afterwards. */
    public void onOpenFailed(String path, T params, String reason) {
        QcscLog.log(TAG, "open failed, path = " + path + ", reason = " + reason);
        if (callback != null) {
            callback.onOpenFailed(reason);
        }
        callback = null;
    }

    public void onPageOpened() {
        QcscLog.log(TAG, "page opened");
    }
}
