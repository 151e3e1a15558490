/*
 * Answers on/off questions of the native renderer for one page at a time. Every accessor funnels
 * into isSwitchOn, which takes the page's own Config copy from getPageConfig and looks the switch
 * up by a string key: a KEY_ constant or, for many methods, the method's own name. It then hands
 * that switch to matches, which tests the enable flag, then the app list, then the path prefixes.
 * The ReactContext overloads first pull the page id, app id and path from the context's runtime
 * delegate, and the RenderPageCheck overloads let a caller pass one of the accessors as an object.
 * One lazily made instance is shared by all static methods and is also the listener that
 * getPageConfigListener hands out; MSCRenderConfig reuses matches for its own app-wide switch map.
 */
package com.meituan.msc.config;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page-level render switches of the native renderer, updated through Horn. Each page (by its id)
 * keeps its own copy of the config, see {@link BasePageConfig}. A switch is on for a page when it is
 * enabled and the page's appId and path match its lists (an empty list matches every app or path).
 */
public class MSCRenderPageConfig extends BasePageConfig<MSCRenderPageConfig.Config> {
    /**
     * The Horn key of this config, handed to the base class together with Config.class when the
     * single instance is made.
     */
    public static final String HORN_KEY = "msc_render_page_config";

    /**
     * The KEY_ constants are the names looked up in Config.switches. A name that the Horn data
     * does not carry finds no PageSwitch and reads as off, so a mistyped constant turns its switch
     * off for every page without any error.
     */
    public static final String KEY_RENDER_PAGE = "renderPage";
    public static final String KEY_RENDER_PAGE_CONFIG = "renderPageConfig";
    /**
     * The four swiper keys back checkSwiperIndicator through checkSwiperTimer, the checks that the
     * Checker type describes.
     */
    public static final String KEY_SWIPER_INDICATOR = "swiperIndicator";
    public static final String KEY_SWIPER_LAYOUT = "swiperLayout";
    public static final String KEY_SWIPER_SCROLL = "swiperScroll";
    public static final String KEY_SWIPER_TIMER = "swiperTimer";
    // Guessed key name
    public static final String KEY_CLEAR_ANIMATION_COMPAT = "clearAnimationCompat";
    public static final String KEY_CUSTOM_LIST_API_FIX = "customListApiFix";
    /**
     * Read by isEnabled(int, String, String) only; the ReactContext overload of isEnabled takes
     * its check as an argument and does not read this key.
     */
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_FLAG_B = "flagB";
    public static final String KEY_FLAG_C = "flagC";
    public static final String KEY_FLAG_D = "flagD";
    public static final String KEY_FORCE_RENDER = "forceRender";
    public static final String KEY_HIT_TEST_LOAD_DISABLED = "hitTestLoadDisabled";
    public static final String KEY_ITEM_DECORATION = "itemDecoration";
    public static final String KEY_ITEM_VIEW_CACHE = "itemViewCache";
    public static final String KEY_LAYOUT_FIX = "layoutFix";
    public static final String KEY_LAYOUT_MODE_REFRESH = "layoutModeRefresh";
    public static final String KEY_PRE_RENDER = "preRender";
    public static final String KEY_RECYCLE_POOL = "recyclePool";
    public static final String KEY_RENDER_GLITCH_FIX = "renderGlitchFix";
    public static final String KEY_RENDER_PAGE_ALLOWED = "renderPageAllowed";
    public static final String KEY_RENDER_PAGE_ENABLED = "renderPageEnabled";
    public static final String KEY_RENDER_PAGE_INCLUDED = "renderPageIncluded";
    public static final String KEY_RENDER_PAGE_MATCHED = "renderPageMatched";
    public static final String KEY_RENDER_SCALE3D = "renderScale3D";
    public static final String KEY_SCROLL_EVENT = "scrollEvent";
    public static final String KEY_SCROLL_LIST_SCHEME = "scrollListScheme";
    public static final String KEY_SCROLL_OPTIMIZE = "scrollOptimize";
    public static final String KEY_SCROLL_REUSE = "scrollReuse";
    public static final String KEY_SCROLL_THROTTLE = "scrollThrottle";
    public static final String KEY_SCROLL_TO_REFRESH_FIX = "scrollToRefreshFix";
    /**
     * Each sticky key backs one accessor near the end of the class (isStickyCopyEnabled to
     * isStickyPageVisible), and the key text differs from the method name, so a rename on either
     * side leaves the other unchanged.
     */
    public static final String KEY_STICKY_COPY = "stickyCopy";
    public static final String KEY_STICKY_ENABLED = "stickyEnabled";
    public static final String KEY_STICKY_PAGE_READY = "stickyPageReady";
    public static final String KEY_STICKY_PAGE_VISIBLE = "stickyPageVisible";
    /**
     * This key and the two after it back shouldRenderPage, isPageEnabled and isPageSupported near
     * the end of the class.
     */
    public static final String KEY_SHOULD_RENDER_PAGE = "shouldRenderPage";
    public static final String KEY_PAGE_ENABLED = "pageEnabled";
    public static final String KEY_PAGE_SUPPORTED = "pageSupported";

