/*
 * Provides static entry points for creating VOD players and preloaders, and for asking the
 * registry about support or adding engine listeners. Each method first turns a null URL into an
 * empty string, then delegates to the VodEngineRegistry singleton. Creation starts from the
 * modeOne class name as a default and swaps in the URL-specific one when the registry supports
 * that URL for modeOne. It then asks the registry for an instance and returns null when the name
 * is empty or the object has the wrong type.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtlive.core.LiveEngineManager;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

public class VodPlayerFactory {

    public static final String TAG = "MTVodPlayerFactory";

    public static VodPlayerWrapper createVodPlayer(Context context, String vodUrl) {
        if (vodUrl == null) {
            vodUrl = "";
        }
        String playerClassName = VodEngineRegistry.getInstance().getPlayerClassName(LiveConstants.modeOne);
        // When the URL is supported for modeOne, the URL-based lookup replaces the default even if
        // it yields null, which then ends in the empty check below.
        if (isSupportedForType(vodUrl,  LiveConstants.modeOne)) {
            playerClassName = VodEngineRegistry.getInstance().getPlayerClassNameForUrl(vodUrl);;
        }
        if (TextUtils.isEmpty(playerClassName)) {
            return null;
        }
        Object playerObj = VodEngineRegistry.getInstance().createInstance(context, vodUrl, playerClassName);
        // instanceof is also false for null, so a failed creation returns null rather than a
        // wrapper around nothing.
        if (playerObj instanceof VodPlayer) {
            return new VodPlayerWrapper(context, (VodPlayer) playerObj, vodUrl);
        }
        return null;
    }

    public static Preloader createVodPreload(Context context, String vodUrl) {
        if (vodUrl == null) {
            vodUrl = "";
        }
        String playerClassName = VodEngineRegistry.getInstance().getPreloadClassName(LiveConstants.modeOne);
        if (isSupportedForType(vodUrl, LiveConstants.modeOne)) {
            playerClassName = VodEngineRegistry.getInstance().getPreloadClassNameForUrl(vodUrl);
        }
        new StringBuilder().append("createVodPreload : ").append(playerClassName);
        if (TextUtils.isEmpty(playerClassName)) {
            return null;
        }
        // Same flow as createVodPlayer, except that the preload map supplies the name and the
        // object is returned as it is, not wrapped.
        Object preloadObj = VodEngineRegistry.getInstance().createInstance(context, vodUrl, playerClassName);
        if (preloadObj instanceof Preloader) {
            return (Preloader)preloadObj;
        }
        return null;
    }

    public static void addListener(String vodUrl, LiveEngineManager.IMTLiveEngineListener listener) {
        if (vodUrl == null) {
            vodUrl  = "";
        }
        // The engine type is fixed to modeOne here; addListenerForType lets the caller choose it.
        VodEngineRegistry.getInstance().addListener(vodUrl, LiveConstants.modeOne, listener);
    }

    public static void addListenerForType(String vodUrl, int engineType, LiveEngineManager.IMTLiveEngineListener listener) {
        if (vodUrl == null) {
            vodUrl  = "";
        }
        VodEngineRegistry.getInstance().addListener(vodUrl, engineType, listener);
    }

    public static boolean isSupported(String vodUrl) {
        if (vodUrl == null) {
            vodUrl = "";
        }
        return VodEngineRegistry.getInstance().isSupported(vodUrl);
    }

    public static boolean isSupportedForType(String vodUrl, int engineType) {
        if (vodUrl == null) {
            vodUrl = "";
        }
        return VodEngineRegistry.getInstance().isSupportedForType(vodUrl, engineType);
    }
}
