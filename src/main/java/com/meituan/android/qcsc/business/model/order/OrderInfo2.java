package com.meituan.android.qcsc.business.model.order;

import java.io.Serializable;

/**
 * An order as the operation cards of the trip pages read it: the partner serving it and its car
 * type.
 */
public class OrderInfo2 implements Serializable {

    public int partnerId;

    public int carType;

    /**
     * The business of the order, an OrderType value (fast car or taxi).
     */
    public int businessType;

    public String companyName;

    public String logoUrl;
}
