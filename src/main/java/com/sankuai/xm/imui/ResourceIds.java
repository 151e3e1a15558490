/*
 * Copies from R the ids of the send panel's option view: its layout, pager, indicator and tab, and
 * the panel background.
 */
package com.sankuai.xm.imui;

/**
 * The chat UI's resource ids that its send panel's views name.
 */
public final class ResourceIds {

    /**
     * Private so the holder is never instantiated; only its constants are used.
     */
    private ResourceIds() {
    }

    public static final class layout {
        public static final int xm_sdk_send_panel_option_view = R.layout.xm_sdk_send_panel_option_view;
    }

    public static final class id {
        public static final int option_view_pager = R.id.option_view_pager;
        public static final int option_view_indicator = R.id.option_view_indicator;
        public static final int option_view_tab = R.id.option_view_tab;
    }

    public static final class drawable {
        public static final int xm_sdk_panel_bg = R.drawable.xm_sdk_panel_bg;
    }
}
