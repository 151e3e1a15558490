package com.meituan.met.mercury.load.core;

/**
 * The loaders by business, in the form the analytics SDK asks for them.
 */
public class g {
    public static d a(String business) {
        return new d(i.r(business));
    }
}
