package com.meituan.android.qcsc.business.order.model.trip.enterprise;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the enterprise may pay for a ride: its status and the message shown under the
 * enterprise pay choice.
 */
public class EnterpriseRuleInfo {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
}
