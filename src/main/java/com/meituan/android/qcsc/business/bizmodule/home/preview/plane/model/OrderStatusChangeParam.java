/*
 * Gson-mapped parameters for an order status change: the page it came from, whether to jump, the
 * order, driver, driver location, previous order and partner, plus several string flags. fromMrn
 * turns a JSON string into one of these objects, or returns null when there is no text.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class OrderStatusChangeParam {
    /**
     * When a patch is installed and PatchProxy.isSupport accepts a method's id, the call goes to
     * the patch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("needJump")
    public boolean needJump;

    @SerializedName("fromPage")
    public String fromPage;

    @SerializedName("orderInfo")
    public OrderBaseInfo orderInfo;

    /**
     * The JSON key "orderDriver" differs from the field name, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("orderDriver")
    public OrderDriverInfo orderDriverInfo;

    @SerializedName("driverLocationInfo")
    public DriverLocation driverLocationInfo;

    /**
     * This flag is a String, as are isFromMapPreSubmit and fromType, so callers compare text
     * rather than read a boolean.
     */
    @SerializedName("isFromOrder")
    public String isFromOrder;

    @SerializedName("preOrderInfo")
    public OrderBaseInfo preOrderInfo;

    @SerializedName("orderPartner")
    public OrderPartner orderPartner;

    @SerializedName("isFromMapPreSubmit")
    public String isFromMapPreSubmit;

    @SerializedName("fromType")
    public String fromType;

    @SerializedName("actionIdentify")
    public String actionIdentify;

    /**
     * An empty or null string gives null, not an empty object. Keys missing from the JSON leave
     * fields at false or null. Malformed JSON throws JsonSyntaxException to the caller.
     */
    public static OrderStatusChangeParam fromMrn(String mrnFeParams) throws JsonSyntaxException {
        Object[] objArr = new Object[1];
        objArr[0] = mrnFeParams;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4065739)) {
            return (OrderStatusChangeParam) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4065739);
        } else if (TextUtils.isEmpty(mrnFeParams)) {
            return null;
        } else {
            return (OrderStatusChangeParam) GsonHelper.getGson().fromJson(mrnFeParams, OrderStatusChangeParam.class);
        }
    }
}
