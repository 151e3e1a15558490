/*
 * Holds the timing, size, cache and error details of one image load as public mutable fields, and
 * flattens them into maps for reporting. getBasicInfo gives a short set, getFullInfo a wide one,
 * and getErrorInfo builds on getFullInfo and adds error flags. Static state is shared by every
 * instance: a listener list locked on itself and switched by the volatile listenerEnabled, plus
 * the enabled flag that gates finish callbacks and colorTag output. markFinished and
 * setCompleteCallback work as a pair, so while enabled is true a callback given before or after
 * finishing runs once finishing happens.
 */
package com.squareup.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageReportData {
    /**
     * When false, markFinished neither sets finished nor runs the callback, setCompleteCallback
     * drops its argument, and getFullInfo leaves out colorTag.
     */
    public static boolean enabled = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guarded by synchronizing on the list itself; the notify methods never iterate it directly
     * but read a copy made under that lock by getListeners.
     */
    public static final List<Listener> listeners = new ArrayList<>();
    /**
     * Off by default. While false, getListeners returns an empty list and add and remove are
     * ignored, but the stored list is not cleared, so listeners added earlier are notified again
     * once it is switched back on.
     */
    public static volatile boolean listenerEnabled = false;

    /**
     * Both callbacks are empty by default, so a subclass overrides only the events it needs.
     */
    public static abstract class Listener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onComplete(ImageReportData reportData, boolean isSuccess) {
        }

        public void onPhase(ImageReportData reportData, int phase, long duration) {

        }
    }

    //缓存命中类型
    public static class CacheType {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int MEMORY = 0;
        public static final int DISK = 1;
        public static final int NETWORK = 2;
    }

    //服务器相关type
    public static class ServerTypeEnum {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int SERVER_DEFAULT = 0;
        public static final int SERVER_300 = 300;
        public static final int SERVER_401 = 401;
        public static final int SERVER_402 = 402;
        public static final int SERVER_403 = 403;
        public static final int SERVER_404 = 404;
    }

    /**
     * Each value is a single bit (1 << 0 = 1, 1 << 1 = 2), so the values combine with bitwise OR
     * into one long; 1 | 2 = 3 holds both, and STRATEGY_NONE is the empty set.
     */
    public static class StrategyType {
        public static final long STRATEGY_NONE = 0L;
        public static final long STRATEGY_FIRST = 1 << 0;
        public static final long STRATEGY_SECOND = 1 << 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * All codes are negative, so getFullInfo reports isSystemError as true for any of them.
     */
    public static class ErrorCode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ONLY_CACHE_NOT_FOUND = -1001; //仅缓存，但是缓存没命中
        public static final int ERROR_UNKNOWN = -1002;
        public static final int ERROR_EXCEPTION = -1003;      //加载异常
    }

    //请求开始时间
    public long startRequestImageTime;
    //请求结束时间
    public long endRequestImageTime;
    //读缓存耗时
    public long readCacheDuration;
    //总排队耗时
    public long queuingDuration;
    //磁盘队列耗时
    public long queuingDurationCache;
    //解析url
    public long urlTransformDuration;
    //下载耗时
    public long downloadDuration;
    //解码耗时
    public long decodeDuration;   // in ms
    //转码耗时
    public long transformDuration;    // in ms
    //总加载耗时
    public long totalDuration;    // in ms
    //是否成功
    public boolean isSuccess;
    //解码后的bitmap大小
    public long bitmapPixel;
    //下载文件的大小
    public long downloadSize;
    // 是否为预加载
    public boolean isPrefetch;
    // 原始/目标 url
    public String originalUrl;
    public String transformedUrl;
    // 图片裁剪
    public boolean adaptiveCropStrategy;
    public String bitmapSize;
    // 流程是否完整
    public boolean isDecodeSuccess;
    public boolean isDownloadSuccess;
    // 标识图片是否经过了编码
    public boolean isTransformed;
    // 转码后的大小
    public String transformedSize;

    public int netErrCode;
    public boolean isVenusDomain;
    //是否为动态图
    public boolean isAnimation;
    //动态图帧数
    public int frameCount;
    public String pageName;
    //加载图片长，宽
    public int viewWidth;
    public int viewHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public String originalSize;
    public int originalWidth;
    public int originalHeight;
    //缓存种类
    public int cacheType;
    // 错误码
    public int errCode;
    public String cacheStrategy;
    //业务模块id
    public String module;
    /**
     * Starts at 0, which equals ServerTypeEnum.SERVER_DEFAULT, and is always written to the full
     * map.
     */
    public int serverType;
    //产生的错误信息
    public String errorMsg;
    //Mime type from http response
    public String mimeType;
    //错误信息补充
    public String subErrMsg;
    //页面开始时间
    public long startPageTime;

    public long cacheDuration;

    /**
     * getFullInfo overwrites this with errCode < 0 on every call, so a value assigned directly
     * does not survive into that map.
     */
    public boolean isSystemError;
    public boolean isDegraded;      //整个流程是否有降级
    public String degradedUrl;      //降级的url

    // 当前下载任务数
    public int currentDownloadCount;
    public int maxConcurrentCount;
    public int hitRequestCache;
    public String bitmapType;
    public boolean isAppContext;
    public String coreQueueAB;
    public boolean useCoreQueue;
    public boolean hitWebpHash;
    /**
     * Starts at 0L, the same value as StrategyType.STRATEGY_NONE.
     */
    public long optimizeStrategy;
    /**
     * Set to -1 by the constructor; getBasicInfo writes it without a check, so -1 reaches the
     * report when it is never assigned.
     */
    public int webpQuality;  //画质
    public String webpQualityReason;
    public String colorTag;   //色彩标识
    public int bitmapPixelLevel;
    public String colorTagAbStrategyKey;

    public String traceId;
    public boolean shrinked;
    public long headerTime;
    public String serverIp; //服务器ip
    public int retryCount;
    public String loadedPageName;
    public String extraInfo;
    public boolean coreQueueStrategy;
    /**
     * cacheTaskCount, sourceTaskCount and coreTaskCount all start at -1, and getBasicInfo always
     * writes them, so an untouched count shows as -1 rather than being left out.
     */
    public int cacheTaskCount;
    public int sourceTaskCount;
    //核心队列任务数
    public int coreTaskCount;


    /**
     * Volatile, so a read outside the instance lock sees the value that markFinished set; within
     * this class it only moves from false to true.
     */
    public volatile boolean finished;

    /**
     * Holds at most one pending callback. A second setCompleteCallback before finishing replaces
     * the first, and markFinished does not clear it, so each markFinished call runs whatever is
     * stored.
     */
    public Runnable completeCallback;

    /**
     * Sets the non-zero defaults: -1 for cacheType (outside the CacheType range 0..2), for
     * webpQuality and for the three task counts, and true for isAppContext; the other assignments
     * repeat Java's zero defaults.
     */
    public ImageReportData() {
        // When PatchProxy.isSupport reports a replacement, accessDispatch runs it and the body is
        // skipped; the same guard opens every other method in this class except
        // setListenerEnabled.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16107619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16107619);
            return;
        }
        cacheType = -1;
        optimizeStrategy = 0L;
        serverType = 0;
        finished = false;
        retryCount = 0;
        webpQuality = -1;
        isAppContext = true;
        cacheTaskCount = -1;
        sourceTaskCount = -1;
        coreTaskCount = -1;
        coreQueueStrategy = false;
        useCoreQueue = false;
    }


    /**
     * Returns a new copy taken under the list lock, so callers can iterate it while other threads
     * add or remove listeners; when listenerEnabled is false it returns the shared immutable empty
     * list instead.
     */
    public static List<Listener> getListeners() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12387713)) {
            return (List<Listener>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12387713);
        }

        if (!listenerEnabled) {
            return Collections.emptyList();
        }
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Iterates a copy, so a listener that adds or removes listeners inside its callback only
     * changes later notifications; an exception thrown by one listener stops the listeners after
     * it from being called.
     */
    public static void notifyComplete(ImageReportData reportData, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{reportData, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3957096)) {
            PatchProxy.accessDispatch(new Object[]{reportData, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3957096);
            return;
        }

        // Checked here as well as in getListeners, so the copy is skipped entirely when disabled.
        if (!listenerEnabled) {
            return;
        }

        final List<Listener> listeners = getListeners();
        for (Listener listener : listeners) {
            listener.onComplete(reportData, isSuccess);
        }
    }

    /**
     * Delivers from a copy in the same way as notifyComplete, and passes phase and duration
     * through unchanged.
     */
    public static void notifyPhase(ImageReportData reportData, int phase, long duration) {
        if (PatchProxy.isSupport(new Object[]{reportData, new Integer(phase), new Long(duration)}, null, changeQuickRedirect, 10339142)) {
            PatchProxy.accessDispatch(new Object[]{reportData, new Integer(phase), new Long(duration)}, null, changeQuickRedirect, 10339142);
            return;
        }

        if (!listenerEnabled) {
            return;
        }

        final List<Listener> listeners = getListeners();
        for (Listener listener : listeners) {
            listener.onPhase(reportData, phase, duration);
        }
    }


    /**
     * Ignored while listenerEnabled is false and for null; a listener already present (by equals)
     * is not added a second time.
     */
    public static void addListener(Listener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, 557539)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, 557539);
            return;
        }

        if (!listenerEnabled || listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Also ignored while disabled, so a listener cannot be removed until listenerEnabled is true
     * again.
     */
    public static void removeListener(Listener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, 5011187)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, 5011187);
            return;
        }

        if (!listenerEnabled || listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Synchronized on this instance together with setCompleteCallback. Either the callback was
     * stored before this runs and is run here, or setCompleteCallback later sees finished and runs
     * it itself. The callback runs on the calling thread while the instance lock is held.
     */
    public synchronized void markFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14557882)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14557882);
            return;
        }

        if (!enabled) {
            return;
        }
        finished = true;
        Runnable callback = completeCallback;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * A null exception is taken as a cache-only miss: errCode -1001 with a fixed message.
     * Otherwise the exception's message, which can be null, is stored together with -1003.
     */
    public void setError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 3379637)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 3379637);
            return;
        }

        if (e == null) {
            this.errorMsg = "only cache, but resource not found";
            this.errCode = ErrorCode.ONLY_CACHE_NOT_FOUND;
        } else {
            this.errorMsg = e.getMessage();
            this.errCode = ErrorCode.ERROR_EXCEPTION;
        }
    }

    /**
     * Ignored when enabled is false or callback is null; nothing is stored in those cases, so an
     * earlier callback stays in place.
     */
    public synchronized void setCompleteCallback(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 15325452)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 15325452);
            return;
        }

        if (!enabled || callback == null) {
            return;
        }
        if (finished) {
            callback.run();
        } else {
            completeCallback = callback;
        }
    }


    /**
     * Durations and sizes go in only when non-zero: readCacheDuration 0 is left out, while
     * downloadDuration 120 appears as 120L. totalDuration, serverIp, traceId, webpQuality and the
     * three task counts are always present, and the strings may be null values.
     */
    public Map<String, Object> getBasicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11788658)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11788658);
        }

        Map<String, Object> resultMap = new HashMap<>();
        putIfNonZero(resultMap, "readCacheDuration", readCacheDuration);
        putIfNonZero(resultMap, "queuingDuration", queuingDuration);
        putIfNonZero(resultMap, "queuingDurationCache", queuingDurationCache);
        putIfNonZero(resultMap, "urlTransformDuration", urlTransformDuration);
        resultMap.put("totalDuration", totalDuration);
        putIfNonZero(resultMap, "downloadDuration", downloadDuration);
        putIfNonZero(resultMap, "decodeDuration", decodeDuration);
        putIfNonZero(resultMap, "bitmapPixel", bitmapPixel);
        putIfNonZero(resultMap, "transformDuration", transformDuration);
        putIfNonZero(resultMap, "downloadSize", downloadSize);
        // isDegraded is a boolean, so it is boxed and always added, false included.
        putIfNotNull(resultMap, "isDegraded", isDegraded);

        resultMap.put("server-ip", serverIp);
        resultMap.put("M-TraceId", traceId);
        resultMap.put("webpQuality", webpQuality);
        resultMap.put("cacheTaskCount", cacheTaskCount);
        resultMap.put("sourceTaskCount", sourceTaskCount);
        //核心队列任务数
        resultMap.put("coreTaskCount", coreTaskCount);
        return resultMap;
    }

    /**
     * Starts from a new getFullInfo map, so it also triggers that method's isSystemError update.
     * It rewrites isTotalOverTime and isDecodeOverTime with the same tests, adds errorMsg even
     * when null, and sets isSuccess to false whatever the field holds.
     */
    public Map<String, Object> getErrorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13583321)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13583321);
        }

        final Map<String, Object> resultMap = getFullInfo();
        resultMap.put("isTotalOverTime", totalDuration > 5000);
        resultMap.put("isDecodeOverTime", decodeDuration > 200);
        resultMap.put("errorMsg", errorMsg);
        putIfNotNull(resultMap, "isSuccess", false);
        return resultMap;
    }

    /**
     * Not read-only: it recomputes isSystemError first, so errCode -1003 makes it true and errCode
     * 0 makes it false before the map is built.
     */
    public Map<String, Object> getFullInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9763703)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9763703);
        }

        isSystemError = errCode < 0;
        Map<String, Object> resultMap = new HashMap<>();
        // putIfNotNull takes an Object, so every primitive passed to it here (shrinked, the t1 to
        // t7 times, isSuccess, hitRequestCache and others) is boxed and always added, 0 and false
        // included; only String fields are skipped when null.
        putIfNotNull(resultMap, "shrinked", shrinked);
        putIfNotNull(resultMap, "originalSize", originalSize);
        putIfNotNull(resultMap, "t1_startReqImgT", startRequestImageTime);
        putIfNotNull(resultMap, "t2_startReqCacheT", startRequestCacheTime);
        putIfNotNull(resultMap, "t3_startQueueingT", startQueueingTime);
        putIfNotNull(resultMap, "t4_startDownloadT", startDownloadTime);
        putIfNotNull(resultMap, "t5_startDecodeT", startDecodeTime);
        putIfNotNull(resultMap, "t6_startTransformT", startTransformTime);
        putIfNotNull(resultMap, "t7_endReqImgT", endRequestImageTime);
        putIfNotNull(resultMap, "isSuccess", isSuccess);
        putIfNotNull(resultMap, "isPrefetch", isPrefetch);

        putIfNotNull(resultMap, "originalUrl", originalUrl);
        putIfNotNull(resultMap, "transformedUrl", transformedUrl);
        putIfNotNull(resultMap, "bitmapSize", bitmapSize);
        putIfNotNull(resultMap, "isDecodeSuccess", isDecodeSuccess);
        putIfNotNull(resultMap, "isDownloadSuccess", isDownloadSuccess);
        putIfNotNull(resultMap, "transformedSize", transformedSize);
        putIfNotNull(resultMap, "hitRequestCache", hitRequestCache);
        putIfNotNull(resultMap, "maxConcurrentCount", maxConcurrentCount);
        putIfNotNull(resultMap, "bitmapType", bitmapType);

        putIfNotNull(resultMap, "module", module);
        // module is written under two keys, module and businessSceneId.
        putIfNotNull(resultMap, "businessSceneId", module);
        putIfNotNull(resultMap, "isTransformed", isTransformed);
        putIfNotNull(resultMap, "viewSize", viewSize);
        // currentDownloadCount is the only field in this map filtered by its value: 0 leaves it
        // out.
        putIfNonZero(resultMap, "currentDownloadCount", currentDownloadCount);
        putIfNotNull(resultMap, "mimeType", mimeType);
        putIfNotNull(resultMap, "subErrMsg", subErrMsg);
        putIfNotNull(resultMap, "isDegraded", isDegraded);
        putIfNotNull(resultMap, "degradedUrl", degradedUrl);
        putIfNotNull(resultMap, "page_name", pageName);
        putIfNotNull(resultMap, "loadedPageName", loadedPageName);
        putIfNotNull(resultMap, "extraInfo", extraInfo);//添加额外信息字段

        // colorTag depends on the static enabled flag as well as on being non-null.
        if (enabled) {
            putIfNotNull(resultMap, "colorTag", colorTag);
        }
        // From here on, values are put directly, so null strings such as cacheStrategy,
        // webpQualityReason and coreQueueAB appear as keys with null values.
        resultMap.put("netErrCode", netErrCode);
        resultMap.put("isVenusDomain", isVenusDomain);
        resultMap.put("isAnimation", isAnimation);
        resultMap.put("frameCount", frameCount);
        resultMap.put("serverType", serverType);
        resultMap.put("isSystemError", isSystemError);
        resultMap.put("bitmapPixelLevel", bitmapPixelLevel);
        resultMap.put("view_width", viewWidth);
        resultMap.put("view_height", viewHeight);
        resultMap.put("bitmap_width", bitmapWidth);
        resultMap.put("bitmap_height", bitmapHeight);
        resultMap.put("original_width", originalWidth);
        resultMap.put("original_height", originalHeight);
        resultMap.put("cacheType", cacheType);
        resultMap.put("errCode", errCode);
        resultMap.put("cacheStrategy", cacheStrategy);
        resultMap.put("adaptiveCropStrategy", adaptiveCropStrategy);
        // Both tests are strictly greater than: totalDuration 5000 gives false and 5001 gives
        // true; likewise decodeDuration 200 gives false and 201 gives true.
        resultMap.put("isTotalOverTime", totalDuration > 5000);
        resultMap.put("isDecodeOverTime", decodeDuration > 200);
        resultMap.put("hitWebpHash", hitWebpHash);
        resultMap.put("optimizeStrategy", optimizeStrategy);
        resultMap.put("webpQualityReason", webpQualityReason);
        resultMap.put("isAppContext", isAppContext);
        putIfNotNull(resultMap, "colorTagAbStrategyKey", colorTagAbStrategyKey);

        //有页面起始时间时，计算页面到图片开始加载的间隔
        if (startPageTime > 0) {
            // Example: startPageTime 1000 and startRequestImageTime 1350 give 350. The key is
            // absent when startPageTime is 0 or negative, and the result is negative if the image
            // request started before the page time.
            resultMap.put("pageAndImageLoadInterval", startRequestImageTime - startPageTime);
        }
        resultMap.put("coreQueueStrategy", coreQueueStrategy);
        resultMap.put("useCoreQueue", useCoreQueue);
        resultMap.put("coreQueueAB", coreQueueAB);

        return resultMap;
    }

    //视图大小
    public String viewSize;

    //开始请求缓存的时间
    public long startRequestCacheTime;
    //开始排队的时间
    public long startQueueingTime;
    //开始下载的时间
    public long startDownloadTime;
    //开始解码的时间
    public long startDecodeTime;
    //开始转码的时间
    public long startTransformTime;

    /**
     * Because the field is volatile, the change is seen by the next add, remove or notify call on
     * any thread; a notify that is already iterating its copy finishes.
     */
    public static void setListenerEnabled(boolean listenerEnabled) {
        ImageReportData.listenerEnabled = listenerEnabled;
    }

    /**
     * 只添加属性不为null的字段
     *
     * @param resultMap 将要封装某些内容的Map
     * @param key       值所对应的key
     * @param value     对应key的值，属性不为null才会被赋值
     */
    public final void putIfNotNull(Map<String, Object> resultMap, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{resultMap, key, value}, this, changeQuickRedirect, 9890915)) {
            PatchProxy.accessDispatch(new Object[]{resultMap, key, value}, this, changeQuickRedirect, 9890915);
            return;
        }

        // Only a null reference is skipped; boxed primitives are never null, so they always pass.
        if (value != null) {
            resultMap.put(key, value);
        }
    }

    /**
     * 只添加值不为0的字段
     *
     * @param resultMap 将要封装某些内容的Map
     * @param key       值所对应的key
     * @param value     对应key的值，不为0才会被赋值
     */
    public final void putIfNonZero(Map<String, Object> resultMap, String key, long value) {
        if (PatchProxy.isSupport(new Object[]{resultMap, key, new Long(value)}, this, changeQuickRedirect, 3680921)) {
            PatchProxy.accessDispatch(new Object[]{resultMap, key, new Long(value)}, this, changeQuickRedirect, 3680921);
            return;
        }

        // Int arguments are widened to long, so currentDownloadCount is stored as a Long, not an
        // Integer.
        if (value != 0) {
            resultMap.put(key, value);
        }
    }

}
