package com.meituan.android.paycommon.lib;

/**
 * The pay common library's resource ids, grouped by kind.
 */
public final class PayCommonResources {

    private PayCommonResources() {
    }

    public static final class PayCommonIds {
        public static final int edittext = R.id.edittext;
        public static final int content = R.id.content;
        public static final int web_dialog_root = R.id.web_dialog_root;
    }

    public static final class PayCommonColors {
        public static final int transparent = R.color.transparent;
    }

    public static final class PayCommonDrawables {
        public static final int paycommon__webview_dialog_left_arrow = R.drawable.paycommon__webview_dialog_left_arrow;
    }

    public static final class PayCommonLayouts {
        public static final int paycommon__web_dialog_activity = R.layout.paycommon__web_dialog_activity;
    }

    public static final class PayCommonStrings {
        public static final int paycommon__monitor_url_refresh = R.string.paycommon__monitor_url_refresh;
    }

    public static final class PayCommonStyles {
        public static final int paycommon__dialog_activity = R.style.paycommon__dialog_activity;
    }
}
