package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One limit of a bank card, such as the limit of one payment or of one day: its name and its
 * description.
 */
@JsonBean
public class QuotaItem implements Serializable {
    private static final long serialVersionUID = -2130544427063893511L;
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
