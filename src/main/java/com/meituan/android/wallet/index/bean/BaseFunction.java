package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A function entry of the wallet home: its name, the link it opens and the icon shown until the
 * server's image is loaded.
 */
@JsonBean
public class BaseFunction implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String link;
    private int defaultImg;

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

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }
}
