/*
 * Plain data holder that Gson fills from JSON, naming an enterprise by its numeric id and its
 * display name.
 */
package com.meituan.android.qcsc.business.order.model.trip.enterprise;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class EnterpriseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("entId")
    public int entId;
    @SerializedName("entName")
    public String entName;
}
