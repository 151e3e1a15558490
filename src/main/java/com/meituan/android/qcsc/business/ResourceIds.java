/*
 * Resolves resource ids at run time through AppResources instead of compile-time constants. Each
 * nested class holds one resource type. Its fields are filled when that nested class is first
 * initialized, so reading one field runs every lookup of the same class once and keeps the results
 * in final fields. The JVM runs that initialization once, even on a concurrent first access.
 * Because the values are not constant expressions, they can't serve as switch case labels. A
 * resource renamed without changing its string here still compiles.
 */
package com.meituan.android.qcsc.business;

/**
 * More resource ids of the business code, looked up by name like {@link AppResources}.
 */
public final class ResourceIds {

    /**
     * Attribute data for two custom views. Each int[] comes from styleableArray, and each index
     * field comes from styleableIndex with a string equal to the field's own name: the view name,
     * an underscore, then the attribute.
     */
    public static final class Styleable {
        /**
         * Static fields run in textual order, so each array is looked up before the index fields
         * that follow it.
         */
        public static final int[] DoubleSeekBar = AppResources.styleableArray("DoubleSeekBar");
        public static final int DoubleSeekBar_qcsc_bg_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_bg_color");
        public static final int DoubleSeekBar_qcsc_button_height = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_height");
        public static final int DoubleSeekBar_qcsc_button_img = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_img");
        public static final int DoubleSeekBar_qcsc_button_width = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_width");
        public static final int DoubleSeekBar_qcsc_default_value_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_default_value_color");
        public static final int DoubleSeekBar_qcsc_seek_height = AppResources.styleableIndex("DoubleSeekBar_qcsc_seek_height");
        public static final int DoubleSeekBar_qcsc_value_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_value_color");
        /**
         * The second view's array starts a new group; its index fields below all carry the
         * ShadowViewGroup_ prefix.
         */
        public static final int[] ShadowViewGroup = AppResources.styleableArray("ShadowViewGroup");
        public static final int ShadowViewGroup_containerCornerRadius = AppResources.styleableIndex("ShadowViewGroup_containerCornerRadius");
        public static final int ShadowViewGroup_containerDeltaLength = AppResources.styleableIndex("ShadowViewGroup_containerDeltaLength");
        public static final int ShadowViewGroup_containerShadowColor = AppResources.styleableIndex("ShadowViewGroup_containerShadowColor");
        public static final int ShadowViewGroup_containerShadowRadius = AppResources.styleableIndex("ShadowViewGroup_containerShadowRadius");
        public static final int ShadowViewGroup_deltaX = AppResources.styleableIndex("ShadowViewGroup_deltaX");
        public static final int ShadowViewGroup_deltaY = AppResources.styleableIndex("ShadowViewGroup_deltaY");
        public static final int ShadowViewGroup_enable = AppResources.styleableIndex("ShadowViewGroup_enable");
    }

    /**
     * Drawables and the lower-case drawable class below are distinct classes with separate
     * initialization, so reading a field of one doesn't run the lookups of the other.
     */
    public static final class Drawables {
        /**
         * Each resource type is passed as the first argument. A field's name repeats the looked-up
         * name, and the two must be edited together.
         */
        public static final int qcsc_double_seek_bar_middle_point_dark = AppResources.lookup("drawable", "qcsc_double_seek_bar_middle_point_dark");
        public static final int qcsc_double_seek_bar_middle_point_light = AppResources.lookup("drawable", "qcsc_double_seek_bar_middle_point_light");
        public static final int qcsc_double_seek_bar_point = AppResources.lookup("drawable", "qcsc_double_seek_bar_point");
        public static final int qcsc_img_thumb = AppResources.lookup("drawable", "qcsc_img_thumb");
    }

    /**
     * This class has a single field, so reading it runs only this one lookup.
     */
    public static final class color {
        public static final int qcsc_new_home_swipe_container_bg = AppResources.lookup("color", "qcsc_new_home_swipe_container_bg");
    }

    /**
     * Another single lookup, run the first time this class is touched.
     */
    public static final class dimen {
        public static final int qcsc_preview_price_bar_margin = AppResources.lookup("dimen", "qcsc_preview_price_bar_margin");
    }

    /**
     * Reading any of these five runs all five lookups once; the other drawable holder is not
     * affected.
     */
    public static final class drawable {
        public static final int qcsc_bg_fold_package_discounted = AppResources.lookup("drawable", "qcsc_bg_fold_package_discounted");
        public static final int qcsc_bg_fold_package_normal = AppResources.lookup("drawable", "qcsc_bg_fold_package_normal");
        public static final int qcsc_bg_white_round_radius_13 = AppResources.lookup("drawable", "qcsc_bg_white_round_radius_13");
        public static final int qcsc_ic_preview_alarm = AppResources.lookup("drawable", "qcsc_ic_preview_alarm");
        public static final int qcsc_img_preview_loading_no_network = AppResources.lookup("drawable", "qcsc_img_preview_loading_no_network");
    }

