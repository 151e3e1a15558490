/*
 * The body of CardVerifyService's scan and verify calls, filled through its setters before
 * sending.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * 图片识别/校验请求体
 */
@Keep
public class ImageVerifyRequest {
    public String channel;
    public String projectId;
    public String groupId;
    public String traceId;
    /**
     * The image payload, carried as its own object.
     */
    public ImageBody image;
    /**
     * Extra data travels as one string rather than as a map.
     */
    public String extra;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setImage(ImageBody image) {
        this.image = image;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
