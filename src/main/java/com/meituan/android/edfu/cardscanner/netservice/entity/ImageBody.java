/*
 * Carries the image for a verify request as int-array bbox and vector fields plus a content string
 * or a url, with plain accessors.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * 上传扫描图片的参数，通过content和url2种方式上传
 * 
 */
@Keep
public class ImageBody {

    /**
     * VerifyRequestFactory fills content with NO_WRAP Base64 data and sets url to an empty string.
     */
    public String content;
    public String url;
    public int[] bbox;
    public int[] vector;


    public int[] getBbox() {
        return bbox;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }


    public int[] getVector() {
        return vector;
    }

    public void setBbox(int[] bbox) {
        this.bbox = bbox;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVector(int[] vector) {
        this.vector = vector;
    }
}
