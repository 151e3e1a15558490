/*
 * Mirrors the R class of the kit's package: each nested class copies, under the same field name,
 * the ints of R's class of that name. So DebugKitResources.layout.debugkit__simple_loading is the
 * same int as R.layout.debugkit__simple_loading. The values are read once, when each nested class
 * is first loaded, and nothing writes them later.
 */
package com.meituan.android.paydebugkit;

/**
 * Gives the debug kit's views stable names for the resource ids, layouts, drawables and colours
 * that they inflate and look up.
 */
public final class DebugKitResources {
    /**
     * No instances, since the class only groups the nested holders.
     */
    private DebugKitResources() {}

    /**
     * View ids, each the same int as the field of that name in R.id.
     */
    public static final class id {
        private id() {}

        public static final int item_controls = R.id.item_controls;
        public static final int item_extras = R.id.item_extras;
        public static final int item_cells = R.id.item_cells;
        public static final int item_loading = R.id.item_loading;
        public static final int control_list_item = R.id.control_list_item;
        public static final int scroll_inner_view = R.id.scroll_inner_view;
        public static final int view_position = R.id.view_position;
        public static final int view_key = R.id.view_key;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int title = R.id.title;
        public static final int checkbox = R.id.checkbox;
        public static final int button = R.id.button;
        public static final int edit = R.id.edit;
        public static final int option_view_edit = R.id.option_view_edit;
        public static final int option_view_confirm = R.id.option_view_confirm;
        public static final int option_view_spinner = R.id.option_view_spinner;
        public static final int flex_box = R.id.flex_box;
    }

    /**
     * Layouts to inflate. If a layout file is renamed or removed, its R.layout field disappears
     * and the build fails on the matching line here.
     */
    public static final class layout {
        private layout() {}

        public static final int debugkit__base_item_container = R.layout.debugkit__base_item_container;
        public static final int debugkit__base_control_list_item = R.layout.debugkit__base_control_list_item;
        public static final int debugkit__scroll_view_common = R.layout.debugkit__scroll_view_common;
        public static final int debugkit__recycler_view_common = R.layout.debugkit__recycler_view_common;
        public static final int debugkit__simple_loading = R.layout.debugkit__simple_loading;
        public static final int debugkit__snackbar_design_layout_include_mt = R.layout.debugkit__snackbar_design_layout_include_mt;
        public static final int debugkit__assist_check_view = R.layout.debugkit__assist_check_view;
        public static final int debugkit__assist_buttons_view = R.layout.debugkit__assist_buttons_view;
        public static final int debugkit__assist_option_view = R.layout.debugkit__assist_option_view;
        public static final int debugkit__layout_base_flex = R.layout.debugkit__layout_base_flex;
        public static final int debugkit__widget_base_button = R.layout.debugkit__widget_base_button;
    }

    /**
     * Only one drawable is named here; any other must be read from R directly or added here.
     */
    public static final class drawable {
        private drawable() {}

        public static final int paydebugkit__switch_style_checkbox_bg = R.drawable.paydebugkit__switch_style_checkbox_bg;
    }

    /**
     * These hold dimension resource ids, not pixel sizes. Turning one into pixels needs the
     * Resources of a context.
     */
    public static final class dimen {
        private dimen() {}

        public static final int debugkit__snackbar_design_padding_vertical_mt = R.dimen.debugkit__snackbar_design_padding_vertical_mt;
        public static final int debugkit__snackbar_design_padding_vertical_2lines_mt = R.dimen.debugkit__snackbar_design_padding_vertical_2lines_mt;
    }

    /**
     * A colour resource id, not an ARGB value, so it is resolved through Resources before use.
     */
    public static final class color {
        private color() {}

        public static final int white = R.color.white;
    }
}
