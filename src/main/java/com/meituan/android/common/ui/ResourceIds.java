/*
 * Copies the library's R constants into nested classes of the same names, so widgets write
 * ResourceIds.id.checkbox or ResourceIds.layout.commonui_dialog_option_item instead of referring
 * to R.
 */
package com.meituan.android.common.ui;

/**
 * The resource ids of the common UI library, named in one place so its widgets don't import R.
 */
public final class ResourceIds {

    /**
     * Holds only static constants, so it is never instantiated.
     */
    private ResourceIds() {
    }

    /**
     * View ids inside the library's layouts; OptionListView finds text and checkbox in each option
     * row by these.
     */
    public static final class id {
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int content = R.id.content;
        public static final int button_container = R.id.button_container;
        public static final int positive_button = R.id.positive_button;
        public static final int negative_button = R.id.negative_button;
        public static final int checkbox = R.id.checkbox;
        public static final int text = R.id.text;
    }

    /**
     * The dialog layout and the layout of one option row; any layout used as the row must contain
     * the text and checkbox ids, or the adapter's casts and setText calls fail.
     */
    public static final class layout {
        public static final int commonui_dialog_unified_layout = R.layout.commonui_dialog_unified_layout;
        public static final int commonui_dialog_option_item = R.layout.commonui_dialog_option_item;
    }

    /**
     * The dialog theme, given by its style resource id.
     */
    public static final class style {
        public static final int MtDialogStyle = R.style.MtDialogStyle;
    }

    /**
     * The theme attribute through which a theme can name a style for the menu view.
     */
    public static final class attr {
        public static final int mtMenuViewStyle = R.attr.mtMenuViewStyle;
    }

    /**
     * Dimension resources for the menu view's text size, paddings and line spacing.
     */
    public static final class dimen {
        public static final int commonui_menu_view_text_size = R.dimen.commonui_menu_view_text_size;
        public static final int commonui_menu_view_sep_padding = R.dimen.commonui_menu_view_sep_padding;
        public static final int commonui_menu_view_title_padding = R.dimen.commonui_menu_view_title_padding;
        public static final int commonui_menu_view_content_padding = R.dimen.commonui_menu_view_content_padding;
        public static final int commonui_menu_view_price_padding = R.dimen.commonui_menu_view_price_padding;
        public static final int commonui_menu_view_line_spacing = R.dimen.commonui_menu_view_line_spacing;
    }

    /**
     * Color resources for the menu view's title and content text.
     */
    public static final class color {
        public static final int commonui_menu_view_title_color = R.color.commonui_menu_view_title_color;
        public static final int commonui_menu_view_content_color = R.color.commonui_menu_view_content_color;
    }

    /**
     * MenuView is the attribute array passed to obtainStyledAttributes; each MenuView_ value is an
     * index into the returned TypedArray, not a resource id.
     */
    public static final class styleable {
        /**
         * This is the same array object as R.styleable.MenuView, not a copy, so changing its
         * elements changes R's array too.
         */
        public static final int[] MenuView = R.styleable.MenuView;
        public static final int MenuView_sepPadding = R.styleable.MenuView_sepPadding;
        public static final int MenuView_menuTitlePadding = R.styleable.MenuView_menuTitlePadding;
        public static final int MenuView_contentPaddingMenuView = R.styleable.MenuView_contentPaddingMenuView;
        public static final int MenuView_pricePadding = R.styleable.MenuView_pricePadding;
        public static final int MenuView_lineSpacing = R.styleable.MenuView_lineSpacing;
        public static final int MenuView_titleSize = R.styleable.MenuView_titleSize;
        public static final int MenuView_titleColor = R.styleable.MenuView_titleColor;
        public static final int MenuView_contentSize = R.styleable.MenuView_contentSize;
        public static final int MenuView_contentColor = R.styleable.MenuView_contentColor;
    }
}
