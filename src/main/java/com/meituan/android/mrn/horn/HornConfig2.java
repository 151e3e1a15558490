package com.meituan.android.mrn.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * The page view's view-id switch of the Horn config "mrn_component_config_android"; its single
 * instance registers it when the class loads.
 */
public class HornConfig2 {
    public static final String USE_GENERATE_VIEW_ID = "useGenerateViewId";
    public static final String ENABLE_NESTED_DRAG = "enableBottomSheetNestedDrag";
    public static final String ENABLE_STANDARD_CLOSE = "enableBottomSheetStandardClose";

    public static final HornConfig2 instance = new HornConfig2();

    public HornConfig2() {
        MRNConfigLoader.loadConfig(USE_GENERATE_VIEW_ID, Boolean.class, false, HornConfig.CONFIG_NAME, "内部容器视图 id 是否用 View.generateViewId");
        MRNConfigLoader.loadConfig(ENABLE_NESTED_DRAG, Boolean.class, false, HornConfig.CONFIG_NAME, "底部浮层是否随内部滚动视图拖动");
        MRNConfigLoader.loadConfig(ENABLE_STANDARD_CLOSE, Boolean.class, false, HornConfig.CONFIG_NAME, "底部浮层是否使用标准关闭");
    }

    /** Whether a container's id comes from View.generateViewId instead of the page view's counter; off by default. */
    public boolean useGenerateViewId() {
        if (HornConfig.provider != null) {
            return HornConfig.provider.isGenerateViewIdEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(USE_GENERATE_VIEW_ID));
    }

    /** Whether a bottom sheet is dragged on with its nested scrolling child at the child's end; off by default (name chosen here). */
    public boolean isNestedDragEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_NESTED_DRAG));
    }

    /** Whether a half-expanded bottom sheet closes by the standard rule; off by default (name chosen here). */
    public boolean isStandardCloseEnabled() {
        if (HornConfig.provider != null) {
            return HornConfig.provider.isStandardCloseForBottomSheetViewEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_STANDARD_CLOSE));
    }
}
