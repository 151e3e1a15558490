package com.meituan.android.mrn.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * Switches of the MRN components read from the Horn config "mrn_component_config_android"; its
 * single instance registers them when the class loads.
 */
public class HornConfig {
    public static final String CONFIG_NAME = "mrn_component_config_android";
    public static final String ENABLE_PAGE_VIEW_CONTAINER = "enablePageViewContainer";
    public static final String USE_MIXED_ARRANGEMENT = "useMixedArrangement";
    public static final String FIX_LINE_BREAK_WIDTH_PERCENT = "fixLineBreakWidthPercent";
    public static final String FIX_LINE_BREAK_WIDTH_ZERO = "fixLineBreakWidthZero";
    public static final String NEW_LINE_BREAK = "newLineBreak";

    public static final HornConfig instance = new HornConfig();

    /** The host's switches, once registered: the component switches they share are read from them. */
    public static volatile HornSwitchProvider provider;

    public HornConfig() {
        MRNConfigLoader.loadConfig(ENABLE_PAGE_VIEW_CONTAINER, Boolean.class, false, CONFIG_NAME, "MRNPageView 是否使用内部容器视图");
        MRNConfigLoader.loadConfig(USE_MIXED_ARRANGEMENT, Boolean.class, false, CONFIG_NAME, "MRNTextView 是否支持中英文混排");
        MRNConfigLoader.loadConfig(FIX_LINE_BREAK_WIDTH_PERCENT, Boolean.class, false, CONFIG_NAME, "MRNTextView 断行是否修复百分比宽度");
        MRNConfigLoader.loadConfig(FIX_LINE_BREAK_WIDTH_ZERO, Boolean.class, false, CONFIG_NAME, "MRNTextView 宽度为 0 时是否不做断行优化");
        MRNConfigLoader.loadConfig(NEW_LINE_BREAK, Boolean.class, false, CONFIG_NAME, "MRNTextView 是否使用新断行规则");
    }

    public static void register(HornSwitchProvider switchProvider) {
        provider = switchProvider;
    }

    public static HornConfig getInstance() {
        return instance;
    }

    /** The page view's switches of the same config. */
    public static HornConfig2 getConfig() {
        return HornConfig2.instance;
    }

    /** Whether a page view holds its page in an inner container view of its own id; off by default. */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_PAGE_VIEW_CONTAINER));
    }

    /** The text view's switches, read once by each new MRNTextView manager; all off by default. */
    public boolean isUseMixedArrangementEnabled() {
        if (provider != null) {
            return provider.isUseMixedArrangementEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(USE_MIXED_ARRANGEMENT));
    }

    public boolean isFixLineBreakWidthPercentEnabled() {
        if (provider != null) {
            return provider.isFixLineBreakWidthPercentEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(FIX_LINE_BREAK_WIDTH_PERCENT));
    }

    public boolean isFixLineBreakWidthZeroEnabled() {
        if (provider != null) {
            return provider.isFixLineBreakWidthZeroEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(FIX_LINE_BREAK_WIDTH_ZERO));
    }

    public boolean isNewLineBreakEnabled() {
        if (provider != null) {
            return provider.isNewLineBreakEnabled();
        }
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(NEW_LINE_BREAK));
    }
}
