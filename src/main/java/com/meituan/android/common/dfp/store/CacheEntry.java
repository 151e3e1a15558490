package com.meituan.android.common.dfp.store;

/**
 * The collected device info of this run, kept in memory so it is collected once.
 */
public class CacheEntry {

    public static final CacheEntry INSTANCE = new CacheEntry();

    public volatile String data;

    public static CacheEntry getInstance() {
        return INSTANCE;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
