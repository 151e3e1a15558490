package com.meituan.passport.param;

/**
 * A field that gives the current value of a request parameter.
 */
public interface ParamProvider<T> {
    T getParam();
}
