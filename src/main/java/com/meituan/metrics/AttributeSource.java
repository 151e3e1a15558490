/*
 * Contract for supplying a map of named attribute values per namespace.
 */
package com.meituan.metrics;

import java.util.Map;

public interface AttributeSource {
    Map<String, Object> getAttributes(String namespace);
}
