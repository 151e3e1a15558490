/*
 * Answers the XChannel client's environment queries from an XChannelConfig. It picks the socket
 * URL by build environment and supplies the logged-in user's id and token as session credentials.
 * App id, version, channel and protocol version come from the values given at init.
 */
package com.meituan.android.qcsc.business.ws;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.xchannel.publish.AbstractEnvironment;

class XChannelEnvironment extends AbstractEnvironment {

    private final XChannelConfig config;

    XChannelEnvironment(XChannelConfig config, Context context) {
        super(context);
        this.config = config;
    }

    @Override
    @NonNull
    public String getWsUrl() {
        // RELEASE and any value not listed fall to the wss address; only TEST passes through
        // ServerUtils.applyTestSwimLane with the config's context.
        switch (AppEnvironment.getCurrent()) {
            case DEV:
                return "ws://ws-dev.example/c";
            case STAGE:
                return "ws://ws-stage.example/c";
            case TEST:
                return ServerUtils.applyTestSwimLane("ws://ws-test.example/c", config.context);
            case RELEASE:
            default:
                return "wss://ws.example/c";
        }
    }

    @Nullable
    @Override
    public String getSessionId() {
        // Returns an empty string before init or with no current user, otherwise the user id as a
        // decimal string.
        User user = WsXChannelHolder.getUserCenter(config.holder) == null ? null : WsXChannelHolder.getUserCenter(config.holder).getUser();
        return user != null ? String.valueOf(user.id) : "";
    }

    @Nullable
    @Override
    public String token() {
        // Same null handling as getSessionId: an empty token when there is no user centre or no
        // user.
        User user = WsXChannelHolder.getUserCenter(config.holder) == null ? null : WsXChannelHolder.getUserCenter(config.holder).getUser();
        return user != null ? user.token : "";
    }

    @NonNull
    @Override
    public String getAppId() {
        return DeviceUtils.getAppId(config.context);
    }

    @NonNull
    @Override
    public String getAppVersion() {
        return config.appVersion;
    }

    @Override
    public int getChannelId() {
        return config.channelId;
    }

    @NonNull
    @Override
    public int getProtocolVersion() {
        return config.protocolVersion;
    }
}
