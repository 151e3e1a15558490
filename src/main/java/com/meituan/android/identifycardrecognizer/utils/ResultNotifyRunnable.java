/*
 * Runnable that calls NfcIdentifyUtils.notifyTimeout with the captured flag array and listener.
 * The array is kept by reference, so notifyTimeout sees its state at run time, not at
 * construction.
 */
package com.meituan.android.identifycardrecognizer.utils;

public final class ResultNotifyRunnable implements Runnable {

    public final boolean[] resultFlags;
    public final com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener;

    public ResultNotifyRunnable(boolean[] resultFlags, com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener) {
        this.resultFlags = resultFlags;
        this.resultListener = resultListener;
    }

    /**
     * Returns the plain Runnable type, so the result can be passed to any scheduler that accepts a
     * Runnable.
     */
    public static Runnable create(boolean[] resultFlags, com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener) {
        return new ResultNotifyRunnable(resultFlags, resultListener);
    }

    @Override
    public void run() {
        NfcIdentifyUtils.notifyTimeout(resultFlags, resultListener);
    }
}
