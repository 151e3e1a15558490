package com.sankuai.meituan.retrofit2.raw.base;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Makes raw calls through the kernel's own transport, chosen from the request.
 */
public interface BaseCallFactory extends RawCall.Factory {
}
