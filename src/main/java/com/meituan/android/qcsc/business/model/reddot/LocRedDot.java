package com.meituan.android.qcsc.business.model.reddot;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A red dot of one entrance type as the app keeps it: the time it was given out tells a new dot
 * from one the user has already clicked.
 */
@Keep
public class LocRedDot implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("timestamp")
    public long timestamp;
}
