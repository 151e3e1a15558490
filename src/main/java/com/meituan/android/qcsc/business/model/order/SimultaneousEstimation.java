/*
 * Models one coupon in a simultaneous estimate. Gson fills it from JSON through the SerializedName
 * keys, and Android passes it between components as a Parcelable. toMap flattens most fields into
 * a HashMap keyed like the JSON. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must agree on one field order. toMap, writeToParcel and the Parcel constructor first
 * ask PatchProxy whether a redirect is registered for them; if so, they return its dispatch result
 * and skip their own body.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimultaneousEstimation implements Parcelable {
    /**
     * Static and shared by all instances; every PatchProxy check in this class passes it along
     * with that method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 卡券id
    @SerializedName("couponId")
    public String couponId;
    // 卡券类型
    @SerializedName("type")
    public int type;
    // 抵扣金额
    @SerializedName("discount")
    public int discount;
    // 可抵扣的金额
    @SerializedName("privilegeMax")
    public int privilegeMax;
    // 价格门槛
    @SerializedName("theshold")
    public int threshold;
    @SerializedName("privilegeMaxTips")
    public String privilegeMaxTips;
    /**
     * Stays null when the JSON key is absent, and it is parceled as null too.
     */
    @SerializedName("privilegeMaxParams")
    public List<String> privilegeMaxParams;

    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7509270)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7509270);
        }
        // Keys mirror the JSON names, so threshold goes in under "theshold". The map holds type,
        // couponId, discount, theshold, privilegeMaxParams and privilegeMaxTips; privilegeMax has
        // no key here. Null fields are stored as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("couponId", couponId);
        map.put("discount", discount);
        map.put("theshold", threshold);
        map.put("privilegeMaxParams", privilegeMaxParams);
        map.put("privilegeMaxTips", privilegeMaxTips);
        return map;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 6803117)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 6803117);
            return;
        }
        // This order is the wire format: couponId, then the ints type, discount, privilegeMax and
        // threshold, then privilegeMaxTips and the list. A new field must take the same position
        // here and in the Parcel constructor.
        parcel.writeString(couponId);
        parcel.writeInt(type);
        parcel.writeInt(discount);
        parcel.writeInt(privilegeMax);
        parcel.writeInt(threshold);
        parcel.writeString(privilegeMaxTips);
        parcel.writeStringList(privilegeMaxParams);
    }

    public static final Creator<SimultaneousEstimation> CREATOR = new Creator<SimultaneousEstimation>() {
        @Override
        public SimultaneousEstimation createFromParcel(Parcel parcel) {
            return new SimultaneousEstimation(parcel);
        }

        @Override
        public SimultaneousEstimation[] newArray(int size) {
            return new SimultaneousEstimation[size];
        }
    };

    public SimultaneousEstimation(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 5038315)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 5038315);
            return;
        }
        // Reads in exactly the write order. Swapping two reads, such as discount and privilegeMax,
        // would silently exchange their values.
        couponId = parcel.readString();
        type = parcel.readInt();
        discount = parcel.readInt();
        privilegeMax = parcel.readInt();
        threshold = parcel.readInt();
        privilegeMaxTips = parcel.readString();
        // Gives null if a null list was written, otherwise a new ArrayList of the strings.
        privilegeMaxParams = parcel.createStringArrayList();
    }
}
