package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.v;

import java.util.List;

/**
 * A raw response whose headers are a plain list of {@link v}, the form interceptors hand back.
 */
public interface e extends RawResponse {

    @Override
    List<v> headers();
}
