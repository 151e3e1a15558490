/*
 * Coupon details of an order, filled from JSON through the SerializedName keys and passed between
 * Android components as a Parcelable. Only couponId, reduce, realReduce, comment and type are
 * written to a Parcel, in that order. businessType and poiShow are not written, so a copy rebuilt
 * by CREATOR has them as 0 and null.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderCouponInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_ONE= 1;
    public static final int TYPE_TWO= 2;

    @SerializedName("couponId")
    public String couponId;

    @SerializedName("comment")
    public String comment;

    @SerializedName("reduce")
    public int reduce;

    @SerializedName("realReduce")
    public int realReduce;

    @SerializedName("type")
    public int type;

    /**
     * Gson matches this field on the annotation value couponBusinessType, not on the field name.
     */
    @SerializedName("couponBusinessType")
    public int businessType;

    @SerializedName("poiShow")
    public String poiShow;

    /**
     * Returns true only for a non-null, non-empty poiShow, so it is always false on an instance
     * rebuilt from a Parcel.
     */
    public final boolean hasPoiShow() {
        return !TextUtils.isEmpty(poiShow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor, because a Parcel is
        // read back by position, not by name.
        parcel.writeString(this.couponId);
        parcel.writeInt(this.reduce);
        parcel.writeInt(this.realReduce);
        parcel.writeString(this.comment);
        parcel.writeInt(this.type);
    }

    public OrderCouponInfo() {
    }

    public OrderCouponInfo(Parcel parcel) {
        this.couponId = parcel.readString();
        this.reduce = parcel.readInt();
        this.realReduce = parcel.readInt();
        this.comment = parcel.readString();
        this.type = parcel.readInt();
    }

    public static final Creator<OrderCouponInfo> CREATOR = new Creator<OrderCouponInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final OrderCouponInfo createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ca8f92d3648c77428c4afcd58192adaf", 4611686018427387904L)) {
                return (OrderCouponInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ca8f92d3648c77428c4afcd58192adaf");
            }
            return new OrderCouponInfo(in);
        }

        @Override
        public final OrderCouponInfo[] newArray(int size) {
            return new OrderCouponInfo[size];
        }
    };
}
