package com.meituan.qcs.android.utils;

/**
 * The hosts the app's services are reached at.
 */
public enum HostConfig {
    PAY("https://npay.example/");

    private final String host;

    HostConfig(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
