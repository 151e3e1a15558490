package com.meituan.android.qcsc.business.transaction.waitrider;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.TripPainter;

/**
 * Fits the wait page's map once the driver's bubble is measured.
 */
final class ConfirmClickFactory {

    static TripPainter.OnMeasuredListener create(WaitDriverPage page) {
        return (width, height) -> WaitDriverPage.fitMapToRoutesOf(page, width, height);
    }
}
