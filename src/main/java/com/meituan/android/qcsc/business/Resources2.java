/*
 * Holds resource ids of the business code as static int fields, grouped by resource kind, each set
 * by a call to AppResources with the kind and the name. The styleable group pairs the attribute
 * array of the DoubleSeekBar view with the indices of its attributes, which are read together.
 * Every other group passes a resource type string (anim, color, dimen, drawable, id, layout or
 * string) with the name, so two groups of the same type differ only in the names they list.
 */
package com.meituan.android.qcsc.business;

/**
 * More resource ids of the business code, looked up by name like {@link AppResources}.
 */
public final class Resources2 {

    /**
     * The array and its indices belong together: in Android a TypedArray obtained with the
     * DoubleSeekBar array is read at these index positions, and an index meant for another array
     * would read the wrong attribute.
     */
    public static final class styleable {
        /**
         * Set when styleable is first used, not when Resources2 loads, because Java initializes
         * each nested class on its own; the same holds for every group below, so a group's lookups
         * run on the first access to that group.
         */
        public static final int[] DoubleSeekBar = AppResources.styleableArray("DoubleSeekBar");
        /**
         * Because a method call sets it, none of these ints is a compile-time constant, so none
         * can serve as a case label in a switch or as an annotation value.
         */
        public static final int DoubleSeekBar_qcsc_bg_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_bg_color");
        public static final int DoubleSeekBar_qcsc_button_height = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_height");
        public static final int DoubleSeekBar_qcsc_button_img = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_img");
        public static final int DoubleSeekBar_qcsc_button_width = AppResources.styleableIndex("DoubleSeekBar_qcsc_button_width");
        public static final int DoubleSeekBar_qcsc_default_value_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_default_value_color");
        public static final int DoubleSeekBar_qcsc_seek_height = AppResources.styleableIndex("DoubleSeekBar_qcsc_seek_height");
        public static final int DoubleSeekBar_qcsc_value_color = AppResources.styleableIndex("DoubleSeekBar_qcsc_value_color");
    }

    public static final class AnimRes {
        /**
         * The type string is part of the key: the same name under another resource type is a
         * different resource with a different id.
         */
        public static final int qcsc_picker_jump = AppResources.lookup("anim", "qcsc_picker_jump");
    }

    /**
     * These are colour ids, not colour values; turning one into a colour still needs a resources
     * call made through a context.
     */
    public static final class ColorRes2 {
        public static final int qcsc_add_commonword_f7f7f7 = AppResources.lookup("color", "qcsc_add_commonword_f7f7f7");
        public static final int qcsc_black = AppResources.lookup("color", "qcsc_black");
        public static final int qcsc_text_42 = AppResources.lookup("color", "qcsc_text_42");
        public static final int qcsc_text_84 = AppResources.lookup("color", "qcsc_text_84");
    }

    public static final class DimenRes {
        /**
         * These are dimension ids, not sizes; the size in pixels comes from the resources at run
         * time, for the device in use.
         */
        public static final int qcsc_pick_sub_tips_max_width = AppResources.lookup("dimen", "qcsc_pick_sub_tips_max_width");
        public static final int qcsc_preview_address_icon_padding = AppResources.lookup("dimen", "qcsc_preview_address_icon_padding");
        public static final int qcsc_preview_price_bar_margin = AppResources.lookup("dimen", "qcsc_preview_price_bar_margin");
    }

    public static final class DrawableRes {
        /**
         * The drawable ids here and those in the lower-case drawable group pass the same type
         * string, so splitting them into two groups only sorts the names.
         */
        public static final int qcsc_ic_picker_enter = AppResources.lookup("drawable", "qcsc_ic_picker_enter");
        public static final int qcsc_ic_picker_right_arrow = AppResources.lookup("drawable", "qcsc_ic_picker_right_arrow");
        public static final int qcsc_ic_travel_tailored_default = AppResources.lookup("drawable", "qcsc_ic_travel_tailored_default");
        public static final int qcsc_picker_vertical_red = AppResources.lookup("drawable", "qcsc_picker_vertical_red");
        public static final int qcsc_picker_viertical_black = AppResources.lookup("drawable", "qcsc_picker_viertical_black");
        public static final int qcsc_picker_viertical_violet = AppResources.lookup("drawable", "qcsc_picker_viertical_violet");
    }

