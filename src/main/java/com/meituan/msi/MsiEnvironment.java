package com.meituan.msi;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.msi.api.font.DefaultTypefaceProvider;
import com.meituan.msi.api.font.TypefaceProvider;
import com.meituan.msi.location.LocationCacheManager;
import com.meituan.uuid.GetUUID;

/**
 * What msi knows of the app it runs in.
 */
public class MsiEnvironment {

    /** Set by the host for its debug builds. */
    public static volatile boolean debug;

    public static volatile Context context;

    public static boolean isDebug() {
        return debug;
    }

    /** The host gives msi its application context once, at start. */
    public static void init(Context appContext) {
        context = appContext != null ? appContext.getApplicationContext() : null;
    }

    /** The application context: the one given to init, or the app's own. */
    public static Context getContext() {
        Context c = context;
        return c != null ? c : ContextSingleton.getContext();
    }

    /** The app's identity values that msi answers with. */
    public interface HostAppInfo {
        String getUUID();
    }

    /** Set by the host; the default answers the app's own uuid. */
    public static volatile HostAppInfo appInfo;

    public static HostAppInfo getAppInfo() {
        HostAppInfo info = appInfo;
        return info != null ? info : () -> GetUUID.getInstance().getSyncUUID(getContext(), null);
    }

    /** The host's cache of the current city location; null when the host set none. */
    public static volatile LocationCacheManager locationCacheManager;

    public static LocationCacheManager getLocationCacheManager() {
        return locationCacheManager;
    }

    public static volatile TypefaceProvider typefaceProvider;

    /** The fonts that pages load and use, kept by family name; made on first use. */
    public static TypefaceProvider getTypefaceProvider() {
        if (typefaceProvider == null) {
            synchronized (MsiEnvironment.class) {
                if (typefaceProvider == null) {
                    typefaceProvider = new DefaultTypefaceProvider();
                }
            }
        }
        return typefaceProvider;
    }
}
