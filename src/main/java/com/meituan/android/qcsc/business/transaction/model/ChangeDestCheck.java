package com.meituan.android.qcsc.business.transaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the server lets the rider change the destination of the trip in progress.
 */
public class ChangeDestCheck {
    @SerializedName("changeable")
    public boolean changeable;
}
