package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One service tile of a bank card's detail page: its name, icon and link.
 */
@JsonBean
public class ServiceInfo implements Serializable {
    private static final long serialVersionUID = 3127507964901348295L;
    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
