package com.meituan.android.qcsc.network.converter;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.error.ErrorMsg;

/**
 * The error part of a failed response: its code and message.
 */
@Keep
public class ResponseError {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    /**
     * The error's details; for a submit, the dialog of a password-free payment to set up.
     */
    @SerializedName("data")
    public ErrorData data;

    @Keep
    public static class ErrorData {
        @SerializedName("result")
        public ErrorMsg result;
    }
}
