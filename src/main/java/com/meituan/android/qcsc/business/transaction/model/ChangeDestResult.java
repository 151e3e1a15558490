package com.meituan.android.qcsc.business.transaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a destination change: status 1 means it was applied; message is shown to the
 * rider either way.
 */
public class ChangeDestResult {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
}
