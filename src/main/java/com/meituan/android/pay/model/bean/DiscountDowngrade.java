/*
 * Plain holder filled from JSON or by its setters. Each getter returns the stored value itself, so
 * the detail list handed back is the bean's own list and changes made to it show in the bean.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's notice that a discount no longer applies: the order amount now due, a message and the rows.
 */
@JsonBean
public class DiscountDowngrade implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Held as a float, with no unit, rounding or formatting applied here.
     */
    private float orderMoney;
    private String message;
    private List<DiscountDowngradeDetail> downgradeDetail;

    public float getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(float orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DiscountDowngradeDetail> getDowngradeDetail() {
        return downgradeDetail;
    }

    public void setDowngradeDetail(List<DiscountDowngradeDetail> downgradeDetail) {
        this.downgradeDetail = downgradeDetail;
    }
}
