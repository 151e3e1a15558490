package com.meituan.android.qcsc.network.converter;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of a failed response: its code and message.
 */
@Keep
public class ResponseError {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;
}
