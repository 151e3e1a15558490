/*
 * Gson-mapped holder for the list read from the "sampleRates" JSON key.
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleRateConfig {

    @Expose
    @SerializedName("sampleRates")
    public List<SampleRate> sampleRates;
}
