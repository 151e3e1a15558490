package com.sankuai.meituan.retrofit2.raw.nv;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Makes raw calls through the NV (shark) transport.
 */
public interface NvCallFactory extends RawCall.Factory {
}
