/*
 * Groups the string keys and small int codes that the machpro component layer shares. They sit in
 * one nested static class per area: component types, page and app lifecycle events, load timing
 * marks, view attributes and events, modules, date picker events, animation, text styling, pager,
 * list, carousel, image and rich text. Every member is a compile-time constant except the
 * changeQuickRedirect fields, so there is no other state and no call order to keep. Several values
 * repeat across classes, such as "scroll", "createCell" and "error", so a string alone does not
 * tell which class's meaning applies.
 */
package com.sankuai.waimai.machpro.component;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declares no instance fields; every member, including each nested class, is static.
 */
public class ComponentConstants {
    public static final String DATA_CHANGED = "dataChanged";
    /**
     * Static hook read by the Robust hot-patch library, repeated in each nested class; unlike the
     * constants it is not final, and nothing in this file reads or assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Component type names
     */
    public static class ComponentTypeNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Values are lowercase with words joined by hyphens, e.g. "cell-container"; String.equals
         * is case-sensitive, so "Cell-Container" would match none of them.
         */
        public static final String VIEW = "view";
        public static final String TEXT = "text";
        public static final String IMAGE = "image";
        public static final String LIST = "list";
        public static final String CELL_CONTAINER = "cell-container";
        public static final String HEADER_FOOTER_CONTAINER = "header-footer-container";
        public static final String SWIPER = "swiper";
        public static final String SWIPER_CONTAINER = "swiper-container";
        public static final String MODAL = "modal";
        public static final String VIEW_PAGER = "view-pager";
        public static final String VIEW_PAGER_CONTAINER = "view-pager-container";
        public static final String BODY = "body";
        public static final String IMAGE_BACKGROUND = "image-background";
        /**
         * Same string as TextKeys.CONTENT, so a bare "content" can be either a component type or a
         * text key.
         */
        public static final String CONTENT = "content";
        public static final String WATERFALL_CELL_CONTAINER = "waterfall-cell-container";
        public static final String WATERFALL_HEADER_CONTAINER = "waterfall-header-container";
        public static final String DATE_PICKER = "date-picker";
        public static final String TIME_PICKER = "time-picker";
        public static final String PICKER = "picker";
        public static final String SCROLLER = "scroller";
        public static final String RICH_TEXT = "rich-text";
    }

    /**
     * Lifecycle event names
     */
    public static class LifecycleEventNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Page events come as will/did pairs for appear and disappear, plus one switched event.
         */
        public static final String PAGE_WILL_APPEAR = "pageWillAppear";
        public static final String PAGE_WILL_DISAPPEAR = "pageWillDisappear";
        public static final String PAGE_DID_APPEAR = "pageDidAppear";
        public static final String PAGE_DID_DISAPPEAR = "pageDidDisappear";
        public static final String PAGE_DID_SWITCHED = "pageDidSwitched";
        /**
         * The app constants use a short APP_ prefix, but the values spell out "application".
         */
        public static final String APP_DID_BECOME_ACTIVE = "applicationDidBecomeActive";
        public static final String APP_WILL_ENTER_FOREGROUND = "applicationWillEnterForeground";
        public static final String APP_DID_ENTER_BACKGROUND = "applicationDidEnterBackground";
        public static final String APP_WILL_RESIGN_ACTIVE = "applicationWillResignActive";
        /**
         * The only value here that starts with capitals; it must be written exactly so.
         */
        public static final String FFP_RESULT = "FFPResult";
    }

    public static class LoadTimingNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Marks come as _start/_end pairs per stage: download bundle, load bundle, create JS
         * engine, execute JS and Yoga layout.
         */
        public static final String DOWNLOAD_BUNDLE_START = "downloadBundle_start";
        public static final String DOWNLOAD_BUNDLE_END = "downloadBundle_end";
        public static final String LOAD_BUNDLE_START = "loadBundle_start";
        public static final String LOAD_BUNDLE_END = "loadBundle_end";
        public static final String CREATE_JS_ENGINE_START = "createJSEngine_start";
        public static final String CREATE_JS_ENGINE_END = "createJSEngine_end";
        public static final String EXECUTE_JS_START = "executeJS_start";
        public static final String EXECUTE_JS_END = "executeJS_end";
        public static final String YOGA_LAYOUT_START = "yogaLayout_start";
        public static final String YOGA_LAYOUT_END = "yogaLayout_end";
        /**
         * The one mark with no matching _start constant.
         */
        public static final String FS_END = "fs_end";
    }

    /**
     * View attr-name & event-name
     */
    public static class ViewKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Attribute and event names are mostly camelCase, e.g. "nativeID" and "hoverClass".
         */
        public static final String LAYOUT = "layout";
        public static final String ID = "id";
        public static final String NATIVE_ID = "nativeID";
        public static final String CLASS = "class";
        public static final String HOVER_CLASS = "hoverClass";
        public static final String HIDDEN = "hidden";
        public static final String OVERFLOW = "overflow";
        public static final String STANDARDIZATION = "standardization";
        public static final String DRAG = "drag";
        public static final String DRAG_START = "dragStart";
        /**
         * Holds "dragEnd", the same string as ListKeys.DRAG_END.
         */
        public static final String DRAG_END_VALUE = "dragEnd";
        public static final String SHOULD_START_DRAG = "shouldStartDrag";
        /**
         * Same string as TextKeys.NONE.
         */
        public static final String NONE_VALUE = "none";
        public static final String DISALLOW_INTERCEPT_TOUCH = "disallowInterceptTouch";
        public static final String CLICK = "click";
        public static final String LONG_PRESS = "longPress";
        public static final String DOUBLE_CLICK = "doubleClick";
        public static final String DISPATCH_EVENT = "dispatchEvent";
        public static final String ACCESSIBLE = "accessible";
        public static final String ACCESSIBILITY_LABEL = "accessibilityLabel";
        /**
         * Lowercase twin of ACCESSIBILITY_LABEL; both exist because a case-sensitive lookup for
         * one spelling misses the other.
         */
        public static final String ACCESSIBILITY_LABEL_LOWER = "accessibilitylabel";
        public static final String ACCESSIBILITY_HINT = "accessibilityHint";
        /**
         * Lowercase twin of ACCESSIBILITY_HINT, kept for the same reason.
         */
        public static final String ACCESSIBILITY_HINT_LOWER = "accessibilityhint";
        public static final String ACCESSIBILITY_CLICK = "accessibilityClick";
        public static final String IMPORTANT_FOR_ACCESSIBILITY = "importantForAccessibility";
        public static final String HIT_SLOP = "hitSlop";
        /**
         * Two distinct int flags, 1 and 2; as separate bits they can be ORed into 3 without
         * overlap.
         */
        public static final int DEFAULT_FLAG = 1;
        public static final int SECONDARY_FLAG = 2;
    }

    /**
     * Module names
     */
    public static class ModuleNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Values mix capitalisation styles, so each must be used exactly as stored.
         */
        public static final String LOGAN_MODULE = "Logan";
        public static final String RAPTOR_MODULE = "Raptor";
        public static final String KNB_MODULE = "KNB";
        public static final String BACK_PRESS_MODULE = "BackPressModule";
        public static final String MSI_MODULE = "MSIModule";
        public static final String METRICS_MODULE = "Metrics";
    }

    /**
     * Date picker event names
     */
    public static class DateEventNames {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * START and END hold the same strings as AnimationKeys.START and END.
         */
        public static final String CHANGE = "change";
        public static final String DATE = "date";
        public static final String START = "start";
        public static final String END = "end";
    }

    public static class SuffixKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Begins with a colon so an appended suffix stays separable at the last ':'; e.g. "date"
         * plus this suffix gives "date:8601".
         */
        public static final String SUFFIX_8601 = ":8601";
    }

    /**
     * Animation related constants
     */
    public static class AnimationKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * START and END here match DateEventNames.START and END.
         */
        public static final String STATE = "state";
        public static final String MP_ANIM_NAME = "MPAnim";
        public static final String START = "start";
        public static final String END = "end";

        public static class AnimationState {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * States rise 1 idle, 2 running, 3 finished, so state >= STATE_RUNNING covers both
             * running and finished; no state uses 0, which is an int field's default.
             */
            public static final int STATE_IDLE = 1;
            public static final int STATE_RUNNING = 2;
            public static final int STATE_FINISHED = 3;
        }
    }

    public static class TextKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same string as ComponentTypeNames.CONTENT.
         */
        public static final String CONTENT = "content";
        public static final String TEXT_INDENT = "text-indent";

        /**
         * Property keys are hyphenated CSS-style; RichTextKeys repeats these strings as its
         * _DASHED constants next to camelCase forms.
         */
        public static final String FONT_SIZE_VALUE = "font-size";
        public static final String FONT_WEIGHT_VALUE = "font-weight";
        public static final String FONT_STYLE_VALUE = "font-style";
        public static final String FONT_FAMILY_VALUE = "font-family";
        public static final String COLOR_VALUE = "color";
        public static final String TEXT_VALUE = "text";

        /**
         * Values for font-weight and font-style.
         */
        public static final String BOLD = "bold";
        public static final String MEDIUM = "medium";
        public static final String ITALIC = "italic";
        public static final String NORMAL = "normal";

        /**
         * Values for text-align; CENTER_VALUE holds the same "center" as RichTextKeys.CENTER.
         */
        public static final String TEXT_ALIGN = "text-align";
        public static final String LEFT = "left";
        public static final String CENTER_VALUE = "center";
        public static final String RIGHT = "right";

        /**
         * Two distinct keys: LINE_HEIGHT is hyphenated, while LINE_SPACING is camelCase.
         */
        public static final String LINE_HEIGHT = "line-height";
        public static final String LINE_SPACING = "lineSpacing";

        public static final String TEXT_DECORATION_VALUE = "text-decoration";
        public static final String UNDERLINE = "underline";
        public static final String LINE_THROUGH = "line-through";
        /**
         * Value for text-decoration; the same string as ViewKeys.NONE_VALUE.
         */
        public static final String NONE = "none";

        public static final String MAX_LINES = "max-lines";

        public static final String TEXT_OVERFLOW = "text-overflow";
        /**
         * Values for text-overflow.
         */
        public static final String CLIP = "clip";
        public static final String HEAD = "head";
        public static final String MIDDLE = "middle";
        public static final String TAIL = "tail";

        public static final String WORD_WRAP = "word-wrap";
        public static final String CHAR_WRAP = "char-wrap";
        public static final String ELLIPSIZE_MODE = "ellipsize-mode";
        /**
         * CamelCase twin of ELLIPSIZE_MODE; both exist because lookups are case-sensitive.
         */
        public static final String ELLIPSIZE_MODE_CAMEL = "ellipsizeMode";

        /**
         * Hyphenated form; RichTextKeys.BASELINE_OFFSET holds the camelCase "baselineOffset".
         */
        public static final String BASELINE_OFFSET_DASHED = "baseline-offset";
        public static final String LETTER_SPACING = "letter-spacing";

    }

    /**
     * View pager attr-name & event-name
     */
    public static class PagerKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Attribute keys here are all lowercase with no separators, e.g. "initialpage", unlike the
         * camelCase bound-method and event names below.
         */
        public static final String INITIAL_PAGE = "initialpage";
        public static final String CACHE_ENABLED = "cacheenabled";
        public static final String MAX_CACHE_COUNT = "maxcachecount";
        public static final String SCROLL_ENABLED_LOWER = "scrollenabled";
        public static final String LISTEN_SCROLL_START_LOWER = "listenscrollstart";
        public static final String LISTEN_SCROLL_LOWER = "listenscroll";
        public static final String LISTEN_SCROLL_END_LOWER = "listenscrollend";
        public static final String OFFSET_LIMIT = "offsetlimit";

        // --- bound methods
        public static final String PAGE_COUNT = "pageCount";
        public static final String CREATE_PAGE = "createPage";

        // --- events
        public static final String SCROLL_START = "scrollStart";
        /**
         * These event strings equal ListKeys.SCROLL_START, SCROLL and SCROLL_END.
         */
        public static final String SCROLL = "scroll";
        public static final String SCROLL_END = "scrollEnd";
    }

    /**
     * List attr-name & event-name
     */
    public static class ListKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Data-source callbacks: section and item counts, then a type key with create and update
         * pairs for cells, section headers and section footers.
         */
        public static final String NUMBER_OF_SECTIONS = "numberOfSections";
        public static final String NUMBER_OF_ITEMS_IN_SECTION = "numberOfItemsInSection";
        public static final String CELL_TYPE = "cellType";
        public static final String CREATE_CELL = "createCell";
        public static final String UPDATE_CELL = "updateCell";
        public static final String SECTION_HEADER_TYPE = "sectionHeaderType";
        public static final String CREATE_SECTION_HEADER = "createSectionHeader";
        public static final String UPDATE_SECTION_HEADER = "updateSectionHeader";
        public static final String SECTION_FOOTER_TYPE = "sectionFooterType";
        public static final String CREATE_SECTION_FOOTER = "createSectionFooter";
        public static final String UPDATE_SECTION_FOOTER = "updateSectionFooter";
        public static final String HEADER_VIEW = "headerView";
        public static final String FOOTER_VIEW = "footerView";
        /**
         * Attribute keys in camelCase; some have an all-lowercase twin below, e.g.
         * stickySectionHeaders and stickysectionheaders.
         */
        public static final String SCROLL_ENABLED = "scrollEnabled";
        public static final String NESTED_SCROLLING_ENABLED = "nestedScrollingEnabled";
        public static final String FORBID_LOAD_MORE_REFRESH = "forbidLoadMoreRefresh";
        public static final String SHOW_SCROLL_INDICATOR = "showScrollIndicator";
        public static final String STICKY_SECTION_HEADERS_LOWER = "stickysectionheaders";
        public static final String STICKY_SECTION_HEADERS = "stickySectionHeaders";
        public static final String CELL_HEIGHT_CACHE_KEY = "cellHeightCacheKey";
        public static final String LISTEN_HEADER_VIEW = "listenHeaderView";
        public static final String LISTEN_FOOTER_VIEW = "listenFooterView";
        /**
         * Most event names have a listenX switch with an all-lowercase twin;
         * LISTEN_SECTION_FOOTER_APPEAR, LISTEN_HEADER_VIEW and LISTEN_FOOTER_VIEW have none.
         */
        public static final String CELL_APPEAR = "cellAppear";
        public static final String LISTEN_CELL_APPEAR = "listenCellAppear";
        public static final String LISTEN_CELL_APPEAR_LOWER = "listencellappear";
        public static final String CELL_DISAPPEAR = "cellDisappear";
        public static final String LISTEN_CELL_DISAPPEAR = "listenCellDisappear";
        public static final String LISTEN_CELL_DISAPPEAR_LOWER = "listencelldisappear";
        public static final String SECTION_HEADER_APPEAR = "sectionHeaderAppear";
        public static final String LISTEN_SECTION_HEADER_APPEAR = "listenSectionHeaderAppear";
        public static final String LISTEN_SECTION_HEADER_APPEAR_LOWER = "listensectionheaderappear";
        public static final String SECTION_HEADER_DISAPPEAR = "sectionHeaderDisappear";
        public static final String LISTEN_SECTION_HEADER_DISAPPEAR = "listenSectionHeaderDisappear";
        public static final String LISTEN_SECTION_HEADER_DISAPPEAR_LOWER = "listensectionheaderdisappear";
        public static final String SECTION_FOOTER_APPEAR = "sectionFooterAppear";
        public static final String LISTEN_SECTION_FOOTER_APPEAR = "listenSectionFooterAppear";
        public static final String SECTION_FOOTER_DISAPPEAR = "sectionFooterDisappear";
        public static final String LISTEN_SECTION_FOOTER_DISAPPEAR = "listenSectionFooterDisappear";
        public static final String LISTEN_SECTION_FOOTER_DISAPPEAR_LOWER = "listensectionfooterdisappear";
        /**
         * Same string as PagerKeys.SCROLL.
         */
        public static final String SCROLL = "scroll";
        public static final String LISTEN_SCROLL = "listenScroll";
        public static final String LISTEN_SCROLL_LOWER = "listenscroll";
        public static final String SCROLL_START = "scrollStart";
        public static final String LISTEN_SCROLL_START = "listenScrollStart";
        public static final String LISTEN_SCROLL_START_LOWER = "listenscrollstart";
        public static final String SCROLL_END = "scrollEnd";
        public static final String LISTEN_SCROLL_END = "listenScrollEnd";
        /**
         * Same string as ViewKeys.DRAG_END_VALUE.
         */
        public static final String DRAG_END = "dragEnd";
        public static final String LISTEN_DRAG_END = "listenDragEnd";
        public static final String LISTEN_DRAG_END_LOWER = "listendragend";
        /**
         * Lowercase twin of LISTEN_SCROLL_END, placed apart from it.
         */
        public static final String LISTEN_SCROLL_END_LOWER = "listenscrollend";
        /**
         * Lowercase twin of SHOW_SCROLL_INDICATOR.
         */
        public static final String SHOW_SCROLL_INDICATOR_LOWER = "showscrollindicator";
    }

    public static class CarouselKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These three equal the ListKeys strings of the same names, so the string alone cannot
         * tell a list callback from a carousel one.
         */
        public static final String CELL_TYPE = "cellType";
        public static final String UPDATE_CELL = "updateCell";
        public static final String CREATE_CELL = "createCell";
        public static final String ITEM_COUNT = "itemCount";

        /**
         * Attribute keys in camelCase with no lowercase twins.
         */
        public static final String INFINITE = "infinite";
        public static final String AUTO_PLAY = "autoPlay";
        public static final String INTERVAL = "interval";
        public static final String DIRECTION = "direction";
        public static final String ALIGNMENT = "alignment";
        public static final String ITEM_SPACE = "itemSpace";
        public static final String SCROLLABLE = "scrollable";
        public static final String UNSELECTED_SCALE = "unselectedScale";

        /**
         * Will/did event pairs, each with its own listen switch name.
         */
        public static final String WILL_SCROLL_TO_ITEM = "willScrollToItem";
        public static final String DID_SCROLL_TO_ITEM = "didScrollToItem";
        public static final String LISTEN_WILL_SCROLL_TO = "listenWillScrollTo";
        public static final String LISTEN_DID_SCROLL_TO = "listenDidScrollTo";

    }

    /**
     * Image attr-name & event-name & bound-method
     */
    public static class ImageKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String SRC = "src";
        public static final String PLACEHOLDER = "placeholder";
        public static final String PLACEHOLDER_THREAD_OPT = "placeholderThreadOpt";
        /**
         * Lowercase and camelCase twins of the same key, kept apart because lookups are
         * case-sensitive.
         */
        public static final String DISABLE_CDN_OPTIMIZATION_LOWER = "disablecdnoptimization";
        public static final String DISABLE_CDN_OPTIMIZATION = "disableCdnOptimization";
        public static final String CDN_OPTIMIZATION_SIZE_LOWER = "cdnoptimizationsize";
        public static final String CDN_OPTIMIZATION_SIZE = "cdnOptimizationSize";
        public static final String SYNC_UPDATE = "syncUpdate";
        public static final String SYNC_LOAD = "syncLoad";
        /**
         * Hyphenated form of resizeMode; MODE is a third, separate key.
         */
        public static final String RESIZE_MODE_KEY = "resize-mode";
        public static final String RESIZE_MODE = "resizeMode";
        public static final String MODE = "mode";
        public static final String CAP_INSETS = "capInsets";
        public static final String TINT_COLOR = "tintColor";
        public static final String LOAD_SUCCESS = "loadSuccess";
        public static final String LOAD_ERROR = "loadError";
        /**
         * ERROR_EVENT and ERROR_PROP both hold "error", so the event and the property share one
         * string.
         */
        public static final String ERROR_EVENT = "error";
        public static final String LOAD = "load";
        public static final String ERROR_PROP = "error";

        public static final String BUNDLE_NAME = "bundleName";
        /**
         * As a prefix, "http" also matches "https" URLs.
         */
        public static final String HTTP = "http";
        public static final String ASSETS_PREFIX = "assets://";

        public static final String CLIP_RECT = "clipRect";
        public static final String BLUR_RADIUS = "blurRadius";

        public static final String PLAYING = "playing";
        public static final String LOOP_COUNT = "loopCount";
    }

    /**
     * Rich text keys
     */
    public static class RichTextKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same string as ImageKeys.PLACEHOLDER.
         */
        public static final String PLACEHOLDER_KEY = "placeholder";
        public static final String TEXT = "text";
        public static final String TYPE = "type";
        public static final String COLOR = "color";
        /**
         * Styles come as camelCase and hyphenated pairs; the hyphenated ones match the TextKeys
         * property keys.
         */
        public static final String BACKGROUND_COLOR = "backgroundColor";
        public static final String BACKGROUND_COLOR_DASHED = "background-color";
        public static final String ON_CLICK = "onClick";

        public static final String FONT_FAMILY = "fontFamily";
        public static final String FONT_FAMILY_DASHED = "font-family";
        public static final String FONT_SIZE = "fontSize";
        public static final String FONT_SIZE_DASHED = "font-size";
        public static final String FONT_WEIGHT = "fontWeight";
        public static final String FONT_WEIGHT_DASHED = "font-weight";
        public static final String FONT_STYLE = "fontStyle";
        public static final String FONT_STYLE_DASHED = "font-style";
        public static final String TEXT_DECORATION = "textDecoration";
        public static final String TEXT_DECORATION_DASHED = "text-decoration";


        /**
         * Keys for an image placed in rich text: source, size and alignment.
         */
        public static final String SRC = "src";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String IMAGE_ALIGN = "imageAlign";
        public static final String BASELINE_OFFSET = "baselineOffset";
        public static final String VERTICAL_ALIGNMENT = "verticalAlignment";
        /**
         * Values for verticalAlignment.
         */
        public static final String BASELINE = "baseline";
        public static final String TOP = "top";
        public static final String CENTER = "center";
        public static final String BOTTOM = "bottom";

        /**
         * Same string as ComponentTypeNames.IMAGE.
         */
        public static final String IMAGE = "image";
    }
}