    public static final class IdRes {
        /**
         * Android ids are global by name, so generic names such as icon, text and vertical resolve
         * to one value shared by every layout that declares them; findViewById with one of them
         * searches only the tree of the view it is called on.
         */
        public static final int bubble = AppResources.lookup("id", "bubble");
        public static final int bubble_text_view_t = AppResources.lookup("id", "bubble_text_view_t");
        public static final int fl_home_mrn_half_container = AppResources.lookup("id", "fl_home_mrn_half_container");
        public static final int icon = AppResources.lookup("id", "icon");
        public static final int iv_travelTailored = AppResources.lookup("id", "iv_travelTailored");
        public static final int layout_guess_destination = AppResources.lookup("id", "layout_guess_destination");
        public static final int pick_arrow = AppResources.lookup("id", "pick_arrow");
        public static final int pick_parent = AppResources.lookup("id", "pick_parent");
        public static final int rv_guess_destination_list = AppResources.lookup("id", "rv_guess_destination_list");
        public static final int rv_qcsc_travel_tailored = AppResources.lookup("id", "rv_qcsc_travel_tailored");
        public static final int subTips = AppResources.lookup("id", "subTips");
        public static final int text = AppResources.lookup("id", "text");
        public static final int text_view_end = AppResources.lookup("id", "text_view_end");
        public static final int text_view_left = AppResources.lookup("id", "text_view_left");
        public static final int text_view_recommend = AppResources.lookup("id", "text_view_recommend");
        public static final int text_view_right = AppResources.lookup("id", "text_view_right");
        public static final int text_view_start = AppResources.lookup("id", "text_view_start");
        public static final int tip_frame_layout = AppResources.lookup("id", "tip_frame_layout");
        public static final int tips = AppResources.lookup("id", "tips");
        public static final int tv_lead_tag = AppResources.lookup("id", "tv_lead_tag");
        public static final int tv_title = AppResources.lookup("id", "tv_title");
        public static final int tv_trail_tag = AppResources.lookup("id", "tv_trail_tag");
        public static final int vertical = AppResources.lookup("id", "vertical");
        public static final int view_double_seek_bar = AppResources.lookup("id", "view_double_seek_bar");
    }

    public static final class LayoutRes {
        /**
         * The id names only the layout file; a LayoutInflater is still needed to build views from
         * it.
         */
        public static final int qcsc_guess_des_item_b = AppResources.lookup("layout", "qcsc_guess_des_item_b");
        public static final int qcsc_home_mrn_half_card_container = AppResources.lookup("layout", "qcsc_home_mrn_half_card_container");
        public static final int qcsc_item_travel_service_customize_two_icon_item = AppResources.lookup("layout", "qcsc_item_travel_service_customize_two_icon_item");
        public static final int qcsc_layout_double_seek_bar = AppResources.lookup("layout", "qcsc_layout_double_seek_bar");
        public static final int qcsc_layout_double_seek_tips = AppResources.lookup("layout", "qcsc_layout_double_seek_tips");
        public static final int qcsc_picker_view_b = AppResources.lookup("layout", "qcsc_picker_view_b");
        public static final int qcsc_view_travel_tailored = AppResources.lookup("layout", "qcsc_view_travel_tailored");
    }

    public static final class StringRes {
        /**
         * StringRes and StringRes2 both look up the string type, so either could hold any string
         * name, and the split has no effect on the lookup.
         */
        public static final int qcsc_home_current_location = AppResources.lookup("string", "qcsc_home_current_location");
        public static final int qcsc_preview_taxi = AppResources.lookup("string", "qcsc_preview_taxi");
    }

    public static final class StringRes2 {
        public static final int qcsc_call_driver_no_service = AppResources.lookup("string", "qcsc_call_driver_no_service");
        public static final int qcsc_icon_qcs_add = AppResources.lookup("string", "qcsc_icon_qcs_add");
        public static final int qcsc_icon_qcs_company = AppResources.lookup("string", "qcsc_icon_qcs_company");
        public static final int qcsc_icon_qcs_favorite = AppResources.lookup("string", "qcsc_icon_qcs_favorite");
        public static final int qcsc_icon_qcs_home = AppResources.lookup("string", "qcsc_icon_qcs_home");
        public static final int qcsc_icon_qcs_position = AppResources.lookup("string", "qcsc_icon_qcs_position");
        public static final int qcsc_icon_qcs_time_line = AppResources.lookup("string", "qcsc_icon_qcs_time_line");
    }

    public static final class drawable {
        /**
         * Each field is set once; later reads return the stored int without another lookup.
         */
        public static final int qcsc_double_seek_bar_middle_point_dark = AppResources.lookup("drawable", "qcsc_double_seek_bar_middle_point_dark");
        public static final int qcsc_double_seek_bar_middle_point_light = AppResources.lookup("drawable", "qcsc_double_seek_bar_middle_point_light");
        public static final int qcsc_double_seek_bar_point = AppResources.lookup("drawable", "qcsc_double_seek_bar_point");
        public static final int qcsc_img_thumb = AppResources.lookup("drawable", "qcsc_img_thumb");
    }
}
