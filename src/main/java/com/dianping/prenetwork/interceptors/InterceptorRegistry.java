/*
 * Maps business channel names to pluggable handlers found through ServiceLookup and routes
 * dispatch calls to them. dispatch runs the lazy one-time loadChannels scan before each lookup.
 * When both a legacy and a newer handler are registered under the same name, the legacy one wins.
 * A newer handler gets the Uri wrapped in a UriHolder. All state lives in fields of the shared
 * static instance.
 */
package com.dianping.prenetwork.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterceptorRegistry {

    public static InterceptorRegistry instance = new InterceptorRegistry();

    public boolean initialized;

    // 兼容原有的 LegacyChannelHandler
    public Map<String, LegacyChannelHandler> legacyHandlers = new HashMap<>();

    public Map<String, ChannelHandler> handlers = new ConcurrentHashMap<>();

    public List<String> builtInChannels = Arrays.asList("KNB", "MC", "URL", "CUSTOM", "JS");

    public InterceptorRegistry() {
        initialized = false;
    }

    /**
     * Returns null when neither map has strategyName, which includes calls made while loading is
     * still deferred because ServiceLookup is not ready. Each map rejects repeats only within
     * itself, so a name can be in both maps, and then it resolves to the legacy handler.
     */
    public String dispatch(String strategyName, String channel, Uri uri) {
        loadChannels();
        LegacyChannelHandler legacyChannelHandler = legacyHandlers.get(strategyName);
        ChannelHandler interceptor = handlers.get(strategyName);
        if (legacyChannelHandler != null) {
            return legacyChannelHandler.resolve(channel);
        } else if (interceptor != null) {
            final UriHolder uriHolder = new UriHolder();
            uriHolder.uri = uri;
            return interceptor.handle(channel, uriHolder);
        }
        return null;
    }

    /**
     * Until ServiceLookup reports ready, this returns without setting initialized, so every later
     * call retries the scan. Once a scan completes it never runs again, even if new services
     * appear afterwards.
     */
    public final synchronized void loadChannels() {
        if (initialized) {
            return;
        }
        if (!ServiceLookup.isInitialized()) {
            return;
        }

        // 注册 LegacyChannelHandler 实现类
        List<LegacyChannelHandler> legacyHandlerList = ServiceLookup.loadServices(LegacyChannelHandler.class, null);
        if (legacyHandlerList != null && !legacyHandlerList.isEmpty()) {
            for (LegacyChannelHandler h : legacyHandlerList) {
                String businessChannel = h.getBusinessChannel();
                // Skips blank names, reserved built-in channels such as "URL", and repeats. If two
                // handlers both report "foo", the one earlier in the loaded list keeps the slot
                // and the later one is only logged.
                if (TextUtils.isEmpty(businessChannel)
                        || builtInChannels.contains(businessChannel)
                        || legacyHandlers.containsKey(businessChannel)) {
                    PrefetchLogger.log(h.getClass().getName() + " businessChannel() 不能为空,重名和内置关键字");
                    continue;
                }
                legacyHandlers.put(h.getBusinessChannel(), h);
            }
        }

        // 注册 ChannelHandler 实现类
        List<ChannelHandler> handlerList = ServiceLookup.loadServices(ChannelHandler.class, null);
        if (handlerList != null && !handlerList.isEmpty()) {
            for (ChannelHandler h : handlerList) {
                String businessChannel = h.getBusinessChannel();
                if (TextUtils.isEmpty(businessChannel)
                        || builtInChannels.contains(businessChannel)
                        || handlers.containsKey(businessChannel)) {
                    PrefetchLogger.log(h.getClass().getName() + " businessChannel() 不能为空,重名和内置关键字");
                    continue;
                }
                handlers.put(h.getBusinessChannel(), h);
            }
        }

        initialized = true;
    }
}
