/*
 * Loads the native map library until one load succeeds, then starts the map SDK. A replaceable
 * loader object, held in a static field, does the actual loading. The static load() method guards
 * it with the class lock and a loaded flag, so repeated calls are cheap and only the first success
 * triggers initialization and reporting.
 */
package com.meituan.mtmap.mtsdk.api.module.loader;

import com.meituan.android.common.sniffer.k;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.mtmap.mtsdk.api.module.ModuleProviderImpl;
import com.meituan.mtmap.mtsdk.core.ErrorReport;
import com.meituan.mtmap.mtsdk.core.utils.LogUtils2;
import com.meituan.mtmap.rendersdk.InnerInitializer;

public abstract class LibraryLoader {
    public final static String LIB_NAME = "mtmap";

    public final static LibraryLoader DEFAULT = new ModuleProviderImpl().createLibraryLoaderProvider().getLibraryLoader();

    /**
     * Read only inside load() under the class lock; replacing it after a successful load has no
     * effect, because load() then skips the loader entirely.
     */
    public static volatile LibraryLoader loader = DEFAULT;

    public static boolean loaded = false;

    public static void setLibraryLoader(LibraryLoader libraryLoader) {
        loader = libraryLoader;
    }

    /**
     * 加载一次地图SO库，加载成功后初始化地图SDK
     */
    public static synchronized void load() {
        try {
            if (!loaded) {
                loaded = loader.load(LIB_NAME);
                InnerInitializer.setSoLoaded(loaded);
                if (loaded) {
                    MapInitializer.realInitMapSDK();
                    k.b("MD_map", "mt_sdk", ErrorReport.Types.loadLibrary);
                }
            }
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            LogUtils2.error("Failed to load native shared library." + e.getLocalizedMessage());
            k.a("MD_map", "mt_sdk", ErrorReport.Types.loadLibrary,
                    "Failed to load native shared library", ErrorReport.formatLog(e.getLocalizedMessage()));
        }
    }

    public abstract boolean load(String mapLibraryName);
}
