/*
 * Every call that creates a document draws from one key counter, so keys from
 * jni_CreateMTDocument, jni_DocumentNewJNI and jni_DocumentNewCachedJNI never collide. That key is
 * the document argument every other call takes, and none of those calls looks it up or checks it.
 * The only state kept between calls is the counter, the trace listener and the metrics handler.
 * All three are static, so every document in the process shares them, and each is built for access
 * from several threads.
 */
package com.meituan.android.msc.renderer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain stand-in for the JNI bridge to the native renderer library (its documents, layout and
 * rendering cache live in native code, which is not in the tree). No library is loaded: a created
 * document gets a fresh non-zero key, work meant for the renderer's own thread runs at once on
 * the caller's, and every other call does nothing and answers "nothing there" (0, null, false).
 */
public class RendererNative {

    /**
     * getAndIncrement hands out the value before the increment, so the first document gets 1, the
     * next 2, and so on. The atomic counter keeps two threads creating documents at once from ever
     * getting the same key.
     */
    public static final AtomicLong nextDocumentKey = new AtomicLong(1);

    public static long jni_CreateMTDocument(MTDocumentConfig config) {
        // The config is not read; the key comes only from the shared counter.
        return nextDocumentKey.getAndIncrement();
    }

    public static void jni_DocumentSetSizeJNI(long document, float width, float height, float density) {
    }

    public static void jni_DocumentSetUpJNI(MTDocument owner, long document, int maxLevel, long rootId, long tracePtr) {
    }

    public static void jni_DocumentMarkInitComplete(MTDocument owner, long document) {
    }

    public static void jni_DocumentCreateNodeJNI(long document, long rootId, String type, long nativePtr, Map<String, Object> initStyle) {
    }

    public static void jni_DocumentSetChildrenJNI(long document, long nativeRenderId, int[] children) {
    }

    public static void jni_DocumentAddCssJNI(long document, String css) {
    }

    public static void jni_DocumentSetCacheConfigJNI(long document, String preIdentifier, String postIdentifier, String rootPath, float devicePixelRatio, String gifHighCacheInfo, String gifLowCacheInfo, int maxSize) {
    }

    public static void jni_DocumentSetCacheDataMapJNI(long document, Map<Integer, String> cacheDataMap) {
    }

    public static void jni_DocumentUpdateNodeJNI(long document, long nativeRenderId, String type, Map<String, Object> style) {
    }

    public static int jni_DocumentGenerateRenderingCacheJNI(long document, String cacheKey) {
        // Callers get 0 from this call whatever the document or cache key.
        return 0;
    }

    public static void jni_DocumentClearRenderingCacheJNI(long document, String cacheKey) {
    }

    public static void jni_DocumentLayoutRootJNI(long document, boolean doFullLayout, String cacheKey) {
    }

    public static void jni_DocumentManagerChildrenJNI(long document, long nativeElementId, int[] insertElementsArr, int[] removeElementsArr, int[] insertIdxArr, int[] deleteIdxArr, int[] moveCountArr) {
    }

    public static void jni_updateCustomState(long document, long element, boolean enabled, float valueX, float valueY, float valueZ) {
    }

    public static void jni_updateCustomState(long document, long rootId, int valueIndex) {
    }

    public static void jni_DocumentFlushUITasksIfNeededJNI(long document) {
    }

    public static void jni_DocumentFlushRemainScrollCommandOneFrameJNI(long document, long element, boolean isBackToBeforeWebView) {
    }

    public static void jni_DocumentUpdateScrollOffsetJNI(long document, long element, double offsetX, double offsetY, long scrollTraceId) {
    }

    public static void jni_evaluateScript(long document, String commandName, String commandScript) {
    }

    public static void jni_DocumentSetNativeCallBackJNI(long document, boolean enable, NativeCallback cb) {
    }

    public static void jni_DocumentSetJSCallBackJNI(long document, JSCallback cb) {
    }

    public static void jni_fireNativeDomEvent(long document, String eventName, byte[] eventData) {
    }

    public static void jni_DocumentSetWidthHeightFixJNI(long document, long elementPtr, boolean rollChainFix, boolean elementChainFix, float fixWidth, float scrollHeight) {
    }

    public static void jni_SetMscScrollViewContentOffsetJNI(long document, long scrollPtr, float contentOffsetX, float contentOffsetY) {
    }

    public static void jni_updateScheduleCommandTime(long document, byte commandTypeManager, double commandInterval) {
    }

    public static void jni_setWXSLoadScriptCallback(long document, WXSLoadScriptCallback callback) {
    }

