package com.meituan.android.pay.common.promotion.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of a payment's icon: the url of the enabled one and of the greyed one.
 */
@JsonBean
public class Icon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String enable;
    private String disable;

    public String getEnable() {
        return enable;
    }

    public String getDisable() {
        return disable;
    }
}
