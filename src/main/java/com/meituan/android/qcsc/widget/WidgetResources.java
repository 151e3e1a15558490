/*
 * Copies the R ids of this package into static final int fields, grouped in nested classes by
 * resource kind, so widget code can name a view id, layout, style, attribute set, color, drawable
 * or animation through one class. Each field holds the same value as the R field it names, and
 * nothing here loads or changes a resource. Several entries appear in more than one group, and
 * some group names differ only in case (Id and id, Layout and layout, Drawable and drawable). One
 * resource can therefore have several paths, and a new entry added to one group is not in the
 * others.
 */
package com.meituan.android.qcsc.widget;

/**
 * The resource ids of the qcsc widgets, grouped the way the widget code names them.
 */
public final class WidgetResources {

    /**
     * View ids from R.id, for lookups such as findViewById; each line names its R field directly,
     * so renaming or removing that id in a layout breaks compilation here rather than at run time.
     */
    public static final class Id {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_close_left = R.id.btn_close_left;
        public static final int btn_close_right = R.id.btn_close_right;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_submit = R.id.btn_submit;
        public static final int fl_content = R.id.fl_content;
        public static final int layout_content = R.id.layout_content;
        public static final int loading_container = R.id.loading_container;
        public static final int ly_bottom_dialog_root_view = R.id.ly_bottom_dialog_root_view;
        public static final int rl_title_bar = R.id.rl_title_bar;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * A second group of R.id values; its four qcsc_guide_tips_ entries also appear in the
     * lower-case id group with the same numbers, so an id read from either group compares equal.
     */
    public static final class IdRes {
        public static final int picker_point_bottom_iv = R.id.picker_point_bottom_iv;
        public static final int picker_point_top_iv = R.id.picker_point_top_iv;
        public static final int qcsc_body_layout = R.id.qcsc_body_layout;
        public static final int qcsc_guide_tips_body_layout = R.id.qcsc_guide_tips_body_layout;
        public static final int qcsc_guide_tips_close = R.id.qcsc_guide_tips_close;
        public static final int qcsc_guide_tips_text = R.id.qcsc_guide_tips_text;
        public static final int qcsc_guide_tips_triangle = R.id.qcsc_guide_tips_triangle;
        public static final int qcsc_map_bubble_tips_circle = R.id.qcsc_map_bubble_tips_circle;
        public static final int qcsc_map_bubble_tips_text = R.id.qcsc_map_bubble_tips_text;
        public static final int qcsc_notice_bar_summary = R.id.qcsc_notice_bar_summary;
        public static final int qcsc_notice_bar_title = R.id.qcsc_notice_bar_title;
        public static final int qcsc_skeleton_layout = R.id.qcsc_skeleton_layout;
        public static final int qcsc_stitch_place_holder = R.id.qcsc_stitch_place_holder;
    }

    /**
     * Holds only the guide-tips ids of IdRes under a lower-case name; adding a guide-tips id to
     * IdRes does not add it here, so code that reads this group would not see it.
     */
    public static final class id {
        public static final int qcsc_guide_tips_body_layout = R.id.qcsc_guide_tips_body_layout;
        public static final int qcsc_guide_tips_close = R.id.qcsc_guide_tips_close;
        public static final int qcsc_guide_tips_text = R.id.qcsc_guide_tips_text;
        public static final int qcsc_guide_tips_triangle = R.id.qcsc_guide_tips_triangle;
    }

    /**
     * R.layout ids to inflate, for example with LayoutInflater.inflate or Dialog.setContentView;
     * none of these five appears in LayoutRes or layout.
     */
    public static final class Layout {
        public static final int qcsc_dialog_bottom_alert = R.layout.qcsc_dialog_bottom_alert;
        public static final int qcsc_dialog_container_bottom = R.layout.qcsc_dialog_container_bottom;
        public static final int qcsc_dialog_loading = R.layout.qcsc_dialog_loading;
        public static final int qcsc_dialog_simple_alert_widget = R.layout.qcsc_dialog_simple_alert_widget;
        public static final int qcsc_progress_layout = R.layout.qcsc_progress_layout;
    }

