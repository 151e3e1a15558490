/*
 * Local detectors, each bound to the numeric label that marks its results.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

/**
 * 本地检测算法：证件检测和备注检测，value 是结果里各算法的标签码
 */
@Keep
public enum LocalAlgorithm {
    CERT(1),
    REMARK(2);

    public final int value;

    LocalAlgorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 标签码对应的算法，未知标签码返回 null
     */
    public static LocalAlgorithm parse(int value) {
        // Linear scan over the two constants; for example parse(2) returns REMARK and parse(3)
        // returns null.
        for (LocalAlgorithm algorithm : values()) {
            if (algorithm.value == value) {
                return algorithm;
            }
        }
        return null;
    }
}
