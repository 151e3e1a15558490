/*
 * Address record shared across the address code, with an equals that matches addresses by type and
 * city, then by area or by text and coordinates, and a validity check on text and coordinates.
 * toString renders the object as JSON through the shared Gson instance, using the SerializedName
 * keys, and falls back to empty text if that throws.
 */
package com.sankuai.meituan.address;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.AppConstants;

import java.util.List;

@Keep
public class PTAddressInfo {
    /**
     * Tolerance in degrees for coordinate checks; a coordinate counts as zero, and two coordinates
     * as equal, when they differ by no more than this.
     */
    public final static float DOUBLE_ACCURACY = 0.000001f;

    public String cityName = "";

    public String areaName = "";

    public String businessAreaId = "";

    public String businessAreaName = "";

    public String address = "";

    public int addressType = 0;

    public long cityId;

    public boolean fromLocate;

    public float accuracy;

    public long areaId;

    public PTAddressSource sourceType = PTAddressSource.SOURCE_TYPE_USER_CHOOSE;

    public static final String CHANNEL_PT = "pt";

    public String channel = "";

    @SerializedName("id")
    public long addressId;

    public AddressTag addressTag;

    /**
     * 加密后的地址id
     */
    @SerializedName("encryptId")
    public String addressEncrypId;


    public List<JsonObject> addressTagList;

    public String categoryMappingType;

    public String mapCategory;

    public String name;

    /**
     * 门牌号
     */
    public String houseNumber;

    public double latitude;

    public double longitude;

    @Nullable
    public LocationInfo locationInfo;

    public long createTime;

    public String mtPoiId;

    public int changeType;

    @Nullable
    public METSceneInfo sceneInfo;

    public String extraData;

    public String gender;

    public String phone;

    public String regeoDetail;

    @Keep
    public static class LocationInfo {
        public String formattedDetailId;

        public LocationInfo() {
            formattedDetailId = "";
        }
    }

    @Keep
    public static class AddressTag {
        public int tagId;
        public String tagName;
    }

    /**
     * 比较两个地址是否相同
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // The class check comes first, so a subclass instance never equals a PTAddressInfo.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (this == other) {
            return true;
        }

        /**
         * 1. addressType
         * 2. cityId
         * 3. 区域类型比较 areaId
         * 4. address、lat、lng
         */
        PTAddressInfo another = (PTAddressInfo) other;
        if (another.addressType != this.addressType) {
            return false;
        }

        // A cityId of 0 or less makes any two distinct instances unequal, even when every other
        // field matches.
        if (another.cityId <= 0 || this.cityId <= 0 || another.cityId != this.cityId) {
            return false;
        }

        // 该类型只需类型和城市一致
        if (AddressTypeHelper.isCityLevelType(addressType)) {
            return true;
        }

        // 区域类型按 areaId 比较
        if (AddressTypeHelper.isAreaType(another.addressType)) {
            // The types are already equal here, so checking either object's type gives the same
            // answer.
            return another.areaId == this.areaId;
        }

        // 基础比较：address、lat、lng
        if (TextUtils.isEmpty(another.address) || !TextUtils.equals(another.address, this.address)) {
            return false;
        }
        if (Math.abs(another.latitude - this.latitude) > DOUBLE_ACCURACY
                || Math.abs(another.longitude - this.longitude) > DOUBLE_ACCURACY) {
            return false;
        }

        return true;
    }

    /**
     * 判断地址是否有效
     */
    public boolean isValidAddress() {
        // A latitude or longitude of exactly 0 fails, so a point on the equator or prime meridian
        // counts as invalid; latitude 0.0000005 also fails because it lies within DOUBLE_ACCURACY.
        return !TextUtils.isEmpty(address)
                && Math.abs(latitude) > DOUBLE_ACCURACY
                && Math.abs(longitude) > DOUBLE_ACCURACY;
    }

    public String toString() {
        try {
            return AppConstants.GSON_INSTANCE.toJson(this);
        } catch (final Exception e) {
        }
        return "";
    }
}
