package com.sankuai.meituan.retrofit2;

/**
 * The common type of the callbacks given to a call.
 */
public interface BaseCallbackSupertype<T> extends Callback<T> {
}
