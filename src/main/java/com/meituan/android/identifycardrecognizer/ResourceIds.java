/*
 * Maps the ID card scanner's resource names onto R constants of this module, so that code using
 * identifycard_recognizer names and plain view ids resolves them through one place. Each nested
 * class mirrors an R class and holds only final int aliases.
 */
package com.meituan.android.identifycardrecognizer;

/**
 * The ID card scanner's resources under the names its mask views and album grid look them up by
 * (the album's check marks are paybase's album marks).
 */
public final class ResourceIds {
    /**
     * Every holder class here has only a private constructor, so none can be instantiated from
     * outside it.
     */
    private ResourceIds() {}

    /**
     * Drawable aliases: two names point at the same un-select image, so the plain unselected icon
     * and the album's unchecked mark look identical.
     */
    public static final class drawable {
        private drawable() {}

        /**
         * The un-selected icon is mapped to paybase's OCR un-select image rather than to a
         * resource of its own.
         */
        public static final int identifycard_recognizer_icon_image_not_select = R.drawable.paybase__ocr_icon_image_un_select;
        /**
         * Shares its resource with identifycard_recognizer_icon_image_not_select, so changing that
         * one paybase drawable changes both.
         */
        public static final int identifycard_recognizer_photo_selector_check_not_select = R.drawable.paybase__ocr_icon_image_un_select;
        /**
         * The checked state of the album grid item, paired with the un-select image above.
         */
        public static final int identifycard_recognizer_photo_selector_selected = R.drawable.paybase__ocr_icon_image_select;
    }

    /**
     * View ids under the same names as in R.id, so changing an id in a layout needs no change
     * here.
     */
    public static final class id {
        private id() {}

        public static final int back_origin_img = R.id.back_origin_img;
        public static final int back_ready_icon = R.id.back_ready_icon;
        public static final int front_origin_img = R.id.front_origin_img;
        public static final int front_ready_icon = R.id.front_ready_icon;
        public static final int hole_mask_view = R.id.hole_mask_view;
        public static final int img_back = R.id.img_back;
        public static final int img_idcard_back = R.id.img_idcard_back;
        public static final int img_idcard_front = R.id.img_idcard_front;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_select = R.id.iv_select;
        public static final int mask = R.id.mask;
        public static final int place_holder_rl = R.id.place_holder_rl;
        public static final int ready_icon_holder = R.id.ready_icon_holder;
        public static final int scan_view = R.id.scan_view;
        public static final int title_tv = R.id.title_tv;
        public static final int tv_algorithm_tip = R.id.tv_algorithm_tip;
        public static final int tv_idcard_back = R.id.tv_idcard_back;
        public static final int tv_idcard_front = R.id.tv_idcard_front;
        public static final int tv_idcard_tip = R.id.tv_idcard_tip;
        public static final int tv_scan_state = R.id.tv_scan_state;
    }

    /**
     * Layout aliases; each keeps its R.layout name.
     */
    public static final class layout {
        private layout() {}

        public static final int identifycard_recognizer_adapter_images_item = R.layout.identifycard_recognizer_adapter_images_item;
        public static final int identifycard_recognizer_layout_new_idcard_scan_mask_view = R.layout.identifycard_recognizer_layout_new_idcard_scan_mask_view;
    }

    /**
     * String aliases; each name equals its R.string name, so a renamed string resource must be
     * renamed here too.
     */
    public static final class string {
        private string() {}

        public static final int identifycard_recognizer_cardscan_front_errortips = R.string.identifycard_recognizer_cardscan_front_errortips;
        public static final int identifycard_recognizer_cardscan_front_tips = R.string.identifycard_recognizer_cardscan_front_tips;
        public static final int identifycard_recognizer_cardscan_oblique_tips = R.string.identifycard_recognizer_cardscan_oblique_tips;
        public static final int identifycard_recognizer_cardscan_occlution_tips = R.string.identifycard_recognizer_cardscan_occlution_tips;
        public static final int identifycard_recognizer_cardscan_reflect_tips = R.string.identifycard_recognizer_cardscan_reflect_tips;
        public static final int identifycard_recognizer_cardscan_reverse_errortips = R.string.identifycard_recognizer_cardscan_reverse_errortips;
        public static final int identifycard_recognizer_cardscan_too_far_tips = R.string.identifycard_recognizer_cardscan_too_far_tips;
        public static final int identifycard_recognizer_new_idcard_back_scan_state = R.string.identifycard_recognizer_new_idcard_back_scan_state;
        public static final int identifycard_recognizer_new_idcard_front_scan_state = R.string.identifycard_recognizer_new_idcard_front_scan_state;
        public static final int identifycard_recognizer_new_idcard_remark_tip = R.string.identifycard_recognizer_new_idcard_remark_tip;
        public static final int identifycard_recognizer_new_idcard_tip_back = R.string.identifycard_recognizer_new_idcard_tip_back;
        public static final int identifycard_recognizer_new_idcard_tip_front = R.string.identifycard_recognizer_new_idcard_tip_front;
        public static final int identifycard_recognizer_rcardscan_reverse_tips = R.string.identifycard_recognizer_rcardscan_reverse_tips;
    }
}
