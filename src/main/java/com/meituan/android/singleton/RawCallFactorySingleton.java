package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.d;

/**
 * Short-named access to the shared raw call factories (see CallFactorySingleton).
 */
public class RawCallFactorySingleton {

    public static d.a getInstance(String key) {
        return CallFactorySingleton.getInstance(key);
    }
}