    /**
     * The largest group: the first read of any view id here runs all of these lookups together. If
     * one of them throws, the class fails to initialize: the first access gets
     * ExceptionInInitializerError, and later accesses get NoClassDefFoundError.
     */
    public static final class id {
        public static final int btn_retry = AppResources.lookup("id", "btn_retry");
        public static final int bubble_text_view_t = AppResources.lookup("id", "bubble_text_view_t");
        public static final int divider = AppResources.lookup("id", "divider");
        public static final int doubleSeekBarLayout = AppResources.lookup("id", "doubleSeekBarLayout");
        public static final int fl_all_selected_wrapper = AppResources.lookup("id", "fl_all_selected_wrapper");
        public static final int fl_end_radius = AppResources.lookup("id", "fl_end_radius");
        public static final int fl_preview_all_car_item_start_background = AppResources.lookup("id", "fl_preview_all_car_item_start_background");
        public static final int fold_package_checkbox_title = AppResources.lookup("id", "fold_package_checkbox_title");
        public static final int fold_package_subtitle = AppResources.lookup("id", "fold_package_subtitle");
        public static final int fold_package_title = AppResources.lookup("id", "fold_package_title");
        public static final int fold_package_title_linear_gradient = AppResources.lookup("id", "fold_package_title_linear_gradient");
        public static final int include_discounted_car_type = AppResources.lookup("id", "include_discounted_car_type");
        public static final int iv_all_selected = AppResources.lookup("id", "iv_all_selected");
        public static final int iv_icon = AppResources.lookup("id", "iv_icon");
        public static final int ll_failure = AppResources.lookup("id", "ll_failure");
        public static final int ll_loading = AppResources.lookup("id", "ll_loading");
        public static final int ll_loading_card = AppResources.lookup("id", "ll_loading_card");
        public static final int preview_fold_package_btn_look_more = AppResources.lookup("id", "preview_fold_package_btn_look_more");
        public static final int preview_fold_package_car_icon = AppResources.lookup("id", "preview_fold_package_car_icon");
        public static final int preview_fold_package_checkbox = AppResources.lookup("id", "preview_fold_package_checkbox");
        public static final int preview_fold_package_discount = AppResources.lookup("id", "preview_fold_package_discount");
        public static final int preview_fold_package_discount_layout = AppResources.lookup("id", "preview_fold_package_discount_layout");
        public static final int preview_fold_package_estimate = AppResources.lookup("id", "preview_fold_package_estimate");
        public static final int preview_fold_package_estimate_fail = AppResources.lookup("id", "preview_fold_package_estimate_fail");
        public static final int preview_fold_package_img_label = AppResources.lookup("id", "preview_fold_package_img_label");
        public static final int preview_fold_package_look_more = AppResources.lookup("id", "preview_fold_package_look_more");
        public static final int preview_fold_package_select_car_num = AppResources.lookup("id", "preview_fold_package_select_car_num");
        public static final int preview_fold_package_title_container = AppResources.lookup("id", "preview_fold_package_title_container");
        public static final int price_bar_entrance_root = AppResources.lookup("id", "price_bar_entrance_root");
        public static final int price_root = AppResources.lookup("id", "price_root");
        public static final int price_tips1 = AppResources.lookup("id", "price_tips1");
        public static final int price_tips2 = AppResources.lookup("id", "price_tips2");
        public static final int qcsc_caricon_recycler_view = AppResources.lookup("id", "qcsc_caricon_recycler_view");
        public static final int qcsc_fold_car_icon = AppResources.lookup("id", "qcsc_fold_car_icon");
        public static final int rv_more_recommend_list = AppResources.lookup("id", "rv_more_recommend_list");
        public static final int tab_label = AppResources.lookup("id", "tab_label");
        public static final int text_view_end = AppResources.lookup("id", "text_view_end");
        public static final int text_view_left = AppResources.lookup("id", "text_view_left");
        public static final int text_view_recommend = AppResources.lookup("id", "text_view_recommend");
        public static final int text_view_right = AppResources.lookup("id", "text_view_right");
        public static final int text_view_start = AppResources.lookup("id", "text_view_start");
        public static final int top_bar_dark = AppResources.lookup("id", "top_bar_dark");
        public static final int top_bar_light = AppResources.lookup("id", "top_bar_light");
        public static final int tv_content = AppResources.lookup("id", "tv_content");
        public static final int tv_error = AppResources.lookup("id", "tv_error");
        public static final int tv_left_category_title = AppResources.lookup("id", "tv_left_category_title");
        public static final int tv_more_recommend_list_no_package_title = AppResources.lookup("id", "tv_more_recommend_list_no_package_title");
        public static final int tv_more_recommend_list_title = AppResources.lookup("id", "tv_more_recommend_list_title");
        public static final int tv_subtitle = AppResources.lookup("id", "tv_subtitle");
        public static final int tv_tips = AppResources.lookup("id", "tv_tips");
        public static final int tv_title = AppResources.lookup("id", "tv_title");
        public static final int view_double_seek_bar = AppResources.lookup("id", "view_double_seek_bar");
    }

