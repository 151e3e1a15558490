package com.meituan.android.common.sniffer;

/**
 * The business monitor under its long name: successes and errors of a business step (operation,
 * type, scene), sent through {@link i}.
 */
public class Sniffer {

    private static final Sniffer INSTANCE = new Sniffer();

    public static Sniffer getInstance() {
        return INSTANCE;
    }

    public void reportSuccess(String opCode, String type, String scenesName) {
        i.h(opCode, type, scenesName);
    }

    public void reportSuccessWithValue(String opCode, String type, String scenesName, String scenesValue) {
        i.report(i.TAG_NORMAL, opCode, type, scenesName, scenesValue, null, 0, null);
    }

    public void reportError(String opCode, String type, String errorTag, String exception, String extra) {
        i.p(opCode, type, errorTag, exception, extra);
    }
}
