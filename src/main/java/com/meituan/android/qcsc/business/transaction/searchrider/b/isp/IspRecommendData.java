package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The extra car services recommended while no driver has taken the order yet.
 */
public class IspRecommendData {
    @SerializedName("serveList")
    public List<ISPServeInfo> serveList;
}
