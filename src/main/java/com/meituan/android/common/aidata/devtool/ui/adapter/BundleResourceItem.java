/*
 * Pairs a BundleResource with a display name and an index for one list row, and holds in Codes the
 * integer codes for the options on those rows. Several option names share one code, so the two
 * resource lists can use their own names for the same option.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import com.meituan.android.common.aidata.devtool.bundle.BundleResource;

public class BundleResourceItem  {
    public BundleResource resource;
    public String name;
    public int index;

    /**
     * Stores the given references as they are, with no copy and no null check.
     */
    public BundleResourceItem(BundleResource resource, String name, int index) {
        this.resource = resource;
        this.name = name;
        this.index = index;
    }

    /**
     * The fields are static but not final, so they can be reassigned at runtime. Each alias copies
     * its source's value once, when the class initialises in textual order. Every alias points to
     * a field declared above it, so none reads the default 0.
     */
    public static class Codes {
        public static int VALUE_1 = 1;

        public static int VALUE_2 = 2;

        public static int VALUE_3 = 3;

        public static int VALUE_4 = 4;

        public static int VALUE_5 = 5;

        public static int VALUE_6 = 6;

        public static int VALUE_7 = 7;

        public static int VALUE_8 = 8;

        public static int VALUE_9 = 9;

        public static int VALUE_10 = 10;

        public static int VALUE_11 = 11;

        // 选项：两个资源列表里的叫法对应同一个选项
        public static int COPY_NAME = VALUE_1;
        public static int SHOW_DETAIL = VALUE_2;
        public static int DELETE = VALUE_3;
        public static int OPEN_MODEL = VALUE_4;
        public static int QUERY_FEATURE = VALUE_5;
        public static int WATCH_EVENT = VALUE_6;
        public static int WATCH_RULE = VALUE_7;
        public static int REPUSH = VALUE_8;
        public static int EDIT_JS = VALUE_9;
        public static int AUTO_RUN_JS = VALUE_10;
        /**
         * For example, GOTO_DETAIL takes SHOW_DETAIL, which took VALUE_2, so it is 2. Reassigning
         * VALUE_2 later would leave both SHOW_DETAIL and GOTO_DETAIL at 2.
         */
        public static int GOTO_DETAIL = SHOW_DETAIL;
        public static int DELETE_RESOURCE = DELETE;
        public static int RETRY = REPUSH;
        public static int START_REASONING = OPEN_MODEL;
        public static int CEP_TRIGGER = WATCH_RULE;
        public static int EXECUTE = EDIT_JS;
        public static int ADD_MONITOR = AUTO_RUN_JS;
        public static int ACTION_COPY_NAME = COPY_NAME;
        /**
         * START_REASONING and ACTION_START_REASONING both copy OPEN_MODEL, so all three are 4.
         */
        public static int ACTION_START_REASONING = OPEN_MODEL;
        public static int ACTION_QUERY_FEATURE = QUERY_FEATURE;
        public static int ACTION_CEP_TRIGGER = WATCH_RULE;
        public static int ACTION_EXECUTE = EDIT_JS;
        public static int ACTION_ADD_MONITOR = AUTO_RUN_JS;

    }
}
