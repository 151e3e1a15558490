package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A settings row of the wallet home: its name and the link it opens (none for a plain row).
 */
@JsonBean
public class SettingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
