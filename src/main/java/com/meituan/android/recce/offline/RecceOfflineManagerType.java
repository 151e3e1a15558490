package com.meituan.android.recce.offline;

/**
 * The source of offline configs that a report names.
 */
public interface RecceOfflineManagerType {
    String getType();
}
