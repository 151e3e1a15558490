/*
 * Maps the R2 names that the pay pages' views use onto the values of R. Most groups keep R's group
 * names, but Id2 holds further view ids and ColorRes holds a color. A constant here always equals
 * its R field, so R2.id.title and PayResources.id.title hold the same id.
 */
package com.meituan.android.pay;

/**
 * The resources of the pay pages under the R2 names their views use; the values are the ids of R.
 */
public final class R2 {

    /**
     * View ids of the prepay-success page (close, two title lines, tips, image, agreement checkbox
     * and link, and buttons), the bind-card success tip, and a confirm and cancel dialog with an
     * ignore checkbox.
     */
    public static final class id {
        public static final int prepay_success_close = R.id.prepay_success_close;
        public static final int prepay_success_title_first = R.id.prepay_success_title_first;
        public static final int prepay_success_title_second = R.id.prepay_success_title_second;
        public static final int prepay_success_tips = R.id.prepay_success_tips;
        public static final int prepay_agreement_container = R.id.prepay_agreement_container;
        public static final int prepay_agreement_checkbox = R.id.prepay_agreement_checkbox;
        public static final int prepay_agreement_prefix = R.id.prepay_agreement_prefix;
        public static final int prepay_agreement_link = R.id.prepay_agreement_link;
        public static final int prepay_success_image = R.id.prepay_success_image;
        public static final int prepay_success_alert_divider = R.id.prepay_success_alert_divider;
        public static final int prepay_success_left_btn = R.id.prepay_success_left_btn;
        public static final int prepay_success_right_btn = R.id.prepay_success_right_btn;
        public static final int bind_card_tip_text = R.id.bind_card_tip_text;
        public static final int btn_i_have_known = R.id.btn_i_have_known;
        public static final int title = R.id.title;
        public static final int description = R.id.description;
        public static final int confirm = R.id.confirm;
        public static final int ckb_ignore = R.id.ckb_ignore;
        public static final int cancel = R.id.cancel;
    }

    /**
     * Layouts for the prepay auto-success page, the bind-card success dialog and the
     * no-password-pay page.
     */
    public static final class layout {
        public static final int mpay__fragment_prepay_auto_success = R.layout.mpay__fragment_prepay_auto_success;
        public static final int mpay__bind_card_success_dialog = R.layout.mpay__bind_card_success_dialog;
        public static final int mpay__fragment_no_password_pay = R.layout.mpay__fragment_no_password_pay;
    }

    /**
     * Holds R.style.mpay__transparent_dialog, not the paycommon__ transparent style that
     * PayResources uses.
     */
    public static final class style {
        public static final int mpay__transparent_dialog = R.style.mpay__transparent_dialog;
    }

    /**
     * Cancel message text, given as a string resource id, not the text itself.
     */
    public static final class string {
        public static final int mpay__cancel_msg3 = R.string.mpay__cancel_msg3;
    }

    /**
     * Further ids from R.id, kept in their own group apart from id.
     */
    public static final class Id2 {
        public static final int head = R.id.head;
        public static final int paycommon__label_data = R.id.paycommon__label_data;
    }

    /**
     * A color resource, R.color.paybase__label, under a group name that differs from R's.
     */
    public static final class ColorRes {
        public static final int paybase__label = R.color.paybase__label;
    }

    /**
     * The image shown on the prepay success page, read from R.drawable.
     */
    public static final class drawable {
        public static final int mpay__prepay_img = R.drawable.mpay__prepay_img;
    }
}
