package com.meituan.android.pay.desk.component.bean.precomponent;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One line of an order info block: the item's name and its value.
 */
@JsonBean
public class MTHalfPageOrderInfoContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }
}
