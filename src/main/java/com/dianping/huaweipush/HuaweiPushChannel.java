package com.dianping.huaweipush;

import com.dianping.base.push.pushservice.LoggerHolder;

/**
 * The Huawei push channel: on Huawei and Honor devices the pushes come through it.
 */
public class HuaweiPushChannel implements LoggerHolder.PushChannel {

    public static final int CHANNEL = 5;

    @Override
    public int getChannel() {
        return CHANNEL;
    }
}
