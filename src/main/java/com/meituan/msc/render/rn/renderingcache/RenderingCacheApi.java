/*
 * Lets the calling page clear or generate its native rendering cache through two bridge API
 * methods in the "msc" scope, and defines the request beans and the per-run state these methods
 * use. clearRenderingCache deletes the cache files kept for the page, then tears down the page's
 * cached view tree on the UI thread. generateRenderingCache goes ahead only when the app feature
 * is on and the page uses a NativeRenderer, and it hands runGenerateRenderingCache to
 * postBlinkRunnable. That method parses the raw callback args and builds a RenderingCacheState
 * through applyDefaults and then collectRenderInfo. It passes the state to insertRenderingCache,
 * records how long this took, and then clears the view tree and answers the callback on the UI
 * thread.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.google.gson.JsonElement;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.PageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.ApiCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@MsiApiEnv(name = "msc")
public class RenderingCacheApi extends MSCApi {
    public static String logTag = "RenderingCacheApi";

    @MsiSupport
    public static class CacheData {
        public static final int VIEW_TAG = 1;
        public LxBean mc;
        public String clickUrl;
        public Map<String, Object> tag;
        public boolean disable;
        /**
         * Marked transient, so Gson-based conversion skips this listener; only the other fields
         * are carried as data.
         */
        public transient View.OnClickListener onClickListener;
    }

    @MsiSupport
    public static class RenderingCacheArgs {
        public String pagePattern;
    }

    @MsiSupport
    public static class RenderingCacheInnerArgs {
        public Map<Integer, JsonElement> cacheDataMap;
        /**
         * Also transient, so Gson never fills it from a request; applyDefaults builds it from
         * cacheDataMap, holding each element as its JSON text.
         */
        public transient Map<Integer, String> cacheDataMapCpp;
        public RenderingCacheConfig mscRenderingCache;
    }

    @MsiSupport
    public static class LxBean {
        public String bid;
        public String cid;
        public Map<String, Object> data;
        public String channel;
        public String pageInfoKey;

        /**
         * Returns null for a null map. The four string fields are read through
         * RenderingCachePropUtils, and data is set only when the "data" key is present and its map
         * is non-null, so otherwise it stays null.
         */
        public static LxBean from(ReadableMap data) {
            if (data == null) {
                return null;
            }
            LxBean lxBean = new LxBean();
            lxBean.bid = RenderingCachePropUtils.getStringProp(data, "bid");
            lxBean.cid = RenderingCachePropUtils.getStringProp(data, "cid");
            lxBean.channel = RenderingCachePropUtils.getStringProp(data, "channel");
            lxBean.pageInfoKey = RenderingCachePropUtils.getStringProp(data, "pageInfoKey");
            if (data.hasKey("data")) {
                ReadableMap dataMap = data.getMap("data");
                if (dataMap != null) {
                    lxBean.data = RenderingCachePropUtils.toMap(dataMap);
                }
            }
            return lxBean;
        }
    }

    @MsiSupport
    public static class RenderingCacheConfig {
        public String mode;
        public String expiredMode;
        public float expiredDays;

        public RenderingCacheConfig() {
            // Gson calls this no-arg constructor, so an expiredDays absent from the request stays
            // -1, and applyDefaults then replaces that with 7.
            expiredDays = -1;
        }
    }

    /**
     * Collects everything insertRenderingCache needs for one generation run; doGenerateCache sets
     * the args first, then calls applyDefaults, then collectRenderInfo.
     */
    public static class RenderingCacheState {
        public RenderingCacheArgs renderingCacheArgs;
        public RenderingCacheInnerArgs innerArgs;
        public File cacheFile;
        public String pagePathKey;
        public String packageVersion;
        public String cacheDirPath;
        public int renderDelay;

        public RenderingCacheState() {
            // -1 means no delay was recorded; collectRenderInfo overwrites it only when a render
            // start time is known and its delay condition holds.
            renderDelay = -1;
        }

        /**
         * Changes the passed args in place and stores them as innerArgs; null args are replaced by
         * a fresh object, so innerArgs is never null afterwards.
         */
        public void applyDefaults(RenderingCacheInnerArgs args) {
            if (args == null) {
                args = new RenderingCacheInnerArgs();
            }
            if (args.mscRenderingCache == null) {
                args.mscRenderingCache = new RenderingCacheConfig();
            }
            if (TextUtils.isEmpty(args.mscRenderingCache.expiredMode)) {
                args.mscRenderingCache.expiredMode = "packageChange";
            }
            // Any value at or below zero becomes 7: an absent value (-1) or 0 both give 7, while
            // 0.5 is kept.
            if (args.mscRenderingCache.expiredDays <= 0) {
                args.mscRenderingCache.expiredDays = 7;
            }
            Map<Integer, String> cppMap = new HashMap<Integer, String>();
            // With no cacheDataMap, cacheDataMapCpp is left null rather than set to the empty map.
            if (args.cacheDataMap != null) {
                for (Map.Entry<Integer, JsonElement> entry : args.cacheDataMap.entrySet()) {
                    // String.valueOf calls JsonElement.toString, so an object element {"a":1} is
                    // stored as the text {"a":1}, and a null element as "null".
                    cppMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                args.cacheDataMapCpp = cppMap;
            }
            innerArgs = args;
        }
    }

    @MsiApiMethod(name = "clearRenderingCache", scope = "msc", request = RenderingCacheArgs.class, onUiThread = true)
    public void clearRenderingCache(RenderingCacheArgs args, ApiCallback callback) {
        // With no NativeRenderer for the page, getContainer returns null, no files are touched,
        // and the callback still receives an empty success map.
        NativeRenderer nativeRenderer = getNativeRenderer(callback);
        PageContainer container = getContainer(nativeRenderer);
        if (container != null) {
            String pagePattern = args == null ? null : args.pagePattern;
            String pagePathKey = PathUtils.getPathWithoutQuery(nativeRenderer.getPagePath());
            // An empty or missing pattern wipes every cache file of the page path; otherwise only
            // the file for that pattern is deleted.
            if (TextUtils.isEmpty(pagePattern)) {
                RenderingCacheUtils.clearPageCache(callback.getContext(), nativeRenderer.getAppId(), pagePathKey);
                ReporterLogger.logInfo(logTag, "clearRenderingCache 删除pagePath:" + pagePathKey + "全部缓存");
            } else {
                File file = RenderingCacheUtils
                        .getCacheFile(nativeRenderer.getReactApplicationContext(), nativeRenderer.getAppId(), pagePathKey,
                                pagePattern);
                if (file != null && file.exists()) {
                    file.delete();
                    ReporterLogger.logInfo(logTag, "clearRenderingCache 删除对应的pagePattern:" + pagePattern + "  file：" + file);
                } else {
                    ReporterLogger.logInfo(logTag, "clearRenderingCache 文件不存在：" + file);
                }
            }
        }
        // Removal failures are only logged inside removeViewTreeQuietly, so the success on the
        // next line does not depend on the view tree being removed.
        UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeQuietly(this, nativeRenderer));
        callback.onSuccess(new HashMap<String, Object>());
    }

    @MsiApiMethod(name = "generateRenderingCache", scope = "msc", request = RenderingCacheArgs.class)
    public void generateRenderingCache(RenderingCacheArgs args, ApiCallback callback) {
        // A disabled feature is answered as a success with a message string, not as an error.
        if (!com.meituan.msc.render.rn.renderingcache.RenderingCacheContainerListener
                .isRenderingCacheEnabled(getAppId())) {
            callback.onSuccess("native rendering cache is disable");
            return;
        }

        NativeRenderer nativeRenderer = getNativeRenderer(callback);
        if (nativeRenderer == null) {
            callback.onError(500, "Native Render is null", null);
            return;
        }

        // When the runnable is accepted, the callback is answered later from
        // runGenerateRenderingCache; when it is refused, generation never runs and the caller gets
        // a success map with a reason.
        boolean posted = nativeRenderer
                .postBlinkRunnable(() -> runGenerateRenderingCache(this, args, callback, nativeRenderer));
        if (!posted) {
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("reason", "blink is disable");
            callback.onSuccess(responseMap);
        }
    }

    /**
     * Looks up the page by the callback's page id; returns null for a null callback, a missing
     * page, or a renderer that is not a NativeRenderer.
     */
    public final NativeRenderer getNativeRenderer(ApiCallback callback) {
        if (callback == null) {
            return null;
        }
        Page mscPage;
        if ((mscPage = getPage(getPageId(callback))) != null) {
            BaseRenderer renderer = mscPage.getRenderer();
            if (renderer instanceof NativeRenderer) {
                return ((NativeRenderer) renderer);
            }
        }
        return null;
    }

    /**
     * Returns the renderer's page only when it is a PageContainer; otherwise it returns null.
     */
    public final PageContainer getContainer(NativeRenderer nativeRenderer) {
        if (nativeRenderer == null) {
            return null;
        }
        com.meituan.msc.modules.container.Page parent = nativeRenderer.getPage();
        if (parent instanceof PageContainer) {
            return (PageContainer) parent;
        }
        return null;
    }

    /**
     * Destroys the RenderingCacheRenderer registered for the renderer's page; does nothing when
     * none is registered.
     */
    public final void clearRenderingCacheTree(NativeRenderer nativeRenderer) {
        PageContainer container = (PageContainer) nativeRenderer.getPage();
        RenderingCacheRenderer renderer = RenderingCacheRegistry.getRenderer(nativeRenderer.getPage());
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public final void reportGenerateDuration(ApiCallback callback, long duration, int errorCode) {
        ReporterLogger.logInfo(logTag, "reportGenerateDuration:", duration, " ", errorCode);
        Page page;
        // The duration metric is sent only for pages that have a render delegate. An
        // errorCode of 0 is tagged as success.
        if ((page = getPage(getPageId(callback))) != null) {
            Page renderablePage = page;
            if (renderablePage.getRenderDelegate() != null) {
                renderablePage.getRenderDelegate().record("msc.page.renderingcache.generate.duration")
                        .tag("isSuccess", errorCode == 0).tag("errorCode", errorCode).value(duration).send();
            }
        }
    }

    /**
     * Returns early when the renderer has no engine context or the given engine has no runtime;
     * the state then keeps null paths and cacheFile, and renderDelay stays -1.
     */
    public static void collectRenderInfo(AppEngine engine, NativeRenderer nativeRenderer,
            RenderingCacheState cacheState) {
        String pagePath = nativeRenderer.getPagePath();
        AppEngine packageEngine = nativeRenderer.getEngineContext();
        if (packageEngine == null) {
            return;
        }
        if (engine.getRuntime() == null) {
            return;
        }
        String pagePathKey = PathUtils.getPathWithoutQuery(pagePath);
        cacheState.cacheDirPath = RenderingCacheUtils
                .getPackageInfoKey(packageEngine, packageEngine.getAppId(), pagePathKey);
        cacheState.pagePathKey = RenderingCacheUtils.getPackageKey(packageEngine);
        cacheState.packageVersion = RenderingCacheUtils.getPackageVersion(packageEngine, pagePathKey);
        long renderStartTime = nativeRenderer.getRenderStartTime();
        if (renderStartTime > 0) {
            // Milliseconds since rendering started, cast to int; for example, a start 1200 ms ago
            // gives 1200, which is kept on a first page or when it meets the configured minimum.
            int delay = (int) (System.currentTimeMillis() - renderStartTime);
            // keep the delay for the first page, or once it reaches the configured minimum
            if (packageEngine.getPageCount() <= 1 || delay >= MSCRenderConfig.getRenderingCacheMinDelay()) {
                cacheState.renderDelay = delay;
            }
        }
        String appId = packageEngine.getAppId();
        String pagePattern =
                cacheState.renderingCacheArgs == null ? null : cacheState.renderingCacheArgs.pagePattern;
        ReactApplicationContext context = nativeRenderer.getReactApplicationContext();
        // The file for the current pattern is worked out first; deleteOldPagePatternCache then
        // removes only a previously stored file whose pattern differs.
        cacheState.cacheFile = RenderingCacheUtils.getCacheFile(context, appId, pagePathKey, pagePattern);
        deleteOldPagePatternCache(context, appId, pagePathKey, pagePath, pagePattern);
    }

    /**
     * findCacheFile gives the stored pattern name and its file; nothing is deleted when no file is
     * found or when the names match.
     */
    public static void deleteOldPagePatternCache(Context context, String appId, String pagePathKey,
            String pagePath, String pagePattern) {
        Pair<String, File> nameAndFile = RenderingCacheUtils.findCacheFile(context, appId, pagePathKey, pagePath);
        // Normalising null to "" lets a request without a pattern match a file stored without one;
        // for example, stored "a" against a new null compares "a" with "", so the old file is
        // deleted.
        if (pagePattern == null) {
            pagePattern = "";
        }
        if (nameAndFile == null || TextUtils.equals(nameAndFile.first, pagePattern)) {
            return;
        }
        if (nameAndFile.second != null) {
            nameAndFile.second.delete();
            ReporterLogger.logInfo(logTag, "删除上次的pagePattern缓存文件:" + nameAndFile.second.getAbsolutePath());
        }
    }

    /**
     * applyDefaults must run before collectRenderInfo, because collectRenderInfo reads
     * renderingCacheArgs from the state. The result is insertRenderingCache's error code, and
     * reportGenerateDuration treats 0 as success.
     */
    public static int doGenerateCache(final AppEngine engine, NativeRenderer nativeRenderer,
            RenderingCacheArgs renderingCacheArgs, RenderingCacheInnerArgs innerArgs) {
        RenderingCacheState cacheState = new RenderingCacheState();
        cacheState.renderingCacheArgs = renderingCacheArgs;
        cacheState.applyDefaults(innerArgs);

        collectRenderInfo(engine, nativeRenderer, cacheState);
        int errorCode = nativeRenderer.insertRenderingCache(cacheState);
        return errorCode;
    }

    /**
     * Catches and logs any exception so that a failed teardown never reaches the caller.
     */
    public static void removeViewTreeQuietly(RenderingCacheApi cacheApi, NativeRenderer nativeRenderer) {
        try {
            cacheApi.clearRenderingCacheTree(nativeRenderer);
        } catch (Exception e) {
            ReporterLogger.logException(logTag, e);
        }
    }

    /**
     * Reports success only after the tree has been cleared; an exception turns into error 500
     * carrying its message.
     */
    public static void removeViewTreeWithCallback(RenderingCacheApi cacheApi, NativeRenderer nativeRenderer,
            ApiCallback callback) {
        try {
            cacheApi.clearRenderingCacheTree(nativeRenderer);
            callback.onSuccess(new HashMap<String, Object>());
        } catch (Exception e) {
            callback.onError(500, "removeRendingCacheViewTree failed: " + e.getMessage(), null);
        }
    }

    public static void runGenerateRenderingCache(RenderingCacheApi cacheApi, RenderingCacheArgs renderingCacheArgs,
            ApiCallback callback, NativeRenderer nativeRenderer) {
        final long startTime = System.currentTimeMillis();
        int errorCode = -1;
        try {
            ReporterLogger.logDebug(logTag, "generateRenderingCache", renderingCacheArgs);
            // Parses the whole raw callback args into the inner args, separately from the typed
            // renderingCacheArgs; a null result is replaced with defaults in applyDefaults.
            RenderingCacheInnerArgs innerArgs = ConversionUtil
                    .getGson().fromJson(callback.getArgs(), RenderingCacheInnerArgs.class);
            errorCode = doGenerateCache(cacheApi.getEngine(), nativeRenderer, renderingCacheArgs, innerArgs);
        } catch (Exception e) {
            // If generation throws, -1006 is reported and onError is called; the view tree is then
            // cleared without reporting a second result on the same callback.
            errorCode = -1006;
            callback.onError(500, "generateRenderingCache failed: " + e.getMessage(), null);
            UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeQuietly(cacheApi, nativeRenderer));
            return;
        } finally {
            // Runs on both paths, including the early return in the catch block, so one duration
            // is reported with either the insert result or -1006.
            cacheApi.reportGenerateDuration(callback, System.currentTimeMillis() - startTime, errorCode);
        }

        // On success the callback is answered only once the view tree has been removed, from the
        // UI thread.
        UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeWithCallback(cacheApi, nativeRenderer, callback));
    }
}
