/*
 * Holds string constants for Neo pages: the names of the check, downgrade, recreate and reload
 * actions, javascript: URLs that read or set window.neo_tag_page_finished, and the text form of
 * null.
 */
package com.meituan.android.neohybrid.core;

import com.meituan.robust.ChangeQuickRedirect;

public class NeoConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class NeoPageConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String checkAction = "check";
        public static final String downgradeAction = "downgrade";
        /**
         * Evaluates to the current page-finished flag. The next constant assigns it the string
         * 'true'.
         */
        public static final String pageFinishedScript = "javascript:window.neo_tag_page_finished";
        public static final String pageFinishedScriptTrue = "javascript:window.neo_tag_page_finished='true'";
        public static final String recreateAction = "recreate";
        public static final String reloadAction = "reload";
    }

    public static class NullConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String nullValue = "null";
    }
}
