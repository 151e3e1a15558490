/*
 * Groups a bill's base info, fee, prepayment, driver and partner parts, set by Gson from the
 * SerializedName keys and carried between components as a Parcelable. writeToParcel and the Parcel
 * constructor go through the five fields in the same order, and CREATOR calls that constructor.
 * The reader must change along with the writer whenever a field is added or moved.
 */
package com.meituan.android.qcsc.business.order.model.bill;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderFee;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserBillInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderBase")
    public OrderBaseInfo orderBase;
    @SerializedName("orderFee")
    public OrderFee orderFee;
    @SerializedName("prePay")
    public PrePayInfo prePay;
    @SerializedName("orderDriver")
    public OrderDriverInfo orderDriver;
    @SerializedName("orderPartner")
    public OrderPartner orderPartner;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 9113677)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 9113677);
            return;
        }
        dest.writeParcelable(this.orderBase, flags);
        // orderFee goes through writeSerializable, unlike the Parcelable fields around it, so it
        // must be read back with readSerializable at the same position.
        dest.writeSerializable(this.orderFee);
        dest.writeParcelable(this.prePay, flags);
        dest.writeParcelable(this.orderDriver, flags);
        dest.writeParcelable(this.orderPartner, flags);
    }

    /**
     * A no-argument constructor that leaves all five parts null, for objects filled field by
     * field, as by Gson.
     */
    public UserBillInfo() {
    }

    public UserBillInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 11061289)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 11061289);
            return;
        }
        // Each nested Parcelable is read with this class's loader to find its CREATOR. A field
        // written as null by writeParcelable reads back as null.
        this.orderBase = in.readParcelable(getClass().getClassLoader());
        this.orderFee = (OrderFee) in.readSerializable();
        this.prePay = in.readParcelable(getClass().getClassLoader());
        this.orderDriver = in.readParcelable(getClass().getClassLoader());
        this.orderPartner = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<UserBillInfo> CREATOR = new Creator<UserBillInfo>() {
        @Override
        public UserBillInfo createFromParcel(Parcel source) {
            return new UserBillInfo(source);
        }

        @Override
        public UserBillInfo[] newArray(int size) {
            return new UserBillInfo[size];
        }
    };
}
