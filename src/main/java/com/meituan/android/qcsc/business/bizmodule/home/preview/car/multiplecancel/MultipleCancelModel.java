package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

/**
 * The data of the multi-order cancel flow.
 */
public class MultipleCancelModel {

    /** The body of the request that submits the cancel reasons. */
    public static class CancelReasonRequest {
    }
}
