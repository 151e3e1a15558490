package com.sankuai.meituan.android.ui.widget;

/**
 * Resource ids of the snackbar widgets under their short holder name.
 */
public final class BaseConfig2 {

    private BaseConfig2() {
    }

    public static final class layout {
        public static final int snackbar_design_layout_mt = R.layout.snackbar_design_layout_mt;

        private layout() {
        }
    }
}
