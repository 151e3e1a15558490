/*
 * Copies resource ids of the R class into static int fields grouped by resource kind, so code can
 * refer to them through this class. Each field holds the same value as the R entry it names, and
 * renaming or removing a resource makes the matching line fail to compile.
 */
package com.meituan.android.uitool.library;

/**
 * The resource ids of the UI inspection tool, by kind.
 */
public class ResourceIds {

    /**
     * Layout resource ids, the values passed when inflating these layouts.
     */
    public static class LayoutIds {
        public static final int pxe_color_layout = R.layout.pxe_color_layout;
        public static final int pxe_delete_mark = R.layout.pxe_delete_mark;
        public static final int pxe_grid_settings = R.layout.pxe_grid_settings;
        public static final int pxe_grid_settings_layout = R.layout.pxe_grid_settings_layout;
        public static final int pxe_measure_change_view = R.layout.pxe_measure_change_view;
        public static final int pxe_measure_layout = R.layout.pxe_measure_layout;
        public static final int pxe_mock2_container = R.layout.pxe_mock2_container;
        public static final int pxe_mock2_layout = R.layout.pxe_mock2_layout;
        public static final int pxe_mock_layout = R.layout.pxe_mock_layout;
        public static final int pxe_mock_left_list_item = R.layout.pxe_mock_left_list_item;
        public static final int pxe_mock_project_item = R.layout.pxe_mock_project_item;
        public static final int pxe_mock_right_list_item_content = R.layout.pxe_mock_right_list_item_content;
        public static final int pxe_mock_right_list_item_title = R.layout.pxe_mock_right_list_item_title;
        public static final int pxe_mock_scene_item = R.layout.pxe_mock_scene_item;
        public static final int pxe_mock_tag_item = R.layout.pxe_mock_tag_item;
        public static final int pxe_relative_layout = R.layout.pxe_relative_layout;
    }

    /**
     * View ids declared in the layouts, the values used to find views.
     */
    public static class ViewIds {
        public static final int bord_margin = R.id.bord_margin;
        public static final int bord_margin_add = R.id.bord_margin_add;
        public static final int bord_margin_minus = R.id.bord_margin_minus;
        public static final int cell_height = R.id.cell_height;
        public static final int cell_height_add = R.id.cell_height_add;
        public static final int cell_height_minus = R.id.cell_height_minus;
        public static final int divider = R.id.divider;
        /**
         * Names here match the R entries exactly, including their mixed case, so each line copies
         * the id of the same name.
         */
        public static final int finishView = R.id.finishView;
        public static final int function_view = R.id.function_view;
        public static final int gridSettingsView = R.id.gridSettingsView;
        public static final int heightAddView = R.id.heightAddView;
        public static final int heightMinusView = R.id.heightMinusView;
        public static final int heightValueView = R.id.heightValueView;
        public static final int helpView = R.id.helpView;
        public static final int hideView = R.id.hideView;
        public static final int jumpIconView = R.id.jumpIconView;
        public static final int measureChangedView = R.id.measureChangedView;
        public static final int measureContainer = R.id.measureContainer;
        public static final int name = R.id.name;
        public static final int point = R.id.point;
        public static final int project_recycler = R.id.project_recycler;
        public static final int pxe_color_view = R.id.pxe_color_view;
        public static final int pxe_mock_left_list = R.id.pxe_mock_left_list;
        public static final int pxe_mock_left_list_item = R.id.pxe_mock_left_list_item;
        public static final int pxe_mock_mis_id = R.id.pxe_mock_mis_id;
        public static final int pxe_mock_right_list = R.id.pxe_mock_right_list;
        public static final int pxe_mock_right_list_content_text = R.id.pxe_mock_right_list_content_text;
        public static final int pxe_mock_right_list_title_text = R.id.pxe_mock_right_list_title_text;
        public static final int pxe_mock_switch = R.id.pxe_mock_switch;
        public static final int pxe_view_info = R.id.pxe_view_info;
        public static final int state = R.id.state;
        public static final int switch_grid = R.id.switch_grid;
        public static final int tabLayout = R.id.tabLayout;
        public static final int tag_recycler = R.id.tag_recycler;
        public static final int viewPager = R.id.viewPager;
        public static final int widthAddView = R.id.widthAddView;
        public static final int widthMinusView = R.id.widthMinusView;
        public static final int widthValueView = R.id.widthValueView;
    }

    /**
     * Drawable resource ids for backgrounds, arrows and the upload result image.
     */
    public static class DrawableIds {
        public static final int pxe_ai_check_loading_bg = R.drawable.pxe_ai_check_loading_bg;
        public static final int pxe_arrow_down = R.drawable.pxe_arrow_down;
        public static final int pxe_arrow_up = R.drawable.pxe_arrow_up;
        public static final int pxe_mock_scene_point_selected_bg = R.drawable.pxe_mock_scene_point_selected_bg;
        public static final int pxe_mock_scene_point_unselected_bg = R.drawable.pxe_mock_scene_point_unselected_bg;
        public static final int pxe_theme_dark_circle_bg = R.drawable.pxe_theme_dark_circle_bg;
        public static final int pxe_upload_success = R.drawable.pxe_upload_success;
    }

    /**
     * Color resource ids; pxe_theme_color and pxe_white appear here and again in color below, and
     * both copies hold the same id, so either may be used.
     */
    public static class ColorIds {
        public static final int pxe_theme_color = R.color.pxe_theme_color;
        public static final int pxe_theme_color_alpha = R.color.pxe_theme_color_alpha;
        public static final int pxe_white = R.color.pxe_white;
    }

    /**
     * A second color group with the lowercase name used as it stands; besides the two ids shared
     * with ColorIds it holds one more color id.
     */
    public static class color {
        public static final int pxe_6_E25BED = R.color.pxe_6_E25BED;
        public static final int pxe_theme_color = R.color.pxe_theme_color;
        public static final int pxe_white = R.color.pxe_white;
    }

    /**
     * String resource ids for texts shown on the mock pages.
     */
    public static class StringIds {
        public static final int pxe_mock_loading = R.string.pxe_mock_loading;
        public static final int pxe_mock_tip_appMock_close = R.string.pxe_mock_tip_appMock_close;
        public static final int pxe_mock_tip_open_mock_switch = R.string.pxe_mock_tip_open_mock_switch;
        public static final int pxe_mock_tip_register_fail = R.string.pxe_mock_tip_register_fail;
        public static final int pxe_mock_tip_register_success = R.string.pxe_mock_tip_register_success;
        public static final int pxe_mock_url_error = R.string.pxe_mock_url_error;
    }
}
