package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Switches of the native renderer and its CSS parser, updated through Horn; each is off until the
 * config turns it on.
 */
public class MSCRenderConfig extends HornConfigHolder<MSCRenderConfig.Config> {
    public static final String HORN_KEY = "msc_render_config";

    public static volatile MSCRenderConfig instance;

    @Keep
    public static class Config {
        public boolean enableCssParserLog = false;
        public boolean enableCssParserReport = false;
        public boolean enableCssVariable = false;
        public boolean enableCssCompatMode = false;
        public boolean enableRendererLog = false;
        public boolean enableRendererReport = false;
        public boolean enableCssPreParseV2 = false;
        public boolean disableRenderErrorReport = false;
        public boolean enableEarlyRootViewInit = false;
        public boolean enablePageCloseFlush = false;
        public boolean enableTextMeasureOptimize = false;
        public boolean enableTextViewReuse = false;
        public boolean enableBlink = false;
        public boolean rollbackRenderingCacheClickFix = false;
        public boolean enableFindViewByStringId = false;
        public boolean enableUnregisterLifecycleCallbacks = false;
        public boolean enableGradientPositionConvert = false;
        public boolean enableOnlineTrace = false;
        public boolean enableDocumentUnregister = false;
        public boolean createBackgroundEagerly = false;
        public boolean refresherStyleEnabled = false;
        public boolean useRefreshConfig = false;
        public boolean itemLayoutParamsEnabled = false;
        public boolean enableWxs = false;
        public boolean enableOnlineTraceDetail = false;
        public boolean enableTextMeasureTrace = false;
        public boolean enableAsyncInit = false;
        public boolean enableFastLayout = false;
        public boolean enableMTDocumentConfig = false;
        public boolean enableLocalRefOverflowFix = false;
        public boolean enableWxsSyncCascade = false;
        public boolean enableWxsStyleOnNativeThread = false;
        public boolean enableRListParentItemObserve = false;
        public boolean enableIntersectionRelativeView = false;
        public boolean enableCoverViewCallout = false;
        public boolean swiperItemIndexFix = false;
        public boolean swiperPositionRebuild = false;
        public int blinkThreadPriority = 0;
        public int renderingCacheMinDelay = 0;
        public int renderingCacheTimeout = 0;
        public int renderingCacheMinLoadDuration = 0;
        public boolean skipRenderingCacheForMultiPage = false;
        public boolean useDebugJSZip = false;
        public boolean rollbackMarkBottom1 = false;
        public List<String> textMeasureBlockedDevices;
        public List<String> disableAlignedList;
        // The switches kept for some apps and pages (by the method's name), matched as the page
        // config's switches are.
        public Map<String, MSCRenderPageConfig.PageSwitch> appSwitches = new HashMap<>();
    }

    public MSCRenderConfig() {
        super(HORN_KEY, Config.class);
    }

