/*
 * Gson model pairing an event type and subtype with a rate, read from the JSON keys type, subtype
 * and rate.
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SampleRate {
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("subtype")
    public String subtype;

    @Expose
    @SerializedName("rate")
    public double rate;

}
