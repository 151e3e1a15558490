package com.meituan.android.qcsc.business.order.model.evaluate;

import com.google.gson.annotations.SerializedName;

/**
 * What the server answers when a comment is sent.
 */
public class SendCommentResult {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
}
