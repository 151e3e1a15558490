package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's saved home and work addresses; either one is null when it is not set.
 */
public class HomeWorkPositions implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("home")
    public UserPosition home;
    @SerializedName("work")
    public UserPosition work;
}
