/*
 * Singleton raw Function that casts its argument to Map.Entry and returns that entry's value; any
 * argument that is not an entry throws ClassCastException.
 */
package com.meituan.msc.mmpviews.scroll;

import java.util.Map;
import java.util.function.Function;

public final class MapEntryValueFunction implements Function {
    public static final MapEntryValueFunction INSTANCE = new MapEntryValueFunction();

    public static Function getInstance() {
        return INSTANCE;
    }

    private MapEntryValueFunction() {
    }

    public final Object apply(Object obj) {
        return ((Map.Entry) obj).getValue();
    }
}
