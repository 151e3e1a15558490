package com.meituan.android.common.aidata.devtool.ui.adapter;

import com.meituan.android.common.aidata.devtool.bundle.BundleResource;

/**
 * Pairs a BundleResource with a display name and an index.
 */
public class BundleResourceItem  {
    public BundleResource resource;
    public String name;
    public int index;

    public BundleResourceItem(BundleResource resource, String name, int index) {
        this.resource = resource;
        this.name = name;
        this.index = index;
    }

    /**
     * These fields are public static and not final, so any code can reassign them; as set here
     * they hold 1 through 11.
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

    }
}
