package com.sankuai.meituan.retrofit2;

/**
 * Callback of a call.
 */
public interface g<T> extends Callback<T> {
}
