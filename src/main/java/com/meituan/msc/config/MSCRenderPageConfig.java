package com.meituan.msc.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page-level render switches of the native renderer, updated through Horn. Each page (by its id)
 * keeps its own copy of the config, see {@link BasePageConfig}. A switch is on for a page when it is
 * enabled and the page's appId and path match its lists (an empty list matches every app or path).
 */
public class MSCRenderPageConfig extends BasePageConfig<MSCRenderPageConfig.Config> {
    public static final String HORN_KEY = "msc_render_page_config";

    public static final String KEY_RENDER_PAGE = "renderPage";
    public static final String KEY_RENDER_PAGE_CONFIG = "renderPageConfig";
    public static final String KEY_SWIPER_INDICATOR = "swiperIndicator";
    public static final String KEY_SWIPER_LAYOUT = "swiperLayout";
    public static final String KEY_SWIPER_SCROLL = "swiperScroll";
    public static final String KEY_SWIPER_TIMER = "swiperTimer";
    public static final String KEY_CUSTOM_LIST_API_FIX = "customListApiFix";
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
    public static final String KEY_STICKY_COPY = "stickyCopy";
    public static final String KEY_STICKY_ENABLED = "stickyEnabled";
    public static final String KEY_STICKY_PAGE_READY = "stickyPageReady";
    public static final String KEY_STICKY_PAGE_VISIBLE = "stickyPageVisible";
    public static final String KEY_SHOULD_RENDER_PAGE = "shouldRenderPage";
    public static final String KEY_PAGE_ENABLED = "pageEnabled";
    public static final String KEY_PAGE_SUPPORTED = "pageSupported";

    public static volatile MSCRenderPageConfig instance;

    /**
     * A check of one switch for a page, handed to the renderer as an object.
     */
    public interface RenderPageCheck {
        boolean check(int pageId, String appId, String pagePath);
    }

    /**
     * A check of one swiper switch for a page.
     */
    public interface Checker extends RenderPageCheck {
    }

    public static class PageSwitch {
        public boolean enable = false;
        public List<String> appIds;
        public List<String> pagePaths;
    }

    public static class Config {
        public Map<String, PageSwitch> switches = new HashMap<>();
    }

    public MSCRenderPageConfig() {
        super(HORN_KEY, Config.class);
    }

    public static MSCRenderPageConfig getInstance() {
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
        Config config = getInstance().getPageConfig(pageId);
        if (config == null || config.switches == null) {
            return false;
        }
        return matches(config.switches.get(key), appId, pagePath);
    }

    /**
     * A path in the list matches the page path itself and every path that starts with it.
     */
    public static boolean matches(PageSwitch pageSwitch, String appId, String pagePath) {
        if (pageSwitch == null || !pageSwitch.enable) {
            return false;
        }
        if (pageSwitch.appIds != null && !pageSwitch.appIds.isEmpty() && !pageSwitch.appIds.contains(appId)) {
            return false;
        }
        if (pageSwitch.pagePaths == null || pageSwitch.pagePaths.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        for (String path : pageSwitch.pagePaths) {
            if (!TextUtils.isEmpty(path) && pagePath.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkRenderPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE, appId, pagePath);
    }

    public static boolean checkRenderPageConfig(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_RENDER_PAGE_CONFIG, appId, pagePath);
    }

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

    public static boolean shouldRenderPage(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_SHOULD_RENDER_PAGE, appId, pagePath);
    }

    public static boolean isPageEnabled(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_PAGE_ENABLED, appId, pagePath);
    }

    public static boolean isPageSupported(int pageId, String appId, String pagePath) {
        return isSwitchOn(pageId, KEY_PAGE_SUPPORTED, appId, pagePath);
    }
}
