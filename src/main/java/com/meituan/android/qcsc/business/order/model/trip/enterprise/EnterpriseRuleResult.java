package com.meituan.android.qcsc.business.order.model.trip.enterprise;

import com.google.gson.annotations.SerializedName;

/**
 * The result of matching a ride against the enterprise's rules; its code is a number as text.
 */
public class EnterpriseRuleResult {
    @SerializedName("code")
    public String code;
}
