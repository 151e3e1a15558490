package com.sankuai.meituan.retrofit2;

/**
 * A converter; see {@link l}.
 */
public interface Converter<F, T> extends l<F, T> {

    /**
     * A converter factory; see {@link l.a}.
     */
    abstract class Factory extends l.a {
    }
}