    /**
     * Four more layout ids; qcsc_guide_tips_layout here and in the lower-case layout group name
     * the same R.layout field and so the same file.
     */
    public static final class LayoutRes {
        public static final int qcsc_guide_tips_layout = R.layout.qcsc_guide_tips_layout;
        public static final int qcsc_layout_map_bubble_tips = R.layout.qcsc_layout_map_bubble_tips;
        public static final int qcsc_layout_notice_bar = R.layout.qcsc_layout_notice_bar;
        public static final int qcsc_widget_picker_point = R.layout.qcsc_widget_picker_point;
    }

    public static final class layout {
        public static final int qcsc_guide_tips_layout = R.layout.qcsc_guide_tips_layout;
    }

    /**
     * Style and theme ids from R.style; QcscBottomDialog and QcscBottomDialogAnim also appear in
     * StyleRes with equal values, so either path gives the same style.
     */
    public static final class Style {
        public static final int QcsProgressbarTheme = R.style.QcsProgressbarTheme;
        public static final int QcscBottomAlertDialog = R.style.QcscBottomAlertDialog;
        public static final int QcscBottomDialog = R.style.QcscBottomDialog;
        public static final int QcscBottomDialogAnim = R.style.QcscBottomDialogAnim;
        public static final int QcscSimpleDialog = R.style.QcscSimpleDialog;
        public static final int QcscTheme_FullScreenDialog = R.style.QcscTheme_FullScreenDialog;
        public static final int QcscWidget_Button = R.style.QcscWidget_Button;
    }

    /**
     * Only QcscWidget_MapBubbleTips is new here; the other two entries repeat Style.
     */
    public static final class StyleRes {
        public static final int QcscBottomDialog = R.style.QcscBottomDialog;
        public static final int QcscBottomDialogAnim = R.style.QcscBottomDialogAnim;
        public static final int QcscWidget_MapBubbleTips = R.style.QcscWidget_MapBubbleTips;
    }

