package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The notice a promotion shows under its coupon: a tag line and a tip.
 */
@JsonBean
public class NotifyMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tag;
    private String tip;

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }
}