    /**
     * Written only inside the lock after construction; volatile makes the unlocked read in
     * getInstance see a fully built object on other threads.
     */
    public static volatile MSCRenderPageConfig instance;

    /**
     * A check of one switch for a page, handed to the renderer as an object.
     */
    public interface RenderPageCheck {
        /**
         * pageId picks the page's copy of the config; appId and pagePath are matched against the
         * switch's lists. A null appId passes only a switch without an app list (or whose list
         * holds null), and a null path passes only a switch without a path list.
         */
        boolean check(int pageId, String appId, String pagePath);
    }

    /**
     * A check of one swiper switch for a page.
     */
    public interface Checker extends RenderPageCheck {
    }

    /**
     * One switch as it arrives from Horn; matches reads all three fields and this class never
     * writes them.
     */
    public static class PageSwitch {
        /**
         * Off unless the config sets it, so an absent switch and a disabled one read the same.
         */
        public boolean enable = false;
        /**
         * Null or empty lets every app through; otherwise the app id must equal an entry exactly.
         */
        public List<String> appIds;
        /**
         * Null or empty lets every path through, a null path included; otherwise the page path
         * must start with a non-empty entry.
         */
        public List<String> pagePaths;
    }

    public static class Config {
        /**
         * Starts as an empty map, so a config with no switches reads every key as off; the null
         * check in isSwitchOn covers data that sets the map to null.
         */
        public Map<String, PageSwitch> switches = new HashMap<>();
    }

    public MSCRenderPageConfig() {
        // Hands the base class the Horn key and Config.class; the per-page copies that isSwitchOn
        // reads come back through getPageConfig.
        super(HORN_KEY, Config.class);
    }

