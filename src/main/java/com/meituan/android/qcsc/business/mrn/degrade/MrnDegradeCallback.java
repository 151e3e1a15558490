package com.meituan.android.qcsc.business.mrn.degrade;

/**
 * Told how a page opened through a fallback MRN route ended.
 */
public interface MrnDegradeCallback {

    /** The page returned result (a JSON string). */
    void onResult(String result);

    /** The page was closed without a result. */
    void onCancel();

    /** The page could not be opened, for reason. */
    void onOpenFailed(String reason);
}
