package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * JSON bean of the standard cashier's data (the order, its payments and pop-ups) that the cashier
 * router hands to the screen hosting the cashier.
 */
@JsonBean
public class Cashier implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tradeno")
    private String tradeNo;
    @SerializedName("order_name")
    private String orderName;
    /** The order's lines (name to value) shown in the order details pop-up; null for none. */
    @SerializedName("order_info")
    private Map<String, String> orderInfo;
    @SerializedName("total_fee")
    private float totalFee;
    /** The order's end and the server's now, in seconds; an expire time of 0 or less has no timer. */
    @SerializedName("expire_time")
    private int expireTime;
    @SerializedName("current_time")
    private int currentTime;
    @SerializedName("head_notice")
    private HeadNotice headNotice;
    @SerializedName("show_strategy")
    private String showStrategy;
    @SerializedName("payments")
    private List<CashierPayment> cashierPaymentList;
    @SerializedName("banner_list")
    private List<BannerItem> bannerList;
    /** The automatic-pay guide to paying without a password; null for none. */
    @SerializedName("nopsw_guide")
    private NoPswGuide noPswGuide;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public Map<String, String> getOrderInfo() {
        return orderInfo;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public HeadNotice getHeadNotice() {
        return headNotice;
    }

    public String getShowStrategy() {
        return showStrategy;
    }

    public List<CashierPayment> getCashierPaymentList() {
        return cashierPaymentList;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public NoPswGuide getNoPswGuide() {
        return noPswGuide;
    }
}