    /**
     * Made on first use by any static accessor, so the first switch read of the process also
     * constructs the base config.
     */
    public static MSCRenderPageConfig getInstance() {
        // Double-checked creation: the unlocked read skips the lock once the instance exists, and
        // the second read inside the lock stops two threads that both saw null from making two
        // instances.
        if (instance == null) {
            synchronized (MSCRenderPageConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderPageConfig();
                }
            }
        }
        return instance;
    }

    public static boolean isSwitchOn(int pageId, String key, String appId, String pagePath) {
        // The copy belongs to this page id, so two pages of one app can answer the same key
        // differently when their copies differ.
        Config config = getInstance().getPageConfig(pageId);
        // A page without a copy, or a copy whose map is null, has every switch off instead of
        // throwing.
        if (config == null || config.switches == null) {
            return false;
        }
        // A missing key gives a null PageSwitch, which matches turns into false.
        return matches(config.switches.get(key), appId, pagePath);
    }

    /**
     * A path in the list matches the page path itself and every path that starts with it.
     */
    public static boolean matches(PageSwitch pageSwitch, String appId, String pagePath) {
        // Disabled wins over any list: a switch whose enable is false is off for every app and
        // path.
        if (pageSwitch == null || !pageSwitch.enable) {
            return false;
        }
        // An empty app list is treated like a missing one. contains compares with equals, so ids
        // match case-sensitively, and a null appId fails unless the list holds null.
        if (pageSwitch.appIds != null && !pageSwitch.appIds.isEmpty() && !pageSwitch.appIds.contains(appId)) {
            return false;
        }
        // This is checked before the path is looked at, so a switch without a path list is on even
        // for callers that pass a null path, such as the page-id-only accessors.
        if (pageSwitch.pagePaths == null || pageSwitch.pagePaths.isEmpty()) {
            return true;
        }
        // A path list exists but there is no path to test against it, so the switch is off.
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        // Take the switch {enable: true, appIds: ["a1"], pagePaths: ["pages/shop"]}. For app a1
        // and path pages/shop/detail, the app check passes and this loop returns true at the first
        // entry. For app b2 the method stops at the app check. For app a1 and path pages/home the
        // loop ends without a match and the result is false.
        for (String path : pageSwitch.pagePaths) {
            // Blank entries are skipped, so an empty string in the list never matches every path.
            // The test is a plain string prefix, so the entry pages/shop also covers
            // pages/shopping.
            if (!TextUtils.isEmpty(path) && pagePath.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each accessor below is a one-line lookup of its own key through isSwitchOn. Its (int,
     * String, String) signature fits RenderPageCheck, so it can also be passed as a method
     * reference to the ReactContext overloads.
     */
    public static boolean checkRenderPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE, appId, pagePath);
    }

    public static boolean checkRenderPageConfig(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_CONFIG, appId, pagePath);
    }

    /**
     * The swiper checks have the Checker shape; a caller can hold any of them as a Checker through
     * a method reference.
     */
    public static boolean checkSwiperIndicator(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SWIPER_INDICATOR, appId, pagePath);
    }

    public static boolean checkSwiperLayout(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SWIPER_LAYOUT, appId, pagePath);
    }

    public static boolean checkSwiperScroll(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SWIPER_SCROLL, appId, pagePath);
    }

    public static boolean checkSwiperTimer(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SWIPER_TIMER, appId, pagePath);
    }

    /**
     * Whether a clear of a view's animations inside a custom scroll list also drops its animations
     * and restores its saved style, as for other views.
     */
    public static boolean isClearAnimationCompatEnabled(int pageId, String appId, String pagePath) {
        // Reads KEY_CLEAR_ANIMATION_COMPAT, so the Horn entry must carry that exact text.
        return isSwitchOn(pageId, KEY_CLEAR_ANIMATION_COMPAT, appId, pagePath);
    }

    public static boolean isCustomListApiFixEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_CUSTOM_LIST_API_FIX, appId, pagePath);
    }

    public static boolean isEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_ENABLED, appId, pagePath);
    }

    public static boolean isFlagBEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_FLAG_B, appId, pagePath);
    }

    public static boolean isFlagCEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_FLAG_C, appId, pagePath);
    }

    public static boolean isFlagDEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_FLAG_D, appId, pagePath);
    }

    public static boolean isForceRenderEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_FORCE_RENDER, appId, pagePath);
    }

    public static boolean isHitTestLoadDisabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_HIT_TEST_LOAD_DISABLED, appId, pagePath);
    }

    /**
     * Whether the rich text keeps the spaces around its text (switch "textTrimDisabled", a guess
     * by name); off, so text is trimmed.
     */
    public static boolean isTextTrimDisabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "textTrimDisabled", appId, pagePath);
    }

    public static boolean isItemDecorationEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_ITEM_DECORATION, appId, pagePath);
    }

    public static boolean isItemViewCacheEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_ITEM_VIEW_CACHE, appId, pagePath);
    }

    public static boolean isLayoutFixEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_LAYOUT_FIX, appId, pagePath);
    }

    public static boolean isLayoutModeRefreshEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_LAYOUT_MODE_REFRESH, appId, pagePath);
    }

    public static boolean isPreRenderEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_PRE_RENDER, appId, pagePath);
    }

    public static boolean isRecyclePoolEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RECYCLE_POOL, appId, pagePath);
    }

    public static boolean isRenderGlitchFixEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_GLITCH_FIX, appId, pagePath);
    }

    public static boolean isRenderPageAllowed(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_ALLOWED, appId, pagePath);
    }

    public static boolean isRenderPageEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_ENABLED, appId, pagePath);
    }

    public static boolean isRenderPageIncluded(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_INCLUDED, appId, pagePath);
    }

    public static boolean isRenderPageMatched(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_MATCHED, appId, pagePath);
    }

    public static boolean isRenderScale3DEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_SCALE3D, appId, pagePath);
    }

    public static boolean isScrollEventEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_EVENT, appId, pagePath);
    }

    public static boolean isScrollListSchemeEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_LIST_SCHEME, appId, pagePath);
    }

    public static boolean isScrollOptimizeEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_OPTIMIZE, appId, pagePath);
    }

    public static boolean isScrollReuseEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_REUSE, appId, pagePath);
    }

    public static boolean isScrollThrottleEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_THROTTLE, appId, pagePath);
    }

    public static boolean isScrollToRefreshFixEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SCROLL_TO_REFRESH_FIX, appId, pagePath);
    }

    /**
     * From here on, many switches use a string literal equal to the method's name instead of a
     * KEY_ constant; that literal is the name the Horn data must use.
     */
    public static boolean allowNullScrollController(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "allowNullScrollController", appId, pagePath);
    }

    public static boolean isCustomLayoutEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isCustomLayoutEnabled", appId, pagePath);
    }

    /**
     * Whether a native component's view skips redrawing its child after laying it out (switch
     * "isSkipInvalidateEnabled", a guess by the name).
     */
    public static boolean isSkipInvalidateEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isSkipInvalidateEnabled", appId, pagePath);
    }

    /**
     * Whether the page's native components measure and lay out their child themselves (switch
     * "isNativeLayoutEnabled", a guess by the name).
     */
    public static boolean isNativeLayoutEnabled(int pageId) {
        // Passes no app and no path, so only a switch with neither list can be on; an app list
        // alone already turns it off.
        return isSwitchOn(pageId, "isNativeLayoutEnabled", null, null);
    }

    /**
     * The switch of the key for the page of the context (its id, app and path); off for a context
     * without a runtime.
     */
    public static boolean isFeatureEnabled(ReactContext context, String key) {
        // A null context and a context without a runtime delegate both give false.
        IRuntimeDelegate delegate = context != null ? context.getRuntimeDelegate() : null;
        if (delegate == null) {
            return false;
        }
        // The id, app and path all come from the same delegate, so they describe one page as that
        // delegate reports it.
        return isSwitchOn(delegate.getPageId(), key, delegate.getAppId(), delegate.getPagePath());
    }

    public static boolean isCustomPage(int pageId) {
        // Asked by page id alone, like isVirtualPage and isPageRenderEnabled below; a Horn entry
        // for these takes effect only when it sets no app and no path list.
        return isSwitchOn(pageId, "isCustomPage", null, null);
    }

    public static boolean isVirtualPage(int pageId) {
        return isSwitchOn(pageId, "isVirtualPage", null, null);
    }

    public static boolean isPageRenderEnabled(int pageId) {
        return isSwitchOn(pageId, "isPageRenderEnabled", null, null);
    }

    public static boolean isFlatItemFixEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isFlatItemFixEnabled", appId, pagePath);
    }

    public static boolean isHeightCheckRelaxed(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isHeightCheckRelaxed", appId, pagePath);
    }

    /**
     * The text view takes the page's standard text style (key a guess by the name).
     */
    public static boolean enableStandardTextStyle(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableStandardTextStyle", appId, pagePath);
    }

    public static boolean isListTypeUpdateEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isListTypeUpdateEnabled", appId, pagePath);
    }

    public static boolean isNonRecyclingEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isNonRecyclingEnabled", appId, pagePath);
    }

    public static boolean isOptimizeMeasureEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isOptimizeMeasureEnabled", appId, pagePath);
    }

    public static boolean isPreRenderSequenceEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isPreRenderSequenceEnabled", appId, pagePath);
    }

    public static boolean isProgrammaticScrollEventEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isProgrammaticScrollEventEnabled", appId, pagePath);
    }

    public static boolean isResetOnLayoutEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isResetOnLayoutEnabled", appId, pagePath);
    }

    public static boolean isRichLayoutEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isRichLayoutEnabled", appId, pagePath);
    }

    public static boolean isScrollDispatchBeforeStart(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isScrollDispatchBeforeStart", appId, pagePath);
    }

    public static boolean isSendForwardUpdatesEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isSendForwardUpdatesEnabled", appId, pagePath);
    }

    public static boolean isSkipNativeRenderEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isSkipNativeRenderEnabled", appId, pagePath);
    }

    public static boolean isSkipSyncPrerenderEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isSkipSyncPrerenderEnabled", appId, pagePath);
    }

    public static boolean isStickyReuseCollectEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isStickyReuseCollectEnabled", appId, pagePath);
    }

    public static boolean isStopScrollOnInsertDisabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isStopScrollOnInsertDisabled", appId, pagePath);
    }

    public static boolean isStoreExtraDataEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isStoreExtraDataEnabled", appId, pagePath);
    }

    public static boolean isUpdateOnScrollEnabled(int pageId) {
        return isSwitchOn(pageId, "isUpdateOnScrollEnabled", null, null);
    }

    /**
     * An image checks whether it lies near the page's visible area (key a guess by the name).
     */
    public static boolean isImageVisibilityCheckEnabled(int pageId) {
        return isSwitchOn(pageId, "isImageVisibilityCheckEnabled", null, null);
    }

    public static boolean isUseQueueApiEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isUseQueueApiEnabled", appId, pagePath);
    }

    /**
     * The sticky accessors read the KEY_STICKY_ constants, not their own method names.
     */
    public static boolean isStickyCopyEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_STICKY_COPY, appId, pagePath);
    }

    public static boolean isStickyEnabledPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_STICKY_ENABLED, appId, pagePath);
    }

    public static boolean isStickyPageReady(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_STICKY_PAGE_READY, appId, pagePath);
    }

    public static boolean isStickyPageVisible(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_STICKY_PAGE_VISIBLE, appId, pagePath);
    }

    /**
     * Reads KEY_SHOULD_RENDER_PAGE, a different key from checkRenderPage's KEY_RENDER_PAGE, so the
     * two can answer differently for the same page.
     */
    public static boolean shouldRenderPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SHOULD_RENDER_PAGE, appId, pagePath);
    }

    public static boolean isPageEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_PAGE_ENABLED, appId, pagePath);
    }

    public static boolean isPageSupported(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_PAGE_SUPPORTED, appId, pagePath);
    }

    /**
     * The listener that keeps each page's copy of this config (see {@link BasePageConfig}).
     */
    public static IndexListener getPageConfigListener() {
        // Returns the shared instance itself, typed as IndexListener. Whoever registers it
        // therefore feeds the same object that every static accessor reads, and getInstance
        // creates it first if needed.
        return getInstance();
    }

    /*
     * The renderer's page switches, each under its method's name; one asked by the page id only
     * matches no app or path list.
     */

    public static boolean disableAutoHeightMinMaxHeightList(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableAutoHeightMinMaxHeightList", appId, pagePath);
    }

    public static boolean disableCustomFlushFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomFlushFix", appId, pagePath);
    }

    /**
     * Asked with an app id but no path, so a switch with a path list is off here whatever the
     * page.
     */
    public static boolean disableCustomList(int pageId, String appId) {
        return isSwitchOn(pageId, "disableCustomList", appId, null);
    }

    public static boolean disableCustomPaddingFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomPaddingFix", appId, pagePath);
    }

    public static boolean disableCustomReuseFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomReuseFix", appId, pagePath);
    }

    public static boolean disableCustomScrollLeftFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomScrollLeftFix", appId, pagePath);
    }

    public static boolean disableCustomSelectComponentFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomSelectComponentFix", appId, pagePath);
    }

    public static boolean disableCustomUpdateOptimize(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableCustomUpdateOptimize", appId, pagePath);
    }

    public static boolean disableItemTypeNPEFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableItemTypeNPEFix", appId, pagePath);
    }

    public static boolean disableRichTextHandleInvalidText(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableRichTextHandleInvalidText", appId, pagePath);
    }

    public static boolean disableStickyPositionErrorFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableStickyPositionErrorFix", appId, pagePath);
    }

    public static boolean disableSwiperSnapToEdge(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableSwiperSnapToEdge", appId, pagePath);
    }

    public static boolean disableSwiperWhiteScreenFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableSwiperWhiteScreenFix", appId, pagePath);
    }

    public static boolean disableTextLineHeight(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableTextLineHeight", appId, pagePath);
    }

    public static boolean disableTextShadow(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableTextShadow", appId, pagePath);
    }

    public static boolean disableWxsExtension(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "disableWxsExtension", appId, pagePath);
    }

    /**
     * Page id only, like the other single-argument methods below: each such switch is on only when
     * its entry lists no apps and no paths.
     */
    public static boolean enableActivityLifecycleCallbacks(int pageId) {
        return isSwitchOn(pageId, "enableActivityLifecycleCallbacks", null, null);
    }

    public static boolean enableBatchCommand(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableBatchCommand", appId, pagePath);
    }

    public static boolean enableCssAnimate(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCssAnimate", appId, pagePath);
    }

    public static boolean enableCustomCacheTagFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomCacheTagFix", appId, pagePath);
    }

    public static boolean enableCustomListPreRender(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomListPreRender", appId, pagePath);
    }

    public static boolean enableCustomQuery(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomQuery", appId, pagePath);
    }

    public static boolean enableCustomRichTextReuseFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomRichTextReuseFix", appId, pagePath);
    }

    public static boolean enableCustomScrollOffsetFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomScrollOffsetFix", appId, pagePath);
    }

    public static boolean enableCustomScrollViewReuseFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomScrollViewReuseFix", appId, pagePath);
    }

    public static boolean enableCustomStickyObserverFix(int pageId) {
        return isSwitchOn(pageId, "enableCustomStickyObserverFix", null, null);
    }

    public static boolean enableCustomUISequenceFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomUISequenceFix", appId, pagePath);
    }

    public static boolean enableCustomWidthFixImageFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableCustomWidthFixImageFix", appId, pagePath);
    }

    public static boolean enableDelayedHide(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableDelayedHide", appId, pagePath);
    }

    public static boolean enableHWCommandFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableHWCommandFix", appId, pagePath);
    }

    public static boolean enableHorizontalOverScrollFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableHorizontalOverScrollFix", appId, pagePath);
    }

    public static boolean enableLengthPrecisionFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableLengthPrecisionFix", appId, pagePath);
    }

    public static boolean enableLimitedRefreshScroll(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableLimitedRefreshScroll", appId, pagePath);
    }

    /**
     * Another page-id-only lookup; its Horn entry needs empty or missing app and path lists to
     * turn it on.
     */
    public static boolean enableMergeScreen(int pageId) {
        return isSwitchOn(pageId, "enableMergeScreen", null, null);
    }

    public static boolean enableMsiMapScrollFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableMsiMapScrollFix", appId, pagePath);
    }

    /**
     * A custom list scroll view links with nested scroll views.
     */
    public static boolean enableNestedScroll(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableNestedScroll", appId, pagePath);
    }

    public static boolean enableNestedStopFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableNestedStopFix", appId, pagePath);
    }

    public static boolean enableNetPlaceHolder(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableNetPlaceHolder", appId, pagePath);
    }

    public static boolean enableNewBoxShadow(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableNewBoxShadow", appId, pagePath);
    }

    public static boolean enablePagePath(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enablePagePath", appId, pagePath);
    }

    public static boolean enablePositionModify(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enablePositionModify", appId, pagePath);
    }

    public static boolean enablePreBdc(int pageId) {
        return isSwitchOn(pageId, "enablePreBdc", null, null);
    }

    public static boolean enableRListMultipleClassnameFix(int pageId) {
        return isSwitchOn(pageId, "enableRListMultipleClassnameFix", null, null);
    }

    public static boolean enableRListOOMFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableRListOOMFix", appId, pagePath);
    }

    public static boolean enableRListPreRender(int pageId) {
        return isSwitchOn(pageId, "enableRListPreRender", null, null);
    }

    public static boolean enableRListScrollEvent(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableRListScrollEvent", appId, pagePath);
    }

    public static boolean enableRecyclerReverseSlideFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableRecyclerReverseSlideFix", appId, pagePath);
    }

    public static boolean enableRichTextCmdFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableRichTextCmdFix", appId, pagePath);
    }

    /**
     * Page id only; an app or path list on its entry keeps it off for every page.
     */
    public static boolean enableScrollFpsRecord(int pageId) {
        return isSwitchOn(pageId, "enableScrollFpsRecord", null, null);
    }

    public static boolean enableScrollReverseFlingFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableScrollReverseFlingFix", appId, pagePath);
    }

    public static boolean enableScrollTopBeforeLayoutFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableScrollTopBeforeLayoutFix", appId, pagePath);
    }

    public static boolean enableScrollViewHeightFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableScrollViewHeightFix", appId, pagePath);
    }

    public static boolean enableSmoothScrollReport(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableSmoothScrollReport", appId, pagePath);
    }

    public static boolean enableSnapShotRootView(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableSnapShotRootView", appId, pagePath);
    }

    public static boolean enableSwiperBackView(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableSwiperBackView", appId, pagePath);
    }

    public static boolean enableSwiperObserverFix(int pageId) {
        return isSwitchOn(pageId, "enableSwiperObserverFix", null, null);
    }

    public static boolean enableSwiperReportMessage(int pageId) {
        return isSwitchOn(pageId, "enableSwiperReportMessage", null, null);
    }

    public static boolean enableSwiperWhiteScreenFix(int pageId) {
        return isSwitchOn(pageId, "enableSwiperWhiteScreenFix", null, null);
    }

    public static boolean enableTextBaselineFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableTextBaselineFix", appId, pagePath);
    }

    public static boolean enableTextInline(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableTextInline", appId, pagePath);
    }

    public static boolean enableTextInlineMargin(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableTextInlineMargin", appId, pagePath);
    }

    public static boolean enableTextOnMeasureFix(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableTextOnMeasureFix", appId, pagePath);
    }

    public static boolean enableTextPreCalculate(int pageId) {
        // Page id only, as for enableTextPreCalculate's neighbours; both lists must be absent or
        // empty for it to be on.
        return isSwitchOn(pageId, "enableTextPreCalculate", null, null);
    }

    public static boolean enableTextWidthUseLayout(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableTextWidthUseLayout", appId, pagePath);
    }

    public static boolean enableTriggerFFP(int pageId) {
        return isSwitchOn(pageId, "enableTriggerFFP", null, null);
    }

    public static boolean enableWxsEventFilter(int pageId) {
        return isSwitchOn(pageId, "enableWxsEventFilter", null, null);
    }

    public static boolean enableWxsShadowStyle(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "enableWxsShadowStyle", appId, pagePath);
    }

    public static boolean isRListPreRenderPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isRListPreRenderPage", appId, pagePath);
    }

    public static boolean isTextFlagEnabled(int pageId) {
        return isSwitchOn(pageId, "isTextFlagEnabled", null, null);
    }

    /**
     * A nested scroll view pushes offsets to every nested scroll view inside, not the first only.
     */
    public static boolean isMultiNestedScrollEnabled(int pageId) {
        return isSwitchOn(pageId, "isMultiNestedScrollEnabled", null, null);
    }

    /**
     * A scroll view scrolls on every scrollTop set, the same value included.
     */
    public static boolean isAlwaysUpdateScrollTop(int pageId) {
        return isSwitchOn(pageId, "isAlwaysUpdateScrollTop", null, null);
    }

    public static boolean isHoverClassEnabled(int pageId) {
        return isSwitchOn(pageId, "isHoverClassEnabled", null, null);
    }

    public static boolean isImageReuseDisabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "isImageReuseDisabled", appId, pagePath);
    }

    public static boolean isReusePropsDiffEnabled(int pageId) {
        return isSwitchOn(pageId, "isReusePropsDiffEnabled", null, null);
    }

    /**
     * The given check for the context's page, its app and path.
     */
    public static boolean isHoverExitWaitEnabled(ReactContext context, RenderPageCheck check) {
        // Off when the context has no runtime delegate. Otherwise the key read is chosen by the
        // caller's check, not by this method, so any accessor of the right shape can be passed.
        return getBooleanConfig(context, false, check);
    }

    /**
     * The WXS cache's switch for keeping a node's children when new ones are set (see
     * WxsCacheManager.interceptSetChildren); the key is the method's name, a guess.
     */
    public static boolean matchRule(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, "matchRule", appId, pagePath);
    }

    /**
     * The given check for the context's page, its app and path; the default when the context has
     * no runtime.
     */
    public static boolean getBooleanConfig(ReactContext context, boolean defaultValue, RenderPageCheck check) {
        // The context must be non-null, since its delegate is read directly; a null delegate
        // returns defaultValue without calling check.
        IRuntimeDelegate runtime = context.getRuntimeDelegate();
        // For example, with check set to MSCRenderPageConfig::checkSwiperLayout and a delegate
        // reporting page 7, app a1 and path pages/home, this returns checkSwiperLayout(7, "a1",
        // "pages/home").
        return runtime == null ? defaultValue : check.check(runtime.getPageId(), runtime.getAppId(), runtime.getPagePath());
    }

    /**
     * The sticky handler's synchronous render: the same page check.
     */
    public static boolean isSyncRenderEnabled(ReactContext context, boolean defaultValue, RenderPageCheck check) {
        // Delegates straight to getBooleanConfig, so the caller's default applies only when the
        // context has no runtime delegate; a switch that is merely off still gives false.
        return getBooleanConfig(context, defaultValue, check);
    }

    /**
     * The custom scroll view decoration's sticky section background: the same page check, off for
     * a context without a page runtime.
     */
    public static boolean isStickyBackgroundEnabled(ReactContext context, RenderPageCheck check) {
        return getBooleanConfig(context, false, check);
    }

    /**
     * The WXS controller's feature check: the same page check.
     */
    public static boolean isEnabled(ReactContext context, boolean defaultValue, RenderPageCheck check) {
        // Overloads isEnabled(int, String, String) by argument types; this one reads whichever key
        // the check reads, not KEY_ENABLED.
        return getBooleanConfig(context, defaultValue, check);
    }

    public static boolean leafTextOptimizeEnable(int pageId) {
        // Page id only, so like the other such lookups it needs an entry without app or path
        // lists.
        return isSwitchOn(pageId, "leafTextOptimizeEnable", null, null);
    }
}
