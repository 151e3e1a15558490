package com.meituan.android.common.ui;

/**
 * Resource ids of the common UI widgets.
 */
public final class ResourceIds {

    public static final class attr {
        public static final int mtMenuViewStyle = R.attr.mtMenuViewStyle;
    }

    public static final class dimen {
        public static final int commonui_menu_view_text_size = R.dimen.commonui_menu_view_text_size;
        public static final int commonui_menu_view_sep_padding = R.dimen.commonui_menu_view_sep_padding;
        public static final int commonui_menu_view_title_padding = R.dimen.commonui_menu_view_title_padding;
        public static final int commonui_menu_view_content_padding = R.dimen.commonui_menu_view_content_padding;
        public static final int commonui_menu_view_price_padding = R.dimen.commonui_menu_view_price_padding;
        public static final int commonui_menu_view_line_spacing = R.dimen.commonui_menu_view_line_spacing;
    }

    public static final class color {
        public static final int commonui_menu_view_title_color = R.color.commonui_menu_view_title_color;
        public static final int commonui_menu_view_content_color = R.color.commonui_menu_view_content_color;
    }

    public static final class styleable {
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
