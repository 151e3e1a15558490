/*
 * Carries the fallback timeout for the container's first bridge call.
 */
package com.meituan.android.pay.common.component.container.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PayContainerDowngradeOptions implements Serializable {

    @SerializedName("first_bridge_called_timeout")
    public long firstBridgeCalledTimeout;

    public long getFirstBridgeCalledTimeout() {
        return firstBridgeCalledTimeout;
    }

    /**
     * A missing key leaves the long at 0, so the requirement is off unless a positive timeout is
     * given; negative values also turn it off.
     */
    public boolean isFirstBridgeCalledRequired() {
        return firstBridgeCalledTimeout > 0;
    }
}
