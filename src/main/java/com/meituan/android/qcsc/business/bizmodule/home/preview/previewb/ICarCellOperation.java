package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

/**
 * What a car cell reports: a cell picked, or the cells put back to their normal state.
 */
public interface ICarCellOperation {
    void onCellSelected(CarTypeContainer.CarTypeItem carTypeItem);

    void onCellReset();

    /**
     * A downward fling on the all-car list while it is scrolled to the top; the pages have none.
     */
    default void onSwipeDown() {
    }
}
