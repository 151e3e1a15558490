/*
 * Plain data holder with no behavior: three fields without SerializedName, so Gson uses the field
 * names as keys, plus userBillInfo under its annotated key.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.bill.UserBillInfo;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class SearchDriverParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int fromType;
    public int isNewUser;
    public String isFormSubmitOrder;

    @SerializedName("userBillInfo")
    public UserBillInfo userBillInfo;
}
