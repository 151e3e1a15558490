/*
 * Gson target for a script result string, whose free-form data object carries the "sendTime" that
 * AlitaResultRxBus reads.
 */
package com.meituan.android.qcsc.business.alita;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class QcsAlitaResult {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public JsonObject data;
}
