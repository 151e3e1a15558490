/*
 * Gson model for a polling setting: a channel number, with constants for channels 1 to 3, and an
 * order polling interval whose default constant is 30.
 */
package com.meituan.android.qcsc.business.ws;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PollingConfig {
    public static final int CHANNEL_TYPE_ONE = 1;
    public static final int CHANNEL_TYPE_THREE = 3;
    public static final int CHANNEL_TYPE_TWO = 2;
    public static final int DEFAULT_POLLING_INTERVAL = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("channel")
    public int channel;
    @SerializedName("orderPollingInterval")
    public int orderPollingInterval;
}
