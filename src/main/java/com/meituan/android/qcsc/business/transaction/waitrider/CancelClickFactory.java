package com.meituan.android.qcsc.business.transaction.waitrider;

/**
 * The wait page's map update, posted whenever what the map shows changed.
 */
final class CancelClickFactory {

    static Runnable create(WaitDriverPage page) {
        return () -> WaitDriverPage.updateMapCamera(page);
    }
}
