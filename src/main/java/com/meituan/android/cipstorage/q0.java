package com.meituan.android.cipstorage;

/**
 * A string converter of stored objects under the short name some callers use.
 */
public interface q0<T> extends StringConverter<T> {
}
