/*
 * Forwards custom monitoring metrics unchanged to CatAnalyser.logCustom, which sends them under
 * its custom tag.
 */
package com.meituan.android.paybase.common.analyse.cat;

import java.util.List;
import java.util.Map;

/**
 * Shorthands of CatAnalyser.
 */
public final class CatUtils {

    private CatUtils() {
    }

    public static void logCustom(String name, Map<String, ?> tags, List<Float> values, String raw) {
        CatAnalyser.logCustom(name, tags, values, raw);
    }
}
