package com.meituan.android.paybase.utils;

/**
 * Builds the parameter map of a statistics event: newBuilder().add(key, value)...build().
 */
public class ParamsBuilder extends MapBuilder {

    public static ParamsBuilder newBuilder() {
        return new ParamsBuilder();
    }
}
