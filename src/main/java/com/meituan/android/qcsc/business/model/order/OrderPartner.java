/*
 * Describes the partner serving an order, with its partner car type, car type and product type.
 * Each is an int id paired with a name string, and the partner also has an icon string; Gson fills
 * them and the class passes between components as a Parcelable. writeToParcel writes the ints and
 * strings in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads the same
 * sequence back.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: order合作方
 */

public class OrderPartner implements Parcelable {
    /**
     * Static field that the PatchProxy guards below receive; the class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("partnerId")
    public int partnerId;

    @SerializedName("partnerName")
    public String partnerName;

    @SerializedName("partnerIcon")
    public String partnerIcon;

    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    @SerializedName("partnerCarTypeName")
    public String partnerCarTypeName;

    @SerializedName("carTypeId")
    public int carTypeId;

    @SerializedName("carTypeName")
    public String carTypeName;

    @SerializedName("productTypeId")
    public int productTypeId;

    @SerializedName("productTypeName")
    public String productTypeName;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A call accepted by PatchProxy.isSupport is dispatched through accessDispatch and nothing
        // is written here.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 651777)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 651777);
            return;
        }
        // The sequence is int, string, string, int, string, int, string, int, string. Reading
        // partnerName before partnerId, for example, would read partnerId's int as the string's
        // length and misplace every later field.
        dest.writeInt(this.partnerId);
        dest.writeString(this.partnerName);
        dest.writeString(this.partnerIcon);
        dest.writeInt(this.partnerCarTypeId);
        dest.writeString(this.partnerCarTypeName);
        dest.writeInt(this.carTypeId);
        dest.writeString(this.carTypeName);
        dest.writeInt(this.productTypeId);
        dest.writeString(this.productTypeName);
    }

    /**
     * The only constructor declared here; it reads the nine values in writeToParcel's order, with
     * null strings restored as null.
     */
    public OrderPartner(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16262527)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16262527);
            return;
        }
        this.partnerId = in.readInt();
        this.partnerName = in.readString();
        this.partnerIcon = in.readString();
        this.partnerCarTypeId = in.readInt();
        this.partnerCarTypeName = in.readString();
        this.carTypeId = in.readInt();
        this.carTypeName = in.readString();
        this.productTypeId = in.readInt();
        this.productTypeName = in.readString();
    }

    public static final Parcelable.Creator<OrderPartner> CREATOR = new Parcelable.Creator<OrderPartner>() {
        @Override
        public OrderPartner createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor.
            return new OrderPartner(source);
        }

        @Override
        public OrderPartner[] newArray(int size) {
            // Each slot of the new array is null.
            return new OrderPartner[size];
        }
    };
}
