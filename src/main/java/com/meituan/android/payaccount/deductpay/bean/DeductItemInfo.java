package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One deduction of the list: the merchant's icon, name and description, and the type and code that its detail page asks for.
 */
@JsonBean
public class DeductItemInfo implements Serializable {
    private static final long serialVersionUID = -625253949217963642L;
    private String icon;
    private String name;
    private String description;
    private String type;
    private String deductCode;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getDeductCode() {
        return deductCode;
    }
}
