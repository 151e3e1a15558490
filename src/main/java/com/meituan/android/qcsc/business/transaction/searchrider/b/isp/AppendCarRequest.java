package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON body that adds the services the rider picked to the order being dispatched.
 */
public class AppendCarRequest {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("serveList")
    public List<ISPServeInfo> serveList;
}
