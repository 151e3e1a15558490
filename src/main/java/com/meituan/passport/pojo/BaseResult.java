package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * A server reply that wraps its content in "data".
 */
@Keep
public class BaseResult<T> {
    public T data;
}
