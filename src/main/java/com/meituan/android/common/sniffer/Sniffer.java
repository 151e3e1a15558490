package com.meituan.android.common.sniffer;

/**
 * Business monitor of the modules: a normal event or a problem of some type, sent through the
 * log reporter (i).
 */
public class Sniffer {

    private static final Sniffer INSTANCE = new Sniffer();

    public static Sniffer getInstance() {
        return INSTANCE;
    }

    public void reportNormal(String business, String module, String type) {
        i.h(business, module, type);
    }

    public void reportAbnormal(String business, String module, String type) {
        i.i(business, module, type, null);
    }

    public void reportAbnormalWithMessage(String business, String module, String type, String message) {
        i.i(business, module, type, message);
    }
}
