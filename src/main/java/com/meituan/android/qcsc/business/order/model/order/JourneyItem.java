package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * One order in the journey history, filled by Gson.
 */
public class JourneyItem {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderType")
    public int orderType;
    /** When the order was made, in milliseconds. */
    @SerializedName("orderTime")
    public long orderTime;
    @SerializedName("status")
    public int status;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("statusText")
    public String statusText;
    @SerializedName("startAddress")
    public String startAddress;
    @SerializedName("endAddress")
    public String endAddress;
    /** The fare in cents. */
    @SerializedName("totalFee")
    public int totalFee;
    @SerializedName("paymentFlag")
    public int paymentFlag;
    @SerializedName("paymentText")
    public String paymentText;
    @SerializedName("partner")
    public Partner partner;
    /** 1 when the order has been deleted from the history. */
    @SerializedName("deleted")
    public int deleted;
    /** 1 when the order may be deleted from the history. */
    @SerializedName("deletable")
    public int deletable;
    @SerializedName("deleteTitle")
    public String deleteTitle;
    @SerializedName("deleteMessage")
    public String deleteMessage;
    /** Sent back with the order id when the order is hidden from the history. */
    @SerializedName("hideSalt")
    public String hideSalt;

    /** A long click offers deleting, so it is on only for orders that may be deleted. */
    public boolean canLongClick() {
        return canDelete();
    }

    public boolean canDelete() {
        return deletable == 1;
    }

    /**
     * The company that served the order.
     */
    public static class Partner {
        @SerializedName("name")
        public String name;
    }
}
