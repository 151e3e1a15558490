/*
 * Holds a reduction of the order read from JSON: the most money it takes off, plus the campaign id
 * and cash ticket id tied to it, each filled from the snake_case key named on its field.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A reduction of the order: the most it takes off.
 */
@JsonBean
public class ReduceInfo implements Serializable {

    private static final long serialVersionUID = -4466470245432379127L;

    /**
     * An absent key leaves this 0, and leaves the two ids below null.
     */
    @SerializedName("order_max_reduce_money")
    private float orderMaxReduceMoney;
    @SerializedName("campaign_id")
    private String campaignId;
    @SerializedName("cash_ticket_id")
    private String cashTicketId;

    public float getOrderMaxReduceMoney() {
        return orderMaxReduceMoney;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCashTicketId() {
        return cashTicketId;
    }
}
