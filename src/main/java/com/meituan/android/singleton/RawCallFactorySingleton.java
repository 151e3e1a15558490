package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * The shared raw call factories by key (see CallFactorySingleton).
 */
public class RawCallFactorySingleton {

    public static TransportCall.Factory getInstance(String key) {
        return CallFactorySingleton.getInstance(key);
    }
}