    public static MSCRenderConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderConfig();
                }
            }
        }
        return instance;
    }

    public static boolean enableCssParserLog() {
        return getInstance().config.enableCssParserLog;
    }

    public static boolean enableCssParserReport() {
        return getInstance().config.enableCssParserReport;
    }

    public static boolean enableCssVariable() {
        return getInstance().config.enableCssVariable;
    }

    public static boolean enableCssCompatMode() {
        return getInstance().config.enableCssCompatMode;
    }

    public static boolean enableRendererLog() {
        return getInstance().config.enableRendererLog;
    }

    public static boolean enableRendererReport() {
        return getInstance().config.enableRendererReport;
    }

    /**
     * Pages' styles are prepared ahead of their renderer, and released with the engine.
     */
    public static boolean enableCssPreParseV2() {
        return getInstance().config.enableCssPreParseV2;
    }

    /**
     * The renderer's own errors (wrong props, failed commands) are neither logged nor reported to
     * the runtime.
     */
    public static boolean disableRenderErrorReport() {
        return getInstance().config.disableRenderErrorReport;
    }

    public static boolean enableEarlyRootViewInit() {
        return getInstance().config.enableEarlyRootViewInit;
    }

    public static boolean enablePageCloseFlush() {
        return getInstance().config.enablePageCloseFlush;
    }

    public static boolean enableTextMeasureOptimize() {
        return getInstance().config.enableTextMeasureOptimize;
    }

    /**
     * A text node measures with a text view kept for its thread instead of a new one each time.
     */
    public static boolean enableTextViewReuse() {
        return getInstance().config.enableTextViewReuse;
    }

    /**
     * Called before each text layout: the config (and with it the text switches) is read from
     * its local cache on first use. What else it loaded is not known: a guess.
     */
    public static void loadTextConfig() {
        getInstance();
    }

    public static boolean enableBlink() {
        return getInstance().config.enableBlink;
    }

    public static boolean enableFindViewByStringId() {
        return getInstance().config.enableFindViewByStringId;
    }

    public static boolean enableUnregisterLifecycleCallbacks() {
        return getInstance().config.enableUnregisterLifecycleCallbacks;
    }

    /**
     * A gradient's colour stops given as lengths are turned into fractions of its drawn line.
     */
    public static boolean enableGradientPositionConvert() {
        return getInstance().config.enableGradientPositionConvert;
    }

    public static boolean enableOnlineTrace() {
        return getInstance().config.enableOnlineTrace;
    }

    /**
     * A released script instance's native document is unregistered (UIManagerModule.releaseInstance).
     */
    public static boolean enableDocumentUnregister() {
        return getInstance().config.enableDocumentUnregister;
    }

    /**
     * A shell view makes its background drawable as it is made, not at its first background style.
     */
    public static boolean shouldCreateBackgroundEagerly() {
        return getInstance().config.createBackgroundEagerly;
    }

    /**
     * A refresher's indicator takes the styles the page gave it.
     */
    public static boolean isRefresherStyleEnabled() {
        return getInstance().config.refresherStyleEnabled;
    }

    /**
     * A list in a refresh container lets the container take the drag (its own nested scrolling
     * off) while it can refresh. Off by default, as the other switches (key a guess by the name).
     */
    public static boolean useRefreshConfig() {
        return getInstance().config.useRefreshConfig;
    }

    /**
     * A lazy-load list's item gets layout params of its measured size at each bind (key a guess by
     * the name).
     */
    public static boolean isItemLayoutParamsEnabled() {
        return getInstance().config.itemLayoutParamsEnabled;
    }

    /**
     * The WXS module's main switch, read as the module is made.
     */
    public static boolean isWxsEnabled() {
        return getInstance().config.enableWxs;
    }

    public static boolean enableOnlineTraceDetail() {
        return getInstance().config.enableOnlineTraceDetail;
    }

    public static boolean enableTextMeasureTrace() {
        return getInstance().config.enableTextMeasureTrace;
    }

    public static boolean enableAsyncInit() {
        return getInstance().config.enableAsyncInit;
    }

    public static boolean enableFastLayout() {
        return getInstance().config.enableFastLayout;
    }

    public static boolean enableMTDocumentConfig() {
        return getInstance().config.enableMTDocumentConfig;
    }

    public static boolean enableLocalRefOverflowFix() {
        return getInstance().config.enableLocalRefOverflowFix;
    }

    public static boolean enableWxsSyncCascade() {
        return getInstance().config.enableWxsSyncCascade;
    }

    public static boolean enableWxsStyleOnNativeThread() {
        return getInstance().config.enableWxsStyleOnNativeThread;
    }

    /**
     * A perf list's observers also measure the item views that sit beside the list in its parent
     * (key a guess by the name).
     */
    public static boolean enableRListParentItemObserve() {
        return getInstance().config.enableRListParentItemObserve;
    }

    /**
     * A perf list's observers measure against the list, the page's viewport or another view, as
     * each asks, with margins (key a guess by the name).
     */
    public static boolean enableIntersectionRelativeView() {
        return getInstance().config.enableIntersectionRelativeView;
    }

    /**
     * A cover view bound to a map marker (a callout) takes the size it is given, lets touches
     * through and keeps its callout views (key a guess by the callers).
     */
    public static boolean enableCoverViewCallout() {
        return getInstance().config.enableCoverViewCallout;
    }

    /**
     * A looping swiper tells its two copies of a wrapped page apart by the pager's current item
     * (key a guess by the name).
     */
    public static boolean isSwiperItemIndexFixEnabled() {
        return getInstance().config.swiperItemIndexFix;
    }

    /**
     * A looping swiper whose item positions are kept makes all its pages again after a change
     * (key a guess by the name).
     */
    public static boolean isSwiperPositionRebuildEnabled() {
        return getInstance().config.swiperPositionRebuild;
    }

    /**
     * The priority of the blink layout thread (an Android thread priority, the default 0).
     */
    public static int getBlinkThreadPriority() {
        return getInstance().config.blinkThreadPriority;
    }

    /**
     * The shortest render delay (ms) a rendering cache keeps past the app's first page; 0, the
     * default, keeps every delay.
     */
    public static int getRenderingCacheMinDelay() {
        return getInstance().config.renderingCacheMinDelay;
    }

    /**
     * How long (ms) a shown rendering cache waits for its page before it goes; 0, the default,
     * keeps it until the page or a tap takes it away.
     */
    public static int getRenderingCacheTimeout() {
        return getInstance().config.renderingCacheTimeout;
    }

    /**
     * The cached document's threshold (ms) of its last load's duration, handed to it with the
     * window size.
     */
    public static int getRenderingCacheOption() {
        return getInstance().config.renderingCacheMinLoadDuration;
    }

    /**
     * No rendering cache is shown while the app's container holds more than one page.
     */
    public static boolean skipRenderingCacheForMultiPage() {
        return getInstance().config.skipRenderingCacheForMultiPage;
    }

    /**
     * Whether the rendering cache's renderer uses the debug script archive; handed to
     * RendererNative.initIfNeed (a stand-in) as the cache's renderer starts.
     */
    public static boolean useDebugJSZip() {
        return getInstance().config.useDebugJSZip;
    }

    /**
     * Text measuring is not optimized on a device whose brand or model is listed.
     */
    public static boolean isTextMeasureDeviceBlocked(String brand, String model) {
        List<String> devices = getInstance().config.textMeasureBlockedDevices;
        return devices != null && (devices.contains(brand) || devices.contains(model));
    }

    /**
     * The component types that a page of the app lays out without pixel alignment; null when the
     * switch is off for the page.
     */
    public static List<String> getDisableAlignedList(String appId, String pagePath) {
        return isAppSwitchOn("getDisableAlignedList", appId, pagePath) ? getInstance().config.disableAlignedList : null;
    }

    public static boolean enableLazyLoadBdcBugFix(String appId) {
        return isAppSwitchOn("enableLazyLoadBdcBugFix", appId, null);
    }

    public static boolean isAppSwitchOn(String key, String appId, String pagePath) {
        Map<String, MSCRenderPageConfig.PageSwitch> switches = getInstance().config.appSwitches;
        return switches != null && MSCRenderPageConfig.matches(switches.get(key), appId, pagePath);
    }

    public static boolean isTextMeasureOptimizeEnabled(String appId, String pagePath) {
        return isAppSwitchOn("isTextMeasureOptimizeEnabled", appId, pagePath);
    }

    public static boolean disableFontScaling(String appId, String pagePath) {
        return isAppSwitchOn("disableFontScaling", appId, pagePath);
    }

    public static boolean enableImagePatchDelay(String appId, String pagePath) {
        return isAppSwitchOn("enableImagePatchDelay", appId, pagePath);
    }

    public static boolean enableSwiperMultiple(String appId, String pagePath) {
        return isAppSwitchOn("enableSwiperMultiple", appId, pagePath);
    }

    public static boolean enableRListUpdate(String appId, String pagePath) {
        return isAppSwitchOn("enableRListUpdate", appId, pagePath);
    }

    public static boolean allowTouchEventIntercept(String appId, String pagePath) {
        return isAppSwitchOn("allowTouchEventIntercept", appId, pagePath);
    }

    public static boolean enableRefreshFix(String appId, String pagePath) {
        return isAppSwitchOn("enableRefreshFix", appId, pagePath);
    }

    public static boolean enableLazyLoadLeakFix(String appId, String pagePath) {
        return isAppSwitchOn("enableLazyLoadLeakFix", appId, pagePath);
    }

    public static boolean enableLazyLoadScrollTopFix(String appId, String pagePath) {
        return isAppSwitchOn("enableLazyLoadScrollTopFix", appId, pagePath);
    }
}
