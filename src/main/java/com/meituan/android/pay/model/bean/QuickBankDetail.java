package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one bank of the quick-bind list: its icon and name.
 */
@JsonBean
public class QuickBankDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
