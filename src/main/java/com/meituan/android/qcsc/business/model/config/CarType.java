/*
 * Describes a car type with an id, display name, default-selected flag and its list of Partner
 * offers. Gson fills it from JSON, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same fields in the same order: int id,
 * string name, one flag byte, then the typed Partner list. Parcel data carries no field names, so
 * any reordering on one side silently corrupts the read.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CarType implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("carTypeId")
    public int carTypeId;
    @SerializedName("carTypeName")
    public String carTypeName;
    @SerializedName("defaultChecked")
    public boolean defaultChecked;
    @SerializedName("partners")
    public List<Partner> partners;

    public CarType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a Robust patch is loaded for this method, it replaces the body below; otherwise the
        // fields are written normally.
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 16075498)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 16075498);
        } else {
            dest.writeInt(this.carTypeId);
            dest.writeString(this.carTypeName);
            // The boolean travels as byte 1 or 0 and is read back as true for any non-zero byte.
            dest.writeByte(this.defaultChecked ? (byte) 1 : (byte) 0);
            // Each Partner is written through its own writeToParcel. A null list is written as
            // count -1, which createTypedArrayList turns back into null.
            dest.writeTypedList(this.partners);
        }
    }

    public CarType(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 4134620)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 4134620);
        } else {
            this.carTypeId = in.readInt();
            this.carTypeName = in.readString();
            this.defaultChecked = in.readByte() != 0;
            this.partners = in.createTypedArrayList(Partner.CREATOR);
        }
    }

    /**
     * Android finds this static CREATOR to rebuild CarType objects and arrays from a Parcel.
     */
    public static final Creator<CarType> CREATOR = new Creator<CarType>() {
        @Override
        public CarType createFromParcel(Parcel source) {
            return new CarType(source);
        }

        @Override
        public CarType[] newArray(int size) {
            return new CarType[size];
        }
    };
}
