package com.meituan.android.common.statistics.channel;

import android.content.Context;

import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channels' shared environment: the fields every event carries, such as the app name
 * ("appnm").
 */
public class ChannelManager {
    public final Map<String, Object> defaultEnvironment = new ConcurrentHashMap<>();

    public ChannelManager(Context context) {
        defaultEnvironment.put("appnm", AppUtil.getApplicationName(context));
    }

    public Map<String, Object> getDefaultEnvironment() {
        return defaultEnvironment;
    }
}
