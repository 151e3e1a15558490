/*
 * Re-exports some resource ids of this module's R class as constants, grouped in nested classes by
 * resource kind, so spawn code reads them through these names; each constant takes the value of
 * the matching R field.
 */
package com.sankuai.android.spawn;

/**
 * The resources of the spawn widgets and fragments, under the names their code uses.
 */
public final class StyleIds {

    public static final class LayoutRes2 {
        public static final int actionbar_button = R.layout.actionbar_button;
        public static final int error = R.layout.error;
        public static final int progress_layout = R.layout.progress_layout;
    }

    public static final class StringRes2 {
        public static final int empty_info = R.string.empty_info;
    }

    public static final class IdRes2 {
        public static final int text = R.id.text;
    }

    public static final class MtToolbarStyles {
        /**
         * MtToolbar is the styleable attribute array, and the three int constants below are
         * indexes into the TypedArray obtained with it.
         */
        public static final int[] MtToolbar = R.styleable.MtToolbar;
        public static final int MtToolbar_navPaddingLeft = R.styleable.MtToolbar_navPaddingLeft;
        public static final int MtToolbar_navPaddingRight = R.styleable.MtToolbar_navPaddingRight;
        public static final int MtToolbar_navUseTitle = R.styleable.MtToolbar_navUseTitle;
    }
}
