/*
 * Wraps a single OrderInfo so it can travel in an Android Parcel. Gson fills tradeOrder from the
 * "tradeOrder" key, and writeToParcel stores it as a nested Parcelable. CREATOR rebuilds the
 * wrapper through the Parcel constructor, which reads the order back with OrderInfo's class
 * loader.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeOrderInfo implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("tradeOrder")
    public OrderInfo tradeOrder;

    public TradeOrderInfo(Parcel in) {
        // When a replacement is registered in changeQuickRedirect, PatchProxy runs it instead and
        // the field read below is skipped.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10873878)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10873878);
            return;
        }
        // Must mirror writeToParcel, which writes just this one nested value; a null tradeOrder
        // written there comes back as null here.
        tradeOrder = in.readParcelable(OrderInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 8223083)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 8223083);
            return;
        }
        // The flags are handed on unchanged to the nested OrderInfo's own writeToParcel.
        dest.writeParcelable(tradeOrder, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TradeOrderInfo> CREATOR = new Creator<TradeOrderInfo>() {
        @Override
        public TradeOrderInfo createFromParcel(Parcel in) {
            return new TradeOrderInfo(in);
        }

        @Override
        public TradeOrderInfo[] newArray(int size) {
            return new TradeOrderInfo[size];
        }
    };
}
