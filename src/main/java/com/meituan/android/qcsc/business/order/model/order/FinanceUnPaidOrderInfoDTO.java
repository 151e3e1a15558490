/*
 * Describes a user's unpaid orders: a count, a flag for the max-limit check, the total amount and
 * a URL. Gson fills it through the SerializedName keys, and it moves between components as a
 * Parcelable. The Parcel constructor reads the int, the byte flag, the long and the string in the
 * order writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FinanceUnPaidOrderInfoDTO implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("unPaidOrderCount")
    public int unPaidOrderCount;
    @SerializedName("hasReachedMaxLimit")
    public boolean hasReachedMaxLimit;
    @SerializedName("totalUnPaidAmount")
    public long totalUnPaidAmount;
    @SerializedName("url")
    public String url;

    public FinanceUnPaidOrderInfoDTO(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 13163150)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 13163150);
            return;
        }
        this.unPaidOrderCount = in.readInt();
        // The flag travels as one byte; any non-zero byte reads back as true.
        this.hasReachedMaxLimit = in.readByte() != 0;
        // The total is a long, so readLong must pair with writeLong here; reading an int would
        // leave the url read misaligned.
        this.totalUnPaidAmount = in.readLong();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 4941503)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 4941503);
            return;
        }
        dest.writeInt(this.unPaidOrderCount);
        // true is written as 1 and false as 0, which the reader turns back with a non-zero check.
        dest.writeByte((byte) (this.hasReachedMaxLimit ? 1 : 0));
        dest.writeLong(this.totalUnPaidAmount);
        dest.writeString(this.url);
    }

    public static final Creator<FinanceUnPaidOrderInfoDTO> CREATOR = new Creator<FinanceUnPaidOrderInfoDTO>() {
        @Override
        public FinanceUnPaidOrderInfoDTO createFromParcel(Parcel source) {
            return new FinanceUnPaidOrderInfoDTO(source);
        }

        @Override
        public FinanceUnPaidOrderInfoDTO[] newArray(int size) {
            return new FinanceUnPaidOrderInfoDTO[size];
        }
    };
}
