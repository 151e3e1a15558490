package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A row of the pay settings page that opens a link: its text, red mark and link.
 */
@JsonBean
public class EntryInfo implements Serializable {
    private static final long serialVersionUID = 5634124707847399550L;
    private String desc;
    private boolean redSpot;
    private String link;

    public String getDesc() {
        return desc;
    }

    public boolean isRedSpot() {
        return redSpot;
    }

    public String getLink() {
        return link;
    }
}
