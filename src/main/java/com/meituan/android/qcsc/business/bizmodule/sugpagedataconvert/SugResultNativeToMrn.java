/*
 * Gson entity sent to MRN describing one Sug result; each field is mapped by @SerializedName to
 * the JSON key shown beside it. @Keep stops code shrinking from removing or renaming the class and
 * its fields, which reflective serialization relies on. The constructor sets isNativeSugPage to
 * true, so every instance it builds carries that flag unless it is changed afterwards. Numeric
 * fields are primitives and default to 0 when not set, while string fields default to null.
 */
package com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 传给MRN的Sug结果实体
 */
@Keep
public class SugResultNativeToMrn {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否从本地（Native） Sug页面跳转回来的数据
     */
    @SerializedName(SugPageConstants.KEY_IS_NATIVE_SUG_PAGE)
    public boolean isNativeSugPage;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("poiId")
    public String poiId;

    /**
     * lat and lng are plain doubles, so an unset coordinate reads as 0 rather than null.
     */
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("distance")
    public String distance;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("address")
    public String address;

    /**
     * type and resultStrategy are ints and default to 0 when never assigned.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("poiSource")
    public String poiSource;

    @SerializedName("source")
    public String source;

    @SerializedName("sourceStr")
    public String sourceStr;

    @SerializedName("iconType")
    public String iconType;

    @SerializedName("resultStrategy")
    public int resultStrategy;

    @SerializedName("category")
    public String category;

    @SerializedName("endPointType")
    public String endPointType;

    public SugResultNativeToMrn() {
        // When PatchProxy reports support, the constructor body is skipped and isNativeSugPage
        // stays false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16437274)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16437274);
            return;
        }
        // Gson uses this no-arg constructor when present, so JSON without the key still yields
        // true, and only an explicit false in the input overrides it.
        this.isNativeSugPage = true;
    }
}
