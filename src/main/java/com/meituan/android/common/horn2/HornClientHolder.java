package com.meituan.android.common.horn2;

import com.meituan.android.common.horn.HornClient;

/**
 * The client that the app's remote-config bootstrap runs with, for code that has no other way to
 * reach it.
 */
public class HornClientHolder {

    public static volatile HornClient client;

    public static void setClient(HornClient hornClient) {
        client = hornClient;
    }

    public static HornClient getClient() {
        return client;
    }
}
