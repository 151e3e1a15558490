/*
 * Holds the style, the layout and the view ids of passport's single-button dialog, each under a
 * nested class named for its resource kind and copied from the R field of the same name.
 */
package com.meituan.passport;

/**
 * The resources of passport's dialogs, grouped by kind.
 */
public class Resources {

    public static class Style {
        public static final int PassportDialogFragment = R.style.PassportDialogFragment;
    }

    public static class Layout {
        public static final int passport_single_dialog = R.layout.passport_single_dialog;
    }

    /**
     * These five ids keep R's spelling letter for letter, so an id renamed in the layout must be
     * renamed here too.
     */
    public static class Id {
        public static final int txt_single_button_dialog_top = R.id.txt_single_button_dialog_top;
        public static final int btn_single_button_dialog_middle = R.id.btn_single_button_dialog_middle;
        public static final int txt_bottom_single_button_dialog_bottom = R.id.txt_bottom_single_button_dialog_bottom;
        public static final int ly_single_button_dialog = R.id.ly_single_button_dialog;
        public static final int ly_single_button_dialog_space = R.id.ly_single_button_dialog_space;
    }
}
