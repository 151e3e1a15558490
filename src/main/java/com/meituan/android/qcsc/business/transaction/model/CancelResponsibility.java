/*
 * Gson model of an order's cancellation terms; each field is filled from the JSON key named in its
 * SerializedName annotation, and standard is an int code.
 */
package com.meituan.android.qcsc.business.transaction.model;

import com.google.gson.annotations.SerializedName;

public class CancelResponsibility {
    @SerializedName("freeCancelTime")
    public long freeCancelTime;
    @SerializedName("chargeResidueMSec")
    public long chargeResidueMSec;
    @SerializedName("arrivingResidueMSec")
    public long arrivingResidueMSec;
    @SerializedName("standard")
    public int standard;

    public @interface CancelFeeStandard {
    }
}
