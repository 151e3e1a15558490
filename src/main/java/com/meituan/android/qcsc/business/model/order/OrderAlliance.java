/*
 * Carries a partner's logo address and short display name, filled by Gson and passed between
 * components as a Parcelable. writeToParcel writes the two strings, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 合作方信息
 */
public class OrderAlliance implements Parcelable {
    /**
     * Static field passed to the PatchProxy guards; not assigned anywhere in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 合作方的logo
    @SerializedName("logoUrl")
    public String logoUrl;

    // 合作方的简写 便于显示
    @SerializedName("shortCompanyName")
    public String shortCompanyName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If PatchProxy takes the call, nothing is written by this body.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 56238)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 56238);
            return;
        }
        // logoUrl must stay first and shortCompanyName second to match the reads in the Parcel
        // constructor. A null value in either survives the round trip as null.
        dest.writeString(this.logoUrl);
        dest.writeString(this.shortCompanyName);
    }

    /**
     * The only constructor declared here, so code outside Gson creates instances from a parcel.
     */
    public OrderAlliance(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10103031)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10103031);
            return;
        }
        this.logoUrl = in.readString();
        this.shortCompanyName = in.readString();
    }

    public static final Parcelable.Creator<OrderAlliance> CREATOR = new Parcelable.Creator<OrderAlliance>() {
        @Override
        public OrderAlliance createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor.
            return new OrderAlliance(source);
        }

        @Override
        public OrderAlliance[] newArray(int size) {
            // The slots of the returned array start as null.
            return new OrderAlliance[size];
        }
    };
}
