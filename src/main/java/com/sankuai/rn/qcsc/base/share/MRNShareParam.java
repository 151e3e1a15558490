/*
 * Gson model of the JSON string passed to QCSShareUtil.share: the page cid, the requested
 * channels, a default payload and per-channel overrides.
 */
package com.sankuai.rn.qcsc.base.share;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MRNShareParam {

    @SerializedName("cid")
    public String cid;

    @SerializedName("channel")
    public int[] channel;
    @SerializedName("defaultPayload")
    public MRNShareBean defaultPayload;
    @SerializedName("customPayloads")
    public List<MRNShareBeanEntry> customPayloads;

}
