package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to an uploaded ID-card or hand-held photo: where the server keeps it.
 */
@JsonBean
public class UploadImgResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
