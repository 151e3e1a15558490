/*
 * Gives the rest of the renderer one place to read twenty Horn-driven boolean switches. A single
 * lazily created holder is bound to the Horn key and to the Config class, and each static accessor
 * goes through getInstance() and reads one field of the holder's inherited config. Nothing is
 * cached here, so every call sees whatever config object the holder holds at that moment.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

/**
 * Switches of the native renderer and its views that take effect at once (read on each use, not
 * kept by a page), updated through Horn; each is off until the config turns it on.
 */
public class MSCRenderRealtimeConfig extends HornConfigHolder<MSCRenderRealtimeConfig.Config> {
    /**
     * Passed to the superclass constructor, this key ties the holder to one Horn config entry.
     */
    public static final String HORN_KEY = "msc_render_realtime_config";

    /**
     * Volatile, so a thread that sees a non-null value from the unlocked check in getInstance()
     * also sees a fully constructed object.
     */
    public static volatile MSCRenderRealtimeConfig instance;

    @Keep
    public static class Config {
        public boolean disableLegacyRichTextTags = false;
        public boolean enableConditionalCssResume = false;
        public boolean enableExactWidthMeasure = false;
        public boolean enableGradientBlendInterval = false;
        public boolean enableGradientClampTileMode = false;
        public boolean enableGradientDirectionAdapt = false;
        public boolean enableJsonNullValue = false;
        public boolean enablePlaceholderLetterSpacing = false;
        public boolean enableRealtime = false;
        /**
         * This field and scrollIntoViewOffsetEnabled are separate keys with separate accessors, so
         * they can hold different values.
         */
        public boolean enableScrollIntoViewOffset = false;
        public boolean enableSubModuleLookup = false;
        public boolean enableTextLayoutNullCheck = false;
        public boolean enableUiDataNullCheck = false;
        public boolean ariaEnabled = false;
        public boolean fontWrapDisabled = false;
        public boolean letterSpacingEnabled = false;
        public boolean placeholderEnabled = false;
        public boolean scrollIntoViewOffsetEnabled = false;
        public boolean shouldSkipPlaceholderFontSize = false;
        public boolean useRegexClassSplit = false;
    }

    /**
     * Registers the Horn key and Config type with the superclass, which supplies the config field
     * the accessors read.
     */
    public MSCRenderRealtimeConfig() {
        super(HORN_KEY, Config.class);
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check under the lock means threads racing on the first call create only one holder.
     */
    public static MSCRenderRealtimeConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderRealtimeConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderRealtimeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Each accessor below works the same way: it creates the holder if needed, then returns one
     * field of the current config.
     */
    public static boolean disableLegacyRichTextTags() {
        return getInstance().config.disableLegacyRichTextTags;
    }

    public static boolean enableConditionalCssResume() {
        return getInstance().config.enableConditionalCssResume;
    }

    public static boolean enableExactWidthMeasure() {
        return getInstance().config.enableExactWidthMeasure;
    }

    public static boolean enableGradientBlendInterval() {
        return getInstance().config.enableGradientBlendInterval;
    }

    public static boolean enableGradientClampTileMode() {
        return getInstance().config.enableGradientClampTileMode;
    }

    public static boolean enableGradientDirectionAdapt() {
        return getInstance().config.enableGradientDirectionAdapt;
    }

    public static boolean enableJsonNullValue() {
        return getInstance().config.enableJsonNullValue;
    }

    public static boolean enablePlaceholderLetterSpacing() {
        return getInstance().config.enablePlaceholderLetterSpacing;
    }

    /**
     * Only returns its own field; none of the other accessors here checks it before reading their
     * fields.
     */
    public static boolean enableRealtime() {
        return getInstance().config.enableRealtime;
    }

    public static boolean enableScrollIntoViewOffset() {
        return getInstance().config.enableScrollIntoViewOffset;
    }

    public static boolean enableSubModuleLookup() {
        return getInstance().config.enableSubModuleLookup;
    }

    public static boolean enableTextLayoutNullCheck() {
        return getInstance().config.enableTextLayoutNullCheck;
    }

    public static boolean enableUiDataNullCheck() {
        return getInstance().config.enableUiDataNullCheck;
    }

    public static boolean isAriaEnabled() {
        return getInstance().config.ariaEnabled;
    }

    public static boolean isFontWrapDisabled() {
        return getInstance().config.fontWrapDisabled;
    }

    public static boolean isLetterSpacingEnabled() {
        return getInstance().config.letterSpacingEnabled;
    }

    public static boolean isPlaceholderEnabled() {
        return getInstance().config.placeholderEnabled;
    }

    /**
     * Reads scrollIntoViewOffsetEnabled, not enableScrollIntoViewOffset, so callers must pick the
     * accessor for the key they mean.
     */
    public static boolean isScrollIntoViewOffsetEnabled() {
        return getInstance().config.scrollIntoViewOffsetEnabled;
    }

    public static boolean shouldSkipPlaceholderFontSize() {
        return getInstance().config.shouldSkipPlaceholderFontSize;
    }

    public static boolean useRegexClassSplit() {
        return getInstance().config.useRegexClassSplit;
    }
}
