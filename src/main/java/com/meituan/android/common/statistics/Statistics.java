package com.meituan.android.common.statistics;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.common.statistics.channel.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics SDK's entry: per-page extra values and channel names, and the mock switch that
 * sends events to a test server instead.
 */
public final class Statistics {

    public static volatile Context context;
    public static volatile boolean mockEnabled;
    public static volatile Uri mockUri;
    public static final Map<String, Map<String, Object>> valLabs = new ConcurrentHashMap<>();
    public static final Map<String, String> defaultChannelNames = new ConcurrentHashMap<>();
    public static final Map<String, String> pageNames = new ConcurrentHashMap<>();
    public static final Map<String, Channel> channels = new ConcurrentHashMap<>();

    private Statistics() {
    }

    public static void init(Context context) {
        Statistics.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Sets the extra values sent with every event of the page.
     */
    public static void setValLab(String pageInfoKey, Map<String, Object> valLab) {
        if (pageInfoKey == null) {
            return;
        }
        if (valLab == null) {
            valLabs.remove(pageInfoKey);
        } else {
            valLabs.put(pageInfoKey, new HashMap<>(valLab));
        }
    }

    public static Map<String, Object> getValLab(String pageInfoKey) {
        return pageInfoKey == null ? null : valLabs.get(pageInfoKey);
    }

    /**
     * Sets the channel that the page's events go to when they name none.
     */
    public static void setDefaultChannelName(String pageInfoKey, String channelName) {
        if (pageInfoKey == null) {
            return;
        }
        if (channelName == null) {
            defaultChannelNames.remove(pageInfoKey);
        } else {
            defaultChannelNames.put(pageInfoKey, channelName);
        }
    }

    public static String getDefaultChannelName(String pageInfoKey) {
        return pageInfoKey == null ? null : defaultChannelNames.get(pageInfoKey);
    }

    /**
     * Gives the page another name (cid): its events that name none carry this one.
     */
    public static void resetPageName(String pageInfoKey, String pageName) {
        if (pageInfoKey == null) {
            return;
        }
        if (pageName == null) {
            pageNames.remove(pageInfoKey);
        } else {
            pageNames.put(pageInfoKey, pageName);
        }
    }

    /**
     * Names a page (its cid) when it is created; a name the page already has stays.
     */
    public static void addPageInfo(String pageInfoKey, String pageName) {
        if (pageInfoKey != null && pageName != null) {
            pageNames.putIfAbsent(pageInfoKey, pageName);
        }
    }

    public static String getPageName(String pageInfoKey) {
        return pageInfoKey == null ? null : pageNames.get(pageInfoKey);
    }

    /**
     * The channel "default".
     */
    public static Channel getChannel() {
        return getChannel(null);
    }

    /**
     * The channel of that name, made on first use; a null name gives the channel "default".
     */
    public static Channel getChannel(String name) {
        String key = name == null ? "default" : name;
        Channel channel = channels.get(key);
        if (channel == null) {
            channels.putIfAbsent(key, new Channel(key));
            channel = channels.get(key);
        }
        return channel;
    }

    public static void enableMock() {
        mockEnabled = true;
    }

    public static void disableMock() {
        mockEnabled = false;
    }

    /**
     * The test server that events go to while mock is on.
     */
    public static void setMockUri(Uri uri) {
        mockUri = uri;
    }

    public static boolean isMockEnabled() {
        return mockEnabled && mockUri != null;
    }
}
