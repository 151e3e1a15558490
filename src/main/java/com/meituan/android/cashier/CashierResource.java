/*
 * Mirrors the R ids of the pay-later guide dialog and a few other cashier resources in nested
 * classes named like R's own groups, so a caller writes CashierResource.id.title where it would
 * write R.id.title. Each field copies the matching value of R in this same package. The class
 * holds no logic, and its private constructor keeps it from being instantiated.
 */
package com.meituan.android.cashier;

/**
 * The cashier's resource ids, grouped by kind, as the cashier files read them.
 */
public final class CashierResource {

    private CashierResource() {
    }

    /**
     * The lowercase class names match R's groups (R.style, R.layout and so on), so a reference
     * reads the same under either class.
     */
    public static final class style {
        public static final int mpay__TransparentDialog = R.style.mpay__TransparentDialog;
    }

    public static final class layout {
        public static final int cashier__paylater_guide_dialog = R.layout.cashier__paylater_guide_dialog;
        public static final int cashier__paylater_guide_dialog_agreement_view = R.layout.cashier__paylater_guide_dialog_agreement_view;
        public static final int cashier__paylater_guide_dialog_button_view = R.layout.cashier__paylater_guide_dialog_button_view;
        public static final int cashier__paylater_guide_dialog_toast = R.layout.cashier__paylater_guide_dialog_toast;
    }

    /**
     * Generic names such as content, title or cancel here are entries of this package's R, not of
     * android.R.
     */
    public static final class id {
        public static final int agreement = R.id.agreement;
        public static final int business_logo = R.id.business_logo;
        public static final int cancel = R.id.cancel;
        public static final int cashier__paylater_guide_dialog_agreement_checkbox = R.id.cashier__paylater_guide_dialog_agreement_checkbox;
        public static final int cashier__paylater_guide_dialog_agreement_checkbox_view = R.id.cashier__paylater_guide_dialog_agreement_checkbox_view;
        public static final int content = R.id.content;
        public static final int desc = R.id.desc;
        public static final int dialog_root = R.id.dialog_root;
        public static final int discount_icon = R.id.discount_icon;
        public static final int ensure = R.id.ensure;
        public static final int guide_picture = R.id.guide_picture;
        public static final int guide_picture_placeholder = R.id.guide_picture_placeholder;
        public static final int score = R.id.score;
        public static final int score_container = R.id.score_container;
        public static final int score_name = R.id.score_name;
        public static final int title = R.id.title;
    }

    /**
     * These are resource ids, not pixel values; a caller still has to resolve them, for example
     * through getDimensionPixelSize.
     */
    public static final class dimen {
        public static final int cashier__paylater_guide_dialog_horizontal_padding = R.dimen.cashier__paylater_guide_dialog_horizontal_padding;
        public static final int cashier__paylater_guide_dialog_toast_height = R.dimen.cashier__paylater_guide_dialog_toast_height;
    }

    public static final class color {
        public static final int cashier__bg_paylater_guide_agreement_desc_color = R.color.cashier__bg_paylater_guide_agreement_desc_color;
        public static final int cashier__bg_paylater_guide_dialog_lint_color = R.color.cashier__bg_paylater_guide_dialog_lint_color;
        public static final int cashier__color = R.color.cashier__color;
    }

    /**
     * String resources are split over two classes: cashier__error_msg_pay_later sits under
     * Strings, not string, so a lookup must name the right one.
     */
    public static final class string {
        public static final int cashier__paylater_agreement_desc = R.string.cashier__paylater_agreement_desc;
        public static final int cashier__paylater_agreement_desc_with_check_box = R.string.cashier__paylater_agreement_desc_with_check_box;
    }

    public static final class Strings {
        public static final int cashier__error_msg_pay_later = R.string.cashier__error_msg_pay_later;
    }
}
