package com.sankuai.meituan.kernel.net.okhttp3;

import android.content.Context;

import com.sankuai.meituan.kernel.net.base.NetInfo;
import com.sankuai.meituan.kernel.net.nvnetwork.NvNetworkInterceptor;

/**
 * Sends the request through the shark engine's tunnel; when that fails the request goes on over
 * OkHttp.
 */
public class TunnelInterceptor extends NvNetworkInterceptor {

    public TunnelInterceptor(Context context, NetInfo info) {
        super(context, info, true);
    }
}
