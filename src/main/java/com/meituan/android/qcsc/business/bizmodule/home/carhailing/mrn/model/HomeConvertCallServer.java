/*
 * Carries the values of a call-on-behalf form between MRN and native code. It travels either as
 * JSON, through the Gson name on each field, or as an Android Parcel. writeToParcel and the Parcel
 * constructor must stay mirror images: eight values in the order int, int, long, int, long,
 * String, String, long. Parcel reads are positional, so any shift misassigns every later field.
 * CREATOR is what the platform uses to rebuild instances from a Parcel.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>为某人代叫表单需要跳转MRN回传信息</p>
 * <p>注意: ⚠️这是一个在MRN和Native之间传递的对象类，所以必须混淆保护⚠️</p>
 */
@Keep
public class HomeConvertCallServer implements Parcelable {
    /**
     * Redirect handle checked by the PatchProxy guards. When isSupport accepts it for a method,
     * accessDispatch does that method's work and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("serveType")
    public int serveType;
    @SerializedName("callForType")
    public int callForType;
    @SerializedName("reserveTime")
    public long reserveTime;
    @SerializedName("businessType")
    public int businessType;
    @SerializedName("callForOtherReserveTime")
    public long callForOtherReserveTime;
    @SerializedName("callForOtherName")
    public String callForOtherName;
    @SerializedName("callForOtherPhone")
    public String callForOtherPhone;
    @SerializedName("timestamp")
    public long timestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 14834359)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 14834359);
            return;
        }
        // This write order is the wire format, and the Parcel constructor reads in exactly this
        // sequence. A null name or phone is written by writeString as null and read back as null.
        dest.writeInt(serveType);
        dest.writeInt(callForType);
        dest.writeLong(reserveTime);
        dest.writeInt(businessType);
        dest.writeLong(callForOtherReserveTime);
        dest.writeString(callForOtherName);
        dest.writeString(callForOtherPhone);
        dest.writeLong(timestamp);
    }

    /**
     * Required by Parcelable. createFromParcel expects a Parcel holding data written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<HomeConvertCallServer> CREATOR = new Parcelable.Creator<HomeConvertCallServer>() {
        @Override
        public HomeConvertCallServer createFromParcel(Parcel in) {
            return new HomeConvertCallServer(in);
        }

        @Override
        public HomeConvertCallServer[] newArray(int size) {
            return new HomeConvertCallServer[size];
        }
    };

    /**
     * Leaves every number at zero and both strings null. Gson or the caller fills the public
     * fields directly.
     */
    public HomeConvertCallServer() {
    }

    public HomeConvertCallServer(Parcel dest) {
        if (PatchProxy.isSupport(new Object[]{dest}, this, changeQuickRedirect, 14311561)) {
            PatchProxy.accessDispatch(new Object[]{dest}, this, changeQuickRedirect, 14311561);
            return;
        }
        // Reads must follow writeToParcel's order exactly. For example, swapping reserveTime and
        // businessType would read part of a long into an int and shift every later value.
        serveType = dest.readInt();
        callForType = dest.readInt();
        reserveTime = dest.readLong();
        businessType = dest.readInt();
        callForOtherReserveTime = dest.readLong();
        callForOtherName = dest.readString();
        callForOtherPhone = dest.readString();
        timestamp = dest.readLong();

    }
}
