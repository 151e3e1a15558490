/*
 * Wraps one ParamValues source; getValue reads it on each call and returns null when none was
 * given.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.param.ParamValues;

/**
 * A request that takes one parameter.
 */
public class Param<T> {

    public final ParamValues<T> value;

    public Param(ParamValues<T> value) {
        this.value = value;
    }

    public T getValue() {
        return value == null ? null : value.get();
    }
}
