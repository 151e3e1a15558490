/*
 * Gathers resource IDs from the generated R class into nested classes by resource kind, so code
 * reaches a style, string, color, drawable, layout or view ID through one of them. Each constant
 * only holds the R value of the same name.
 */
package com.meituan.android.yoda;

/**
 * The resources of the risk-check screens, grouped by use.
 */
public class YodaR {

    public static class StyleRes {
        public static final int YodaAlertDialogStyle = R.style.YodaAlertDialogStyle;
        public static final int YodaBase_TextInputView = R.style.YodaBase_TextInputView;
    }

    public static class StyleableRes {
        /**
         * The attribute array of the YodaBase styleable, as passed to obtainStyledAttributes;
         * YodaBase_yodaCursorColor is an index into the returned TypedArray, not a resource ID.
         */
        public static final int[] YodaBase = R.styleable.YodaBase;
        public static final int YodaBase_yodaCursorColor = R.styleable.YodaBase_yodaCursorColor;
    }

    public static class StringRes {
        public static final int yoda_face_verify_image_upload_fail_message = R.string.yoda_face_verify_image_upload_fail_message;
        public static final int yoda_face_verify_retry = R.string.yoda_face_verify_retry;
    }

    public static class ColorRes2 {
        public static final int yoda_default_cursor_color = R.color.yoda_default_cursor_color;
    }

    public static class DrawableRes {
        public static final int yoda_edittext_background = R.drawable.yoda_edittext_background;
    }

    public static class YodaLayoutIds {
        public static final int yoda_fragment_infoerrordialog = R.layout.yoda_fragment_infoerrordialog;
    }

    public static class YodaViewIds {
        public static final int yoda_infoerror_content = R.id.yoda_infoerror_content;
        public static final int yoda_infoerror_button_left = R.id.yoda_infoerror_button_left;
        public static final int yoda_infoerror_button_right = R.id.yoda_infoerror_button_right;
    }
}