    /**
     * Attribute sets from R.styleable. Each int[] field is the attribute array to pass to
     * obtainStyledAttributes, and each int field named Set_attr is the index of that attribute in
     * the TypedArray it returns, for example typedArray.getColor(CircleView_qcsc_color, fallback).
     * An index means something only in a TypedArray obtained with the array of its own set; with
     * another set's array it reads the wrong attribute or none.
     */
    public static final class Styleable {
        /**
         * This field refers to the same array object as R.styleable.CircleView, because Java
         * copies only the reference, so writing into an element here would change it for every
         * reader.
         */
        public static final int[] CircleView = R.styleable.CircleView;
        public static final int CircleView_qcsc_color = R.styleable.CircleView_qcsc_color;
        public static final int CircleView_qcsc_radius = R.styleable.CircleView_qcsc_radius;
        public static final int CircleView_qcsc_stokeRadius = R.styleable.CircleView_qcsc_stokeRadius;
        /**
         * The resource build assigns the index values, so code reads them through these names and
         * never as literal numbers, which may shift when attributes are added to a set.
         */
        public static final int[] HorizontalContainerView = R.styleable.HorizontalContainerView;
        public static final int HorizontalContainerView_qcsc_divider_color = R.styleable.HorizontalContainerView_qcsc_divider_color;
        public static final int HorizontalContainerView_qcsc_divider_line_height = R.styleable.HorizontalContainerView_qcsc_divider_line_height;
        public static final int HorizontalContainerView_qcsc_divider_line_padding = R.styleable.HorizontalContainerView_qcsc_divider_line_padding;
        public static final int HorizontalContainerView_qcsc_divider_line_width = R.styleable.HorizontalContainerView_qcsc_divider_line_width;
        public static final int HorizontalContainerView_qcsc_divider_width = R.styleable.HorizontalContainerView_qcsc_divider_width;
        /**
         * This set's only attribute has no qcsc_ prefix, so its index field is
         * MaxHeightRecyclerView_maxHeight.
         */
        public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
        public static final int MaxHeightRecyclerView_maxHeight = R.styleable.MaxHeightRecyclerView_maxHeight;
        public static final int[] QcscText = R.styleable.QcscText;
        public static final int QcscText_qcsc_text_click_color = R.styleable.QcscText_qcsc_text_click_color;
        public static final int QcscText_qcsc_text_disable_color = R.styleable.QcscText_qcsc_text_disable_color;
        public static final int QcscText_qcsc_text_hint_click_color = R.styleable.QcscText_qcsc_text_hint_click_color;
        /**
         * QcscWidget and its qcsc_enableShadow index also appear in StyleableRes; both pairs name
         * the same R.styleable fields, so either array can be combined with either index.
         */
        public static final int[] QcscWidget = R.styleable.QcscWidget;
        public static final int QcscWidget_qcsc_bg_shape = R.styleable.QcscWidget_qcsc_bg_shape;
        public static final int QcscWidget_qcsc_bg_shape_border_click_color = R.styleable.QcscWidget_qcsc_bg_shape_border_click_color;
        public static final int QcscWidget_qcsc_bg_shape_border_color = R.styleable.QcscWidget_qcsc_bg_shape_border_color;
        public static final int QcscWidget_qcsc_bg_shape_border_disable_color = R.styleable.QcscWidget_qcsc_bg_shape_border_disable_color;
        public static final int QcscWidget_qcsc_bg_shape_border_size = R.styleable.QcscWidget_qcsc_bg_shape_border_size;
        public static final int QcscWidget_qcsc_bg_shape_click_color = R.styleable.QcscWidget_qcsc_bg_shape_click_color;
        public static final int QcscWidget_qcsc_bg_shape_color = R.styleable.QcscWidget_qcsc_bg_shape_color;
        public static final int QcscWidget_qcsc_bg_shape_corner = R.styleable.QcscWidget_qcsc_bg_shape_corner;
        public static final int QcscWidget_qcsc_bg_shape_disable_color = R.styleable.QcscWidget_qcsc_bg_shape_disable_color;
        public static final int QcscWidget_qcsc_enableShadow = R.styleable.QcscWidget_qcsc_enableShadow;
        public static final int QcscWidget_qcsc_excludeDefaultSpace = R.styleable.QcscWidget_qcsc_excludeDefaultSpace;
        public static final int QcscWidget_qcsc_ratio_height = R.styleable.QcscWidget_qcsc_ratio_height;
        public static final int QcscWidget_qcsc_ratio_type = R.styleable.QcscWidget_qcsc_ratio_type;
        public static final int QcscWidget_qcsc_ratio_width = R.styleable.QcscWidget_qcsc_ratio_width;
        /**
         * Like the other sets, these twelve indexes are positions in this array and are read from
         * one TypedArray obtained with ShadowViewGroup.
         */
        public static final int[] ShadowViewGroup = R.styleable.ShadowViewGroup;
        public static final int ShadowViewGroup_qcsc_bgRadius = R.styleable.ShadowViewGroup_qcsc_bgRadius;
        public static final int ShadowViewGroup_qcsc_bottomLeftRadius = R.styleable.ShadowViewGroup_qcsc_bottomLeftRadius;
        public static final int ShadowViewGroup_qcsc_bottomRightRadius = R.styleable.ShadowViewGroup_qcsc_bottomRightRadius;
        public static final int ShadowViewGroup_qcsc_contentBackgroundColor = R.styleable.ShadowViewGroup_qcsc_contentBackgroundColor;
        public static final int ShadowViewGroup_qcsc_deleteBottom = R.styleable.ShadowViewGroup_qcsc_deleteBottom;
        public static final int ShadowViewGroup_qcsc_deleteLeft = R.styleable.ShadowViewGroup_qcsc_deleteLeft;
        public static final int ShadowViewGroup_qcsc_deleteRight = R.styleable.ShadowViewGroup_qcsc_deleteRight;
        public static final int ShadowViewGroup_qcsc_deleteTop = R.styleable.ShadowViewGroup_qcsc_deleteTop;
        public static final int ShadowViewGroup_qcsc_shadowColor = R.styleable.ShadowViewGroup_qcsc_shadowColor;
        public static final int ShadowViewGroup_qcsc_shadowRadius = R.styleable.ShadowViewGroup_qcsc_shadowRadius;
        public static final int ShadowViewGroup_qcsc_topLeftRadius = R.styleable.ShadowViewGroup_qcsc_topLeftRadius;
        public static final int ShadowViewGroup_qcsc_topRightRadius = R.styleable.ShadowViewGroup_qcsc_topRightRadius;
    }

