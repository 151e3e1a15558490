/*
 * Gson model pairing an estimate id with a partner car type id, read from the JSON keys
 * "estimateId" and "partnerCarTypeId". toString renders both fields.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PartnerCarTypeAndEstimate {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("estimateId")
    public String estimateId;
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1950599)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1950599);
        }
        // Only estimateId is quoted. A missing id prints as 'null' inside the quotes, and an unset
        // car type shows 0.
        return "PartnerCarTypeAndEstimateIdBean{partnerCarTypeId=" + this.partnerCarTypeId + ", estimateId='" + this.estimateId + "'}";
    }
}
