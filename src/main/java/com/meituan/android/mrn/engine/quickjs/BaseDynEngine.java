/*
 * Tracks a fixed set of native libraries that an engine needs and reports the engine ready once
 * each of them has loaded, downloading them when they are not yet usable. The constructor seeds
 * libraryStatus with every name from getLibraryNames, each mapped to false. isReady walks that
 * map, loads any library DynLoader reports available and records the outcome. load calls isReady
 * first and falls back to downloadLibraries, whose callbacks run isReady again once the download
 * ends. After the volatile ready flag becomes true, later isReady calls return at once.
 */
package com.meituan.android.mrn.engine.quickjs;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DownloadConfig;
import com.meituan.android.mrn.config.horn.HornLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseDynEngine implements Engine {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to true once every entry of libraryStatus has loaded; after that isReady returns true
     * without touching DynLoader.
     */
    public volatile boolean ready;
    /**
     * Maps each library name to whether DynLoader.load succeeded for it; entries start false and
     * only isReady changes them.
     */
    public volatile Map<String, Boolean> libraryStatus;

    /**
     * Calls getLibraryNames while the object is still being constructed, so a subclass must return
     * its names without relying on its own instance fields, which are not set yet; a static array,
     * as in ExecutorEngine, works. The LinkedHashMap keeps the declared order, so isReady tries
     * the libraries in that order.
     */
    public BaseDynEngine() {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the body
        // below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7084549)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7084549);
        } else if (libraryStatus == null) {
            libraryStatus = new LinkedHashMap<>();
            if (getLibraryNames() != null) {
                for (String lib : getLibraryNames()) {
                    libraryStatus.put(lib, false);
                }
            }
        }
    }

    /**
     * A null or empty result leaves libraryStatus empty, which makes isReady report true without
     * loading anything.
     */
    public abstract String[] getLibraryNames();

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15279408)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15279408);
        } else {
            // A missing or empty library list means there is nothing to load, so the engine counts
            // as ready.
            if (ready || getLibraryNames() == null || libraryStatus == null || libraryStatus.size() == 0) {
                HornLogger.logBundleMessage("JSDynLoaderEngineBase", "isEngineReady", "has already " + getClass().getSimpleName() + ":" + ready);
                return true;
            } else {
                HornLogger.logBundleMessage("JSDynLoaderEngineBase", "isEngineReady", "start " + getClass().getSimpleName() + ":" + libraryStatus);
                // Counts the libraries that are loaded after this pass, whether they loaded in an
                // earlier pass or just now; a library that is neither loaded nor available stays
                // false and is not counted.
                int sucNum = 0;
                for (Map.Entry<String, Boolean> entry : libraryStatus.entrySet()) {
                    boolean isLoad = entry.getValue();
                    String name = entry.getKey();
                    if (isLoad) {
                        HornLogger.logBundleMessage("JSDynLoaderEngineBase", "isEngineReady", "has already " + getClass().getSimpleName() + ":" + name + "  " + isLoad);
                        sucNum++;
                    } else if (DynLoader.available(name, 1)) {
                        isLoad = DynLoader.load(name);
                        HornLogger.logBundleMessage("JSDynLoaderEngineBase", "isEngineReady:" + "DynLoader.available", " " + getClass().getSimpleName() + ":" + name + "  " + isLoad);
                        if (isLoad) {
                            sucNum++;
                        }
                        // Records the outcome so a later pass skips a library that is already
                        // loaded, while a failed load stays false and is tried again next time.
                        libraryStatus.put(name, isLoad);
                    }
                    // Recomputed after each entry, so its final value comes from the last entry
                    // and is true only if every library was counted. With three libraries and two
                    // of them loaded, sucNum ends at 2 and ready is false.
                    ready = sucNum == libraryStatus.size();
                }
                HornLogger.logBundleMessage("JSDynLoaderEngineBase ", "isEngineReady", "result:" + getClass().getSimpleName() + ":" + ready);
                return ready;
            }
        }
    }

    /**
     * Returns true and calls onSuccess synchronously when every library already loads; otherwise
     * it starts a download, returns false, and leaves the result to the callback.
     */
    @Override
    public boolean load(final LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11377155)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11377155);
        } else {
            if (isReady()) {// 先检查已经存在的so是否能加载成功
                if (callback != null) {
                    callback.onSuccess();
                }
                return true;
            } else {
                downloadLibraries(callback);
                return false;
            }
        }

    }

    /**
     * Requests every library from getLibraryNames in one download and then judges success by
     * calling isReady again, so a download that finishes while its libraries still fail to load is
     * reported through onFailed.
     */
    public void downloadLibraries(final LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11174993)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11174993);
        } else {
            // The comma-joined list is used only in the log message; for names a and b it reads
            // "a,b,".
            StringBuilder soName = new StringBuilder();
            for (String name : getLibraryNames()) {
                soName.append(name).append(",");
            }
            HornLogger.logBundleMessage("JSDynLoaderEngineBase ", "onCheckEngine", "download so begin: " + soName.toString());
            final DownloadConfig config = new DownloadConfig.Builder().setSoNames(Arrays.asList(getLibraryNames())).build();
            DynLoader.toggleDownload(
                    new DynDownloadCallback() {
                        @Override
                        public void onDynDownloadFailure() {
                            // isReady is called here only to build the log text, but it still
                            // loads any available library and may update libraryStatus and ready.
                            HornLogger.logBundleMessage("JSDynLoaderEngineBase ", "onCheckEngine " + "onDynDownloadFailure " + isReady(), "");
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }

                        @Override
                        public void onDynDownloadSuccess() {
                            HornLogger.logBundleMessage("JSDynLoaderEngineBase ", "onCheckEngine " + "onDynDownloadSuccess " + isReady(), "");
                            if (isReady()) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        }
                    }, config, true);
        }
    }
}
