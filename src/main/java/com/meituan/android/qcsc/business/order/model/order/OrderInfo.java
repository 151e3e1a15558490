/*
 * Holds a compact order record that Gson fills from JSON and that can be passed across Android
 * Parcels. The copy constructor clones only the order's identity, status and timing fields.
 * writeToParcel and the Parcel constructor carry a longer fixed-order list, from orderId through
 * enterpriseOrder. The fields declared after enterpriseOrder, from status to endTime, are neither
 * copied nor parceled, so they reset to defaults whenever an instance goes through either path.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderInfo implements Parcelable {

    /**
     * Passed to each PatchProxy.isSupport check below. When a check returns true, the constructor
     * or method body is skipped and the dispatch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderId")
    public String orderId;   //订单号

    @SerializedName("orderStatus")
    public int orderStatus; //订单状态

    @SerializedName("callForOther")
    public boolean callForOther; //是否为他叫

    @SerializedName("flng")
    public double flng;

    @SerializedName("flat")
    public double flat;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("cancelTime")
    public long cancelTime;

    @SerializedName("reserveType")
    public int reserveType;

    @SerializedName("reserveTime")
    public long reserveTime;

    @SerializedName("serviceStarted")
    public int serviceStarted;

    @SerializedName("completeTime")
    public long completeTime;

    @SerializedName("driverId")
    public long driverId;

    @SerializedName("carType")
    public String carType;

    @SerializedName("lpn")
    public String lpn;

    @SerializedName("lpnType")
    public int lpnType;

    @SerializedName("carColor")
    public String carColor;

    @SerializedName("carColorUrl")
    public String carColorUrl;

    @SerializedName("enterpriseOrder")
    public int enterpriseOrder;

    @SerializedName("status")
    public int status; //订单状态
    @SerializedName("onceOrder")
    public int onceOrder; //是否一口价订单 0 1
    @SerializedName("serviceType")
    public int serviceType;
    @SerializedName("orderFlag")
    public int orderFlag;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("finishTime")
    public long finishTime;
    @SerializedName("serviceStatus")
    public int serviceStatus; //服务状态，1为服务中
    @SerializedName("polyp")
    public int polyp; //1时确认后仍按订单优先级上报
    @SerializedName("priorityJump")
    public int priorityJump; //1时确认后仍按订单优先级上报
    @SerializedName("assignTime")
    public long assignTime; //派单时间，毫秒
    @SerializedName("endTime")
    public long endTime; //行程结束时间，毫秒

    /**
     * Copies seven fields: orderId, orderStatus, cancelTime, reserveType, reserveTime,
     * serviceStarted and completeTime. callForOther, the location, driver and car fields and all
     * later flags stay at their defaults. A null argument yields an instance with every field at
     * its default instead of throwing.
     */
    public OrderInfo(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo},
                this, changeQuickRedirect, 1654638)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo},
                    this, changeQuickRedirect, 1654638);
            return;
        }
        if (orderInfo != null) {
            this.orderId = orderInfo.orderId;
            this.orderStatus = orderInfo.orderStatus;
            this.cancelTime = orderInfo.cancelTime;
            this.reserveType = orderInfo.reserveType;
            this.reserveTime = orderInfo.reserveTime;
            this.serviceStarted = orderInfo.serviceStarted;
            this.completeTime = orderInfo.completeTime;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly. A new field needs a
     * write here and a read there at the same position, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)},
                this, changeQuickRedirect, 4500396)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)},
                    this, changeQuickRedirect, 4500396);
            return;
        }
        parcel.writeString(this.orderId);
        parcel.writeInt(this.orderStatus);
        // The boolean is sent as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.callForOther ? 1 : 0));
        parcel.writeDouble(this.flng);
        parcel.writeDouble(this.flat);
        parcel.writeInt(this.cityId);
        parcel.writeLong(this.cancelTime);
        parcel.writeInt(this.reserveType);
        parcel.writeLong(this.reserveTime);
        parcel.writeInt(this.serviceStarted);
        parcel.writeLong(this.completeTime);
        parcel.writeLong(this.driverId);
        parcel.writeString(this.carType);
        parcel.writeString(this.lpn);
        parcel.writeInt(this.lpnType);
        parcel.writeString(this.carColor);
        parcel.writeString(this.carColorUrl);
        parcel.writeInt(this.enterpriseOrder);
    }

    /**
     * Reads values back in writeToParcel order. If a patch claims this constructor, nothing is
     * read and all fields stay at their defaults.
     */
    public OrderInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in},
                this, changeQuickRedirect, 270897)) {
            PatchProxy.accessDispatch(new Object[]{in},
                    this, changeQuickRedirect, 270897);
            return;
        }
        this.orderId = in.readString();
        this.orderStatus = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true round-trips correctly.
        this.callForOther = in.readByte() != 0;
        this.flng = in.readDouble();
        this.flat = in.readDouble();
        this.cityId = in.readInt();
        this.cancelTime = in.readLong();
        this.reserveType = in.readInt();
        this.reserveTime = in.readLong();
        this.serviceStarted = in.readInt();
        this.completeTime = in.readLong();
        this.driverId = in.readLong();
        this.carType = in.readString();
        this.lpn = in.readString();
        this.lpnType = in.readInt();
        this.carColor = in.readString();
        this.carColorUrl = in.readString();
        this.enterpriseOrder = in.readInt();
    }

    /**
     * The framework looks up this public static CREATOR field. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an array of null slots.
     */
    public static final Creator<OrderInfo> CREATOR =
            new Creator<OrderInfo>() {
                @Override
                public OrderInfo createFromParcel(Parcel source) {
                    return new OrderInfo(source);
                }

                @Override
                public OrderInfo[] newArray(int size) {
                    return new OrderInfo[size];
                }
            };
}
