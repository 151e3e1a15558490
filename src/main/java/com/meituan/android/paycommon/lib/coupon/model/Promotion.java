package com.meituan.android.paycommon.lib.coupon.model;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The promotion that comes with a payment result and that the cashier hands back to the caller
 * (parsed from the result's "promotion" JSON; the caller reads it as it is).
 */
@JsonBean
public class Promotion implements Serializable {
    private static final long serialVersionUID = 1L;

    /** When the promotion arrived on this device, in milliseconds. */
    private long effectiveTimestamp;

    public void setEffectiveTimestamp(long effectiveTimestamp) {
        this.effectiveTimestamp = effectiveTimestamp;
    }

    /** How long the promotion's window is offered, in seconds (0 when absent). */
    private int windowTimeout;

    public int getWindowTimeout() {
        return windowTimeout;
    }
}
