package com.meituan.android.paycommon.lib.config;

/**
 * Names of the resources that a host's theme may give the pay pages in place of their own.
 */
public final class Res {

    private Res() {
    }

    public static final class Drawable {
        public static final String CASHIER__CBOX_CREDIT = "cashier__cbox_credit";
        /** The standard cashier's pay button: its background, and its text colour (a colour list drawable). */
        public static final String CASHIER__SUBBTN_BG = "cashier__subbtn_bg";
        public static final String CASHIER__SUBBTN_TEXT_COLOR = "cashier__subbtn_text_color";

        private Drawable() {
        }
    }
}
