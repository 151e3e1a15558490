package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * Short-named access to the shared raw call factories (see CallFactorySingleton).
 */
public class RawCallFactorySingleton {

    public static TransportCall.Factory getInstance(String key) {
        return CallFactorySingleton.getInstance(key);
    }
}
