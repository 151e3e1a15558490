package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

import java.io.Serializable;

/**
 * An order as the contact-driver screen shows it: the trip, the driver and the state of the
 * protected-number contact between rider and driver.
 */
public class OrderSnapshot implements Serializable {
    @SerializedName("orderInfo")
    public Order orderInfo;
    @SerializedName("driverInfo")
    public Driver driverInfo;
    @SerializedName("contact")
    public Contact contact;
    /**
     * The order detail's base and extra parts, as the journey screens load it.
     */
    @SerializedName("orderBase")
    public OrderBaseInfo baseInfo;
    @SerializedName("orderExtra")
    public OrderExtraInfo extraInfo;

    /**
     * The driver of the order and the partner serving it, as the evaluation screen's driver card
     * shows them.
     */
    @SerializedName("driver")
    public DriverInfo driver;
    @SerializedName("partnerInfo")
    public OrderInfo2 partner;

    public static class Order implements Serializable {
        @SerializedName("startAddress")
        public String startAddress;
        @SerializedName("endAddress")
        public String endAddress;
        /**
         * Booked departure time in milliseconds; 0 for a trip that leaves now.
         */
        @SerializedName("departureTime")
        public long departureTime;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("statusText")
        public String statusText;
    }

    public static class Driver implements Serializable {
        @SerializedName("driverId")
        public int driverId;
        @SerializedName("bizTypeName")
        public String bizTypeName;
    }

    public static class Contact implements Serializable {
        /**
         * 1: the protected number can be called now; 0: it can't.
         */
        @SerializedName("callStatus")
        public int callStatus;
        /**
         * 0: bound; 1: the rider closed it; 2: closed by the system.
         */
        @SerializedName("status")
        public int status;
        @SerializedName("securityKey")
        public String securityKey;
        @SerializedName("callerPhone")
        public String callerPhone;
        @SerializedName("calleePhone")
        public String calleePhone;
    }
}
