package com.meituan.android.qcsc.business.model.cancel;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A reason the passenger can give for cancelling: its id and text.
 */
@Keep
public class CancelReason {
    @SerializedName("id")
    public int id;

    @SerializedName("text")
    public String text;
}
