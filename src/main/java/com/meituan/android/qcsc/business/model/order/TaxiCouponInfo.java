/*
 * The same coupon shape as the simultaneous-estimate coupon, without the parameter list. It is
 * filled from JSON by SerializedName keys, flattened by toMap into a map keyed like the JSON, and
 * parceled. writeToParcel and the Parcel constructor share one fixed field order. Each of those
 * three methods defers to PatchProxy when it reports a redirect.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TaxiCouponInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("couponId")
    public String couponId;
    @SerializedName("type")
    public int type;
    @SerializedName("discount")
    public int discount;
    @SerializedName("privilegeMax")
    public int privilegeMax;
    @SerializedName("theshold")
    public int threshold;
    @SerializedName("privilegeMaxTips")
    public String privilegeMaxTips;

    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9501540)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9501540);
        }
        // All six fields are put here, privilegeMax included. The JSON spelling is reused, so
        // threshold is stored under "theshold".
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("couponId", couponId);
        map.put("discount", discount);
        map.put("theshold", threshold);
        map.put("privilegeMax", privilegeMax);
        map.put("privilegeMaxTips", privilegeMaxTips);
        return map;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 13859024)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 13859024);
            return;
        }
        // Writes couponId, type, discount, privilegeMax, threshold, privilegeMaxTips; the Parcel
        // constructor must read them in this same sequence.
        parcel.writeString(couponId);
        parcel.writeInt(type);
        parcel.writeInt(discount);
        parcel.writeInt(privilegeMax);
        parcel.writeInt(threshold);
        parcel.writeString(privilegeMaxTips);
    }

    public static final Creator<TaxiCouponInfo> CREATOR = new Creator<TaxiCouponInfo>() {
        @Override
        public TaxiCouponInfo createFromParcel(Parcel parcel) {
            return new TaxiCouponInfo(parcel);
        }

        @Override
        public TaxiCouponInfo[] newArray(int size) {
            // The new array's slots start null; the Parcelable machinery fills them afterwards.
            return new TaxiCouponInfo[size];
        }
    };

    public TaxiCouponInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 11572038)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 11572038);
            return;
        }
        // Reads two strings around four ints in the write order; a null string written comes back
        // as null.
        couponId = parcel.readString();
        type = parcel.readInt();
        discount = parcel.readInt();
        privilegeMax = parcel.readInt();
        threshold = parcel.readInt();
        privilegeMaxTips = parcel.readString();
    }
}
