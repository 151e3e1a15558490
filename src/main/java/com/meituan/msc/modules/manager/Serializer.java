/*
 * Converts an arbitrary object into a representation of type T.
 */
package com.meituan.msc.modules.manager;

public interface Serializer<T> {
    T serialize(Object data);
}