    /**
     * The names are passed exactly as written, with the same spelling as their fields,
     * qcsc_preview_all_car_item_strart included; changing only the string or only the field breaks
     * the match.
     */
    public static final class layout {
        public static final int qcsc_layout_bubble_unviewed_car = AppResources.lookup("layout", "qcsc_layout_bubble_unviewed_car");
        public static final int qcsc_layout_cartype_cell_dl_new = AppResources.lookup("layout", "qcsc_layout_cartype_cell_dl_new");
        public static final int qcsc_layout_cartype_cell_dl_new_all_car = AppResources.lookup("layout", "qcsc_layout_cartype_cell_dl_new_all_car");
        public static final int qcsc_layout_double_seek_bar = AppResources.lookup("layout", "qcsc_layout_double_seek_bar");
        public static final int qcsc_layout_double_seek_tips = AppResources.lookup("layout", "qcsc_layout_double_seek_tips");
        public static final int qcsc_layout_preview_loading_card_item_new = AppResources.lookup("layout", "qcsc_layout_preview_loading_card_item_new");
        public static final int qcsc_layout_preview_loading_new = AppResources.lookup("layout", "qcsc_layout_preview_loading_new");
        public static final int qcsc_preview_all_car_item_end = AppResources.lookup("layout", "qcsc_preview_all_car_item_end");
        public static final int qcsc_preview_all_car_item_head = AppResources.lookup("layout", "qcsc_preview_all_car_item_head");
        public static final int qcsc_preview_all_car_item_pricebar = AppResources.lookup("layout", "qcsc_preview_all_car_item_pricebar");
        public static final int qcsc_preview_all_car_item_strart = AppResources.lookup("layout", "qcsc_preview_all_car_item_strart");
        public static final int qcsc_preview_all_car_list_end = AppResources.lookup("layout", "qcsc_preview_all_car_list_end");
        public static final int qcsc_preview_dispatch_info_view = AppResources.lookup("layout", "qcsc_preview_dispatch_info_view");
        public static final int qcsc_preview_fold_car_icon_item = AppResources.lookup("layout", "qcsc_preview_fold_car_icon_item");
        public static final int qcsc_preview_more_recommend_list = AppResources.lookup("layout", "qcsc_preview_more_recommend_list");
        public static final int qcsc_view_preview_fold_package = AppResources.lookup("layout", "qcsc_view_preview_fold_package");
        public static final int qcsc_view_preview_fold_package_car_icon_view = AppResources.lookup("layout", "qcsc_view_preview_fold_package_car_icon_view");
    }

    /**
     * String ids are looked up under the "string" type, and each holds only the id; the text
     * itself is read elsewhere through that id.
     */
    public static final class string {
        public static final int qcsc_all_car_model_list = AppResources.lookup("string", "qcsc_all_car_model_list");
        public static final int qcsc_group_car_select_partner_title = AppResources.lookup("string", "qcsc_group_car_select_partner_title");
        public static final int qcsc_loading_enterprise_page_error_code_rightbtn = AppResources.lookup("string", "qcsc_loading_enterprise_page_error_code_rightbtn");
        public static final int qcsc_loading_enterprise_page_null_cartypes_tips = AppResources.lookup("string", "qcsc_loading_enterprise_page_null_cartypes_tips");
        public static final int qcsc_loading_page_failed = AppResources.lookup("string", "qcsc_loading_page_failed");
        public static final int qcsc_loading_page_failed_tips = AppResources.lookup("string", "qcsc_loading_page_failed_tips");
        public static final int qcsc_no_car_selected_tips = AppResources.lookup("string", "qcsc_no_car_selected_tips");
        public static final int qcsc_preview_all_car = AppResources.lookup("string", "qcsc_preview_all_car");
        public static final int qcsc_preview_already_car = AppResources.lookup("string", "qcsc_preview_already_car");
        public static final int qcsc_preview_fold_package_estimate_fail = AppResources.lookup("string", "qcsc_preview_fold_package_estimate_fail");
        public static final int qcsc_preview_taxi = AppResources.lookup("string", "qcsc_preview_taxi");
        public static final int qcsc_price_tips1 = AppResources.lookup("string", "qcsc_price_tips1");
        public static final int qcsc_price_tips2 = AppResources.lookup("string", "qcsc_price_tips2");
        public static final int qcsc_recommend_list_title = AppResources.lookup("string", "qcsc_recommend_list_title");
    }
}
