/*
 * Supplies a map of named parameters through a single getter.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import java.util.Map;

public interface Loader2 {
    Map<String, Object> getParams();
}
