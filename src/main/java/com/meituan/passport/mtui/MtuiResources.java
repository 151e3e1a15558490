package com.meituan.passport.mtui;

import com.meituan.passport.R;

/**
 * The resources of passport's dialogs of the sign-in UI, grouped by kind.
 */
public class MtuiResources {

    public static class StyleResources {
        public static final int PassportDialogFragment = R.style.PassportDialogFragment;
    }

    public static class LayoutRes {
        public static final int passport_dialog = R.layout.passport_dialog;
    }

    public static class StringResources {
        public static final int passport_cancel = R.string.passport_cancel;
        public static final int passport_continue = R.string.passport_continue;
    }

    public static class IdRes {
        public static final int passport_warning_bg = R.id.passport_warning_bg;
        public static final int passport_warning_message = R.id.passport_warning_message;
        public static final int passport_warning_cancel = R.id.passport_warning_cancel;
        public static final int passport_warning_agree = R.id.passport_warning_agree;
        public static final int passport_warning_image = R.id.passport_warning_image;
        public static final int passport_warning_title = R.id.passport_warning_title;
    }
}
