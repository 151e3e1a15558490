/*
 * Gson-bound record of how a staff member is bound, holding an attribute code, the linked
 * enterprise and a tip text for display.
 */
package com.meituan.android.qcsc.business.order.model.trip.enterprise;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class StaffBindInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Possible values of staffBindAttribute; Gson writes whatever integer the JSON carries, so
     * other values can occur.
     */
    public static final int ATTRIBUTE_NONE = 0;
    public static final int ATTRIBUTE_ENTERPRISE = 1;
    public static final int ATTRIBUTE_PERSONAL = 2;
    @SerializedName("staffBindAttribute")
    public int staffBindAttribute;
    @SerializedName("enterprise")
    public EnterpriseInfo enterprise;
    @SerializedName("bindTips")
    public String bindTips;
}
