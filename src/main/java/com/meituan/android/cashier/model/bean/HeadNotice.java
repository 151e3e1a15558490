package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the notice bar on top of the standard cashier: its text and the page it opens.
 */
@JsonBean
public class HeadNotice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
