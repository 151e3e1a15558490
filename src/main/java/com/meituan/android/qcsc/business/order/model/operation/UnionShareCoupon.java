/*
 * Carries a share-coupon response: a code, two image URLs, a first-order flag and a scene type.
 * Gson fills it through the SerializedName keys, and it moves between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the five fields in the same order, and CREATOR
 * uses that constructor to rebuild objects. Any new field must go into both methods at the same
 * position.
 */
package com.meituan.android.qcsc.business.order.model.operation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionShareCoupon implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("code")
    public int code;
    /**
     * The JSON key spells URL in capitals while the field uses Url; the SerializedName annotation
     * maps between them.
     */
    @SerializedName("shareImageURL")
    public String shareImageUrl;
    @SerializedName("shareButtonImageURL")
    public String shareButtonImageUrl;
    @SerializedName("firstOrder")
    public boolean firstOrder;
    @SerializedName("sceneType")
    public int sceneType;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 6164167)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 6164167);
            return;
        }
        dest.writeInt(this.code);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.shareButtonImageUrl);
        // No boolean is written here; firstOrder travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.firstOrder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sceneType);
    }

    /**
     * A no-argument constructor that leaves every field at its default, for Gson or direct
     * construction.
     */
    public UnionShareCoupon() {
    }

    public UnionShareCoupon(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10184737)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10184737);
            return;
        }
        this.code = in.readInt();
        this.shareImageUrl = in.readString();
        this.shareButtonImageUrl = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.firstOrder = in.readByte() != 0;
        this.sceneType = in.readInt();
    }

    public static final Creator<UnionShareCoupon> CREATOR = new Creator<UnionShareCoupon>() {
        @Override
        public UnionShareCoupon createFromParcel(Parcel source) {
            return new UnionShareCoupon(source);
        }

        @Override
        public UnionShareCoupon[] newArray(int size) {
            return new UnionShareCoupon[size];
        }
    };
}
