package com.meituan.android.qcsc.business.operation.unit.mainprocess;

/**
 * The operation banner of the trip pages, as its content's source drives it.
 */
public interface OperationBannerContract {

    /** Shows the order's status text in the tip row; an empty text leaves the banner. */
    void showStatusText(String statusText);

    void hideBannerImageAndText();

    void hideQuestionnaire();
}
