package com.meituan.android.qcsc.business.model.oneclicksubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The one-click submit card under the home address box: its title, the estimate of the car types
 * it would call (prices in cents) and the car types, by group. Field names are the view's.
 */
@Keep
public class OneClickSubmitInfo {

    @SerializedName("title")
    public String title;
    @SerializedName("cardType")
    public int cardType;
    @SerializedName("sceneType")
    public int sceneType;
    @SerializedName("sourceType")
    public int sourceType;
    /**
     * 0: no estimate shown, 1: no price, 2: one price, 3: a price range.
     */
    @SerializedName("estimateState")
    public int estimateState;
    @SerializedName("minEstimatePrice")
    public int minEstimatePrice;
    @SerializedName("maxEstimatePrice")
    public int maxEstimatePrice;
    @SerializedName("trailTag")
    public String trailTag;
    @SerializedName("carTypeGroups")
    public List<CarTypeGroup> carTypeGroups;

    @Keep
    public static class CarTypeGroup {
        @SerializedName("groupName")
        public String groupName;
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("carTypes")
        public List<CarType> carTypes;
    }

    @Keep
    public static class CarType {
        @SerializedName("carTypeId")
        public int carTypeId;
        @SerializedName("title")
        public String title;
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * 1: the item shows no price.
         */
        @SerializedName("priceType")
        public int priceType;
        @SerializedName("estimatePrice")
        public int estimatePrice;
    }
}
