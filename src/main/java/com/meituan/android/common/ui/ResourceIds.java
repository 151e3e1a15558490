package com.meituan.android.common.ui;

/**
 * The resource ids of the common UI library, named in one place so its widgets don't import R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class id {
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int content = R.id.content;
        public static final int button_container = R.id.button_container;
        public static final int positive_button = R.id.positive_button;
        public static final int negative_button = R.id.negative_button;
        public static final int checkbox = R.id.checkbox;
        public static final int text = R.id.text;
    }

    public static final class layout {
        public static final int commonui_dialog_unified_layout = R.layout.commonui_dialog_unified_layout;
        public static final int commonui_dialog_option_item = R.layout.commonui_dialog_option_item;
    }

    public static final class style {
        public static final int MtDialogStyle = R.style.MtDialogStyle;
    }
}
