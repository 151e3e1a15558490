/*
 * Holds a snapshot of an order for location reporting, copied field by field from OrderBaseInfo.
 * It carries Gson names for JSON and Android Parcelable support so it can be written to a Parcel
 * and read back. The OrderBaseInfo constructor fills nine fields, and writeToParcel and the Parcel
 * constructor must handle those same fields in the same order.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;

public class LocationReportOrderInfo implements Parcelable {
    /**
     * Lets the Android framework rebuild instances from a Parcel through the Parcel constructor
     * and allocate typed arrays of them.
     */
    public static final Creator<LocationReportOrderInfo> CREATOR = new Creator<LocationReportOrderInfo>() {
        @Override
        public LocationReportOrderInfo createFromParcel(Parcel source) {
            return new LocationReportOrderInfo(source);
        }

        @Override
        public LocationReportOrderInfo[] newArray(int size) {
            return new LocationReportOrderInfo[size];
        }
    };
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("cancelTime")
    public long cancelTime;
    @SerializedName("nowTime")
    public long nowTime;
    @SerializedName("reserveType")
    public int reserveType;
    @SerializedName("reserveTime")
    public long reserveTime;
    @SerializedName(value = "serviceStarted")
    public int serviceStarted;
    @SerializedName(value = "completeTime")
    public long completeTime;
    /**
     * A null OrderBaseInfo leaves every field at its Java default: a null orderId and zero for all
     * numbers.
     */
    public LocationReportOrderInfo(OrderBaseInfo orderBaseInfo) {
        if (null != orderBaseInfo) {
            orderId = orderBaseInfo.orderId;
            orderStatus = orderBaseInfo.orderStatus;
            createTime = orderBaseInfo.createTime;
            cancelTime = orderBaseInfo.cancelTime;
            nowTime = orderBaseInfo.nowTime;
            reserveType = orderBaseInfo.reserveType;
            reserveTime = orderBaseInfo.reserveTime;
            serviceStarted = orderBaseInfo.serviceStarted;
            completeTime = orderBaseInfo.completeTime;
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; adding or
        // moving a field on only one side would shift every later value.
        dest.writeString(this.orderId);
        dest.writeInt(this.orderStatus);
        dest.writeLong(this.createTime);
        dest.writeLong(this.cancelTime);
        dest.writeLong(this.nowTime);
        dest.writeInt(this.reserveType);
        dest.writeLong(this.reserveTime);
        dest.writeInt(this.serviceStarted);
        dest.writeLong(this.completeTime);
    }

    /**
     * Reads the fields in the sequence writeToParcel wrote them; a string first, then ints and
     * longs in alternating groups.
     */
    public LocationReportOrderInfo(Parcel in) {
        this.orderId = in.readString();
        this.orderStatus = in.readInt();
        this.createTime = in.readLong();
        this.cancelTime = in.readLong();
        this.nowTime = in.readLong();
        this.reserveType = in.readInt();
        this.reserveTime = in.readLong();
        this.serviceStarted = in.readInt();
        this.completeTime = in.readLong();
    }
}