    /**
     * A second styleable group: PickPointEye and QcscMapBubbleTips appear only here, while
     * QcscWidget repeats Styleable with just its qcsc_enableShadow index, so the other QcscWidget
     * attributes must be read through Styleable.
     */
    public static final class StyleableRes {
        public static final int[] PickPointEye = R.styleable.PickPointEye;
        public static final int PickPointEye_qcsc_innerCircleColor = R.styleable.PickPointEye_qcsc_innerCircleColor;
        public static final int PickPointEye_qcsc_innerCircleRadius = R.styleable.PickPointEye_qcsc_innerCircleRadius;
        public static final int PickPointEye_qcsc_outerCircleColor = R.styleable.PickPointEye_qcsc_outerCircleColor;
        public static final int PickPointEye_qcsc_outerCircleRadius = R.styleable.PickPointEye_qcsc_outerCircleRadius;
        public static final int[] QcscWidget = R.styleable.QcscWidget;
        public static final int QcscWidget_qcsc_enableShadow = R.styleable.QcscWidget_qcsc_enableShadow;
        public static final int[] QcscMapBubbleTips = R.styleable.QcscMapBubbleTips;
        public static final int QcscMapBubbleTips_qcsc_bubble_tips_text_margin_left = R.styleable.QcscMapBubbleTips_qcsc_bubble_tips_text_margin_left;
    }

    /**
     * These are R.color ids, not color values; code must resolve them, for example with
     * ContextCompat.getColor or Resources.getColor, before using them as an ARGB int, or the id
     * itself is drawn as a color.
     */
    public static final class Color {
        public static final int qcsc_toaster_bg = R.color.qcsc_toaster_bg;
        public static final int qcsc_widget_shadow_color = R.color.qcsc_widget_shadow_color;
    }

    /**
     * Repeats qcsc_widget_shadow_color of Color with the same id; qcsc_toaster_bg appears only in
     * Color.
     */
    public static final class Colors {
        public static final int qcsc_widget_shadow_color = R.color.qcsc_widget_shadow_color;
    }

    /**
     * R.drawable ids, set with methods such as setBackgroundResource or resolved with getDrawable;
     * the lower-case drawable group below holds two different ids, so the two groups do not
     * overlap.
     */
    public static final class Drawable {
        public static final int qcsc_bg_simple_dialog_left_btn = R.drawable.qcsc_bg_simple_dialog_left_btn;
        public static final int qcsc_bg_simple_dialog_right_btn = R.drawable.qcsc_bg_simple_dialog_right_btn;
        public static final int qcsc_bg_simple_dialog_single_btn = R.drawable.qcsc_bg_simple_dialog_single_btn;
    }

    public static final class drawable {
        public static final int qcsc_ic_toast_fail = R.drawable.qcsc_ic_toast_fail;
        public static final int qcsc_ic_toast_success = R.drawable.qcsc_ic_toast_success;
    }

    /**
     * An animation resource id from R.anim; like every field here it is an id to resolve, for
     * example with AnimationUtils.loadAnimation, not an Animation object.
     */
    public static final class Anim {
        public static final int qcsc_toaster_enter = R.anim.qcsc_toaster_enter;
    }
}
