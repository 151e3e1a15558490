/*
 * Holds one order's driver and vehicle details. Gson fills the fields from JSON using the
 * SerializedName keys, and the class is Parcelable so instances can pass between Android
 * components. writeToParcel writes the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. Both parcel methods first offer
 * the call to PatchProxy through changeQuickRedirect. The closed flag is only set by markClosed,
 * and together with finish it decides isPhoneAvailable.
 */
package com.meituan.android.qcsc.business.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.order.OrderAlliance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderDriverInfo implements Parcelable {

    /**
     * Shared by every instance; the two parcel methods pass it to PatchProxy.isSupport to decide
     * whether their own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 1;

    public static final int TYPE_THIRD = 2;

    public static final int TYPE_FOURTH = 3;

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;


    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("driverId")
    public long driverId;

    @SerializedName("name")
    public String driverName;

    @SerializedName("avatar")
    public String avatarUrl;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("carColor")
    public String carColor;

    @SerializedName("carType")
    public String carType;

    @SerializedName("lpn")
    public String licensePlate;

    @SerializedName("firstLpn")
    public String firstLicensePlate;

    @SerializedName("lastLpn")
    public String lastLicensePlate;

    @SerializedName("hideCount")
    public int hideCount;

    @SerializedName("finish")
    public int finish;

    @SerializedName("canPhone")
    public int canPhone;

    public boolean closed;

    @SerializedName("lpnType")
    public int lpnType;
    @SerializedName("phoneCloseReason")
    public int phoneCloseReason;

    @SerializedName("franchiseDriver")
    public boolean franchiseDriver;

    @SerializedName("franchiseeOpen")
    public boolean franchiseeOpen;

    @SerializedName("franchiseeInfo")
    public OrderAlliance franchiseeInfo;

    @SerializedName("honour")
    public String honour;

    @SerializedName("carColorUrl")
    public String carColorUrl;

    @SerializedName("displayCertificate")
    public int displayCertificate;

    @SerializedName("supportVirtualPhone")
    public int supportVirtualPhone;

    @SerializedName("carColorUrlOfMap")
    public String carColorUrlOfMap;

    public int extraFlag;

    /**
     * Used for Gson and plain creation; every field starts at its Java default of 0, false or
     * null.
     */
    public OrderDriverInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special content such as file descriptors is declared for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports a redirect for this method id, the whole write is handed to
        // accessDispatch and nothing in the else branch runs.
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 1529396)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 1529396);
        } else {
            // This sequence is the wire format: the Parcel constructor reads the same fields, with
            // matching types, in the same order. Adding or moving a field on only one side shifts
            // every later read.
            dest.writeString(this.orderId);
            dest.writeInt(this.bizType);
            dest.writeString(this.companyName);
            dest.writeLong(this.driverId);
            dest.writeString(this.driverName);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.mobile);
            dest.writeString(this.carColor);
            dest.writeString(this.carType);
            dest.writeString(this.licensePlate);
            dest.writeString(this.firstLicensePlate);
            dest.writeString(this.lastLicensePlate);
            dest.writeInt(this.hideCount);
            dest.writeInt(this.finish);
            dest.writeInt(this.canPhone);
            // Booleans are written as a single byte of 1 or 0, and the constructor treats any
            // nonzero byte as true.
            dest.writeByte((byte) (this.closed ? 1 : 0));
            dest.writeInt(this.lpnType);
            dest.writeByte((byte) (this.franchiseDriver ? 1 : 0));
            dest.writeByte((byte) (this.franchiseeOpen ? 1 : 0));
            // A null franchiseeInfo is allowed; writeParcelable records it as null and
            // readParcelable then returns null.
            dest.writeParcelable(this.franchiseeInfo, flags);
            dest.writeString(this.honour);
            dest.writeString(this.carColorUrl);
            // phoneCloseReason is written to the Parcel here and read back in the same position.
            dest.writeInt(this.phoneCloseReason);
            dest.writeInt(this.displayCertificate);
            dest.writeInt(this.supportVirtualPhone);
            dest.writeString(this.carColorUrlOfMap);
        }
    }

    public OrderDriverInfo(Parcel in) {
        // Same redirect check as in writeToParcel; when it dispatches, the constructor returns
        // before reading anything, so the fields keep their defaults.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 6318647)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 6318647);
            return;
        }
        this.orderId = in.readString();
        this.bizType = in.readInt();
        this.companyName = in.readString();
        this.driverId = in.readLong();
        this.driverName = in.readString();
        this.avatarUrl = in.readString();
        this.mobile = in.readString();
        this.carColor = in.readString();
        this.carType = in.readString();
        this.licensePlate = in.readString();
        this.firstLicensePlate = in.readString();
        this.lastLicensePlate = in.readString();
        this.hideCount = in.readInt();
        this.finish = in.readInt();
        this.canPhone = in.readInt();
        this.closed = in.readByte() != 0;
        this.lpnType = in.readInt();
        this.franchiseDriver = in.readByte() != 0;
        this.franchiseeOpen = in.readByte() != 0;
        // Uses this class's loader to resolve the OrderAlliance class recorded in the parcel.
        this.franchiseeInfo = (OrderAlliance) in.readParcelable(getClass().getClassLoader());
        this.honour = in.readString();
        this.carColorUrl = in.readString();
        this.phoneCloseReason = in.readInt();
        this.displayCertificate = in.readInt();
        this.supportVirtualPhone = in.readInt();
        this.carColorUrlOfMap = in.readString();
    }



    /**
     * Nothing in this class resets closed to false, so after this call isPhoneAvailable returns
     * false for this instance.
     */
    public void markClosed(){
        this.closed = true;
    }

    public boolean isPhoneAvailable(){
        // For example, finish 1 with closed false gives true, while finish 0 or a negative value,
        // or any call after markClosed, gives false. canPhone plays no part in this result.
        return !closed && this.finish > 0;
    }

    /**
     * Android reads this static field to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array whose entries are all null.
     */
    public static final Creator<OrderDriverInfo> CREATOR = new Creator<OrderDriverInfo>() {
        @Override
        public OrderDriverInfo createFromParcel(Parcel in) {
            return new OrderDriverInfo(in);
        }

        @Override
        public OrderDriverInfo[] newArray(int size) {
            return new OrderDriverInfo[size];
        }
    };

}
