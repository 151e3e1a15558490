package com.sankuai.conch.discount.platforminfo.bean;

import java.io.Serializable;

/**
 * The platform's own offer at the head of the discount list: a title, its text and the link it
 * opens.
 */
public class PlatformInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
