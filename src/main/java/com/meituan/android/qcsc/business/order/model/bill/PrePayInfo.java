/*
 * Holds prepayment data for an order, filled by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor reads orderId, prePayFee,
 * payStatus and prePayStatus in exactly the order writeToParcel writes them, and CREATOR links the
 * two. Changing the order on one side without the other shifts every later field.
 */
package com.meituan.android.qcsc.business.order.model.bill;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrePayInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;

    public static final int PAY_STATUS_UNPAID = 0;
    public static final int PAY_STATUS_PAID = 1;
    public static final int PAY_STATUS_REFUNDED = 2;

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("prePayFee")
    public int prePayFee;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("prePayStatus")
    public int prePayStatus;

    /**
     * This is the only constructor declared; rebuilding an object from a Parcel goes through it
     * via CREATOR.
     */
    public PrePayInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 1280743)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 1280743);
            return;
        }
        // The string comes first, then three ints, in the same order as writeToParcel.
        this.orderId = in.readString();
        this.prePayFee = in.readInt();
        this.payStatus = in.readInt();
        this.prePayStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 12534146)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 12534146);
            return;
        }
        dest.writeString(this.orderId);
        dest.writeInt(this.prePayFee);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.prePayStatus);
    }

    public static final Creator<PrePayInfo> CREATOR = new Creator<PrePayInfo>() {
        @Override
        public PrePayInfo createFromParcel(Parcel source) {
            return new PrePayInfo(source);
        }

        @Override
        public PrePayInfo[] newArray(int size) {
            return new PrePayInfo[size];
        }
    };

}
