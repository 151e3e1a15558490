/*
 * Holds app identity and the debug switch for live features, assembled through Builder. build
 * registers a QoS reporter whose methods read the session's appInfo and debug fields on each call,
 * so later changes to those fields reach the reporter. Without appInfo no reporter is registered.
 */
package com.sankuai.meituan.mtlive.core;

import com.sankuai.meituan.mtliveqos.QosConfig;
import com.sankuai.meituan.mtliveqos.common.QosInfo;

/**
 * 主要包含从生产落地应用给外部所需的配置数据
 * 如App的接入配置、外部调试的开关
 */
public class LiveSession {

    public LiveSession() {
        //默认关闭调试模式，接入方需要主动开启调试
        debug = false;
    }

    public AppInfo appInfo;

    public boolean debug;

    public int getAppId2() {
        // Returns 0 when no AppInfo is set.
        return appInfo != null ? appInfo.getAppId() : 0;
    }

    public String getUuid() {
        // Falls back to an empty string when appInfo or its UUID is null, so callers never receive
        // null here.
        return appInfo != null ? appInfo.getUUID() != null ? appInfo.getUUID() : "" : "";
    }

    public boolean isDebug3() {
        return debug;
    }


    public static class Builder {
        /**
         * Builder mutates this single session; build returns that same instance each time, so
         * calling build twice yields one object and calls setReporter again.
         */
        public LiveSession session;

        public Builder() {
            session = new LiveSession();
        }

        public Builder setAppInfo(AppInfo info) {
            session.appInfo = info;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            session.debug = isDebug;
            return this;
        }

        public LiveSession build() {
            if (session.appInfo != null) {
                //初始化Live的qoslog信息的状态
                QosConfig.setReporter(new QosInfo() {
                    @Override
                    public String getAppKey() {
                        return session.appInfo.getAppKey();
                    }

                    @Override
                    public int getAppId() {
                        return session.appInfo.getAppId();
                    }

                    @Override
                    public String getUUID() {
                        return session.appInfo.getUUID();
                    }

                    @Override
                    public String getUserId() {
                        return session.appInfo.getUserId();
                    }

                    @Override
                    public boolean isDebug() {
                        return session.debug;
                    }
                });
            }
            return session;
        }
    }
}
