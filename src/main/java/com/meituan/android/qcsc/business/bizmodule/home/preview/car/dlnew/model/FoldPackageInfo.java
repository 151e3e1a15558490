package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One folded package of car types in the preview list: its titles, the icons of the cars it
 * holds, the estimate and the discount shown on it. All fields come straight from Gson.
 */
@Keep
public class FoldPackageInfo {
    @SerializedName("bubbleId")
    public String bubbleId;
    @SerializedName("recommendId")
    public String recommendId;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("carIconUrls")
    public List<String> carIconUrls;
    @SerializedName("partnerCarTypes")
    public List<String> partnerCarTypes;
    @SerializedName("estimateStatus")
    public int estimateStatus;
    @SerializedName("estimatePrice")
    public String estimatePrice;
    @SerializedName("estimatePriceInfo")
    public LogoutSaleInfo estimatePriceInfo;
    @SerializedName("discountPackage")
    public boolean discountPackage;
    @SerializedName("discountAmount")
    public String discountAmount;
    @SerializedName("includeDiscountedText")
    public String includeDiscountedText;
    @SerializedName("includesDiscountedCar")
    public boolean includesDiscountedCar;
    @SerializedName("selectedCarCount")
    public int selectedCarCount;
    @SerializedName("checked")
    public boolean checked;
    @SerializedName("showAllCarTitle")
    public boolean showAllCarTitle;
    @SerializedName("showTitleBackground")
    public boolean showTitleBackground;
    @SerializedName("label")
    public Label label;
}
