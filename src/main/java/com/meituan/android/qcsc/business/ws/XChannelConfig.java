/*
 * Gives the XChannel client its request interceptor and environment, holding the init values and
 * the WsXChannelHolder passed by initChannel. Fields are package-private so XChannelEnvironment
 * reads them directly.
 */
package com.meituan.android.qcsc.business.ws;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.adapter.mtguard.SiuaHeaderInterceptor;
import com.meituan.qcs.xchannel.publish.ClientConfig;
import com.meituan.qcs.xchannel.publish.EnvironmentInfo;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;

public class XChannelConfig implements ClientConfig {
    final Context context;
    /**
     * 协议版本号
     */
    final int protocolVersion;
    final int channelId;
    final String appVersion;
    final WsXChannelHolder holder;

    XChannelConfig(WsXChannelHolder holder, Context context, int protocolVersion,
                   int channelId, String appVersion) {
        this.holder = holder;
        this.context = context;
        this.protocolVersion = protocolVersion;
        this.channelId = channelId;
        this.appVersion = appVersion;
    }

    @Override
    @NonNull
    public RequestInterceptor getInterceptor() {
        // Builds a new interceptor on every call from the stored context.
        return new SiuaHeaderInterceptor(context);
    }

    @NonNull
    @Override
    public EnvironmentInfo getEnvironment() {
        // Builds a new environment on every call over this same config, so user data is read from
        // the holder only when the client asks.
        return new XChannelEnvironment(this, context);
    }
}
