/*
 * Supplies a key and a named list of preload items.
 */
package com.meituan.android.base.homepage.preload;

import android.util.Pair;

import java.util.List;

public interface PreloadProvider {

    String getKey();

    Pair<String, List<PreloadItem>> getPreloadPairs();
}
