package com.sankuai.meituan.retrofit2.raw.okhttp;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Makes raw calls through the OkHttp transport.
 */
public interface OkHttpCallFactory extends RawCall.Factory {
}
