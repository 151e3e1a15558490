package com.meituan.qcs.diggers.stat.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reporter's setting in the monitor config: whether it runs and how often, in milliseconds.
 */
@Keep
public final class Config {
    @SerializedName("enable")
    @Expose
    @Keep
    public boolean enable;
    @SerializedName("interval")
    @Expose
    @Keep
    public long interval;

    public Config(boolean enable, long interval) {
        this.enable = enable;
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "Config{" +
                "enable=" + enable +
                ", interval=" + interval +
                '}';
    }
}
