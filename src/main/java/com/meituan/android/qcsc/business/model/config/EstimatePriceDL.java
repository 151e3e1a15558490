/*
 * Carries an estimate: a jump URL, an estimate id, an int fee and two TipsBean lists stored as
 * topTips and bottomTips. Gson builds it from JSON and it is parcelled whole. PartnerDL nests one
 * inside its own parcel through writeParcelable.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EstimatePriceDL implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("skipUrl")
    public String skipUrl;
    @SerializedName("topTips")
    public List<TipsBean> topTips;
    @SerializedName("bottomTips")
    public List<TipsBean> bottomTips;
    @SerializedName("estimateId")
    public String estimateId;
    @SerializedName("aboutFee")
    public int aboutFee;

    public EstimatePriceDL() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A loaded Robust patch takes over the write and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 286350)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 286350);
        } else {
            // The parcel order (skipUrl, estimateId, aboutFee, topTips, bottomTips) differs from
            // declaration order. The Parcel constructor must follow this exact sequence, since
            // reading the two strings swapped would go unnoticed.
            dest.writeString(this.skipUrl);
            dest.writeString(this.estimateId);
            dest.writeInt(this.aboutFee);
            dest.writeTypedList(this.topTips);
            dest.writeTypedList(this.bottomTips);
        }
    }

    public EstimatePriceDL(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 16093599)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 16093599);
        } else {
            this.skipUrl = in.readString();
            this.estimateId = in.readString();
            this.aboutFee = in.readInt();
            // Each list is rebuilt item by item with TipsBean.CREATOR. A list written as null
            // comes back null, and an empty one comes back as an empty ArrayList.
            this.topTips = in.createTypedArrayList(TipsBean.CREATOR);
            this.bottomTips = in.createTypedArrayList(TipsBean.CREATOR);
        }
    }

    /**
     * Used by Android, and by readParcelable in PartnerDL, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EstimatePriceDL> CREATOR = new Parcelable.Creator<EstimatePriceDL>() {
        @Override
        public EstimatePriceDL createFromParcel(Parcel source) {
            return new EstimatePriceDL(source);
        }

        @Override
        public EstimatePriceDL[] newArray(int size) {
            return new EstimatePriceDL[size];
        }
    };
}
