/*
 * Supplies a map from string keys to CustomApi subclass types, so callers get classes rather than
 * instances.
 */
package com.meituan.android.recce.bridge;

import java.util.Map;

public interface CustomApiProvider {
  Map<String, Class<? extends CustomApi>> getCustomApis();
}