    public static void jni_setWXSTransportCallback(long document, WXSTransportEventCallback callback) {
    }

    public static void jni_triggerWXSEvent(long document, String eventName, long element, Map<String, Object> eventArgs) {
    }

    public static void jni_triggerWXSPropChangeEvent(long document, String eventName, long element, Map<String, Object> eventArgs) {
    }

    public static boolean jni_DocumentIsCreatedByDomApi(MTDocument owner, long document) {
        return false;
    }

    public static void jni_enableCustomScrollView(long document) {
    }

    public static void jni_enableCustomScrollViewScheduleInScrolling(long document) {
    }

    public static void jni_DocumentOnDestroyJNI(long document) {
    }

    public static void jni_runOnBlinkThread(Runnable runnable) {
        // The runnable runs on the caller's thread before this returns, so the caller blocks until
        // it finishes, and anything it throws reaches the caller.
        runnable.run();
    }

    public static void jni_performBlockOnBlinkThread(long document, Runnable runnable) {
        // The document key is ignored; the runnable runs exactly as in jni_runOnBlinkThread.
        runnable.run();
    }

    public static String jni_DocumentGetCachedMainPackageFilePath(long document) {
        return null;
    }

    public static String jni_DocumentGetCachedSubPackageFilePath(long document) {
        return null;
    }

    public static void jni_DocumentSetNativeCallBackCachedJNI(long document, NativeCallback callback) {
    }

    public static void jni_DocumentSetPackageMD5JNI(long document, String md5) {
    }

    public static void jni_DocumentSetUpCachedJNI(CachedDocument owner, long document, int pageId, long currentExeId, long tracePtr) {
    }

    public static void jni_DocumentFlushUICommandsJNI(long document) {
    }

    public static void jni_DocumentSetCacheWindowSizeJNI(long document, float cacheWindowWidth, float cacheWindowHeight) {
    }

    public static void jni_DocumentSetMinLastLoadDurationThresholdInMs(long document, int lastLoadDurationThresholdInMs) {
    }

    /**
     * Always 0, for any document and url.
     */
    public static int jni_DocumentReadRenderingCacheJNI(long document, String url) {
        return 0;
    }

    public static void jni_DocumentOnDestroyCachedJNI(long document) {
    }

    public static void initIfNeed(boolean log, boolean report) {
    }

    /**
     * Whether the native renderer library loaded: never, none is in the build.
     */
    public static boolean initSucceeded() {
        return false;
    }

    public static void newDocumentUnRegistryInUIThread(long jsRuntimePtr) {
    }

    /**
     * Told when the renderer begins and ends a traced section.
     */
    public interface TraceListener {
        void onTraceBegin(String name);

        void onTraceEnd(String name);
    }

    /**
     * Volatile so a listener set on one thread is seen by readers on any other; null means tracing
     * is off, which is what isTraceSet reports.
     */
    public static volatile TraceListener traceListener;

    /**
     * Volatile for the same reason as traceListener; it stays null until
     * setupNativeDOMMetricsHandleIfNeeded first gets a handler.
     */
    public static volatile NativeDOMMetricsTag.Handler nativeDOMMetricsHandler;

    public static void setTraceListener(TraceListener listener) {
        // Replaces any earlier listener; passing null turns tracing off again.
        traceListener = listener;
    }

    public static boolean isTraceSet() {
        return traceListener != null;
    }

    public static void jni_runNativeFunction(long function) {
    }

    public static void jni_DocumentSetLocalRefOverflowFix(boolean enabled) {
    }

    public static boolean isNativeDOMMetricsHandleInited() {
        return nativeDOMMetricsHandler != null;
    }

    /**
     * Keeps the handler that native errors are reported to; with no library nothing reports one.
     */
    public static void setupNativeDOMMetricsHandleIfNeeded(long document, NativeDOMMetricsTag.Handler handler) {
        // The first handler kept wins: once one is set, later calls with any other handler leave
        // it unchanged, and the document argument is never read.
        if (nativeDOMMetricsHandler == null) {
            nativeDOMMetricsHandler = handler;
        }
    }

    public static long jni_DocumentNewCachedJNI(int pageId, String pagePath) {
        // The page id and path are ignored; cached documents take their keys from the same counter
        // as ordinary ones.
        return nextDocumentKey.getAndIncrement();
    }

    public static long jni_DocumentNewJNI(int documentType, boolean nativeDomEnabled, boolean asyncInit, boolean wxsEnabled,
                                          boolean fastLayout, String runtimeOptions, String pagePath, String nativeOptions) {
        // None of the options is read; only the shared counter decides the key.
        return nextDocumentKey.getAndIncrement();
    }
}
