/*
 * Gson model that pairs one MRN channel ID with the share payload meant for that channel.
 */
package com.sankuai.rn.qcsc.base.share;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MRNShareBeanEntry {

    @SerializedName("channel")
    public int channel;
    @SerializedName("payload")
    public MRNShareBean payload;

}
