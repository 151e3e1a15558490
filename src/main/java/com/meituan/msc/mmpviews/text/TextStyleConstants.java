/*
 * Holds the keyword strings for word-break, white-space and text-overflow text styles as constants
 * grouped in nested classes, plus a standalone undefined value.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.robust.ChangeQuickRedirect;

public class TextStyleConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sits outside the nested groups, so it belongs to no single style property.
     */
    public static final String undefined = "undefined";

    public static class WordBreak {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String normal = "normal";
        /**
         * Field names are camelCase while values keep the hyphenated CSS spelling, so compare
         * against the value, not the name.
         */
        public static final String breakAll = "break-all";
        public static final String breakWord = "break-word";
        public static final String keepAll = "keep-all";
    }

    public static class WhiteSpace {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String normal = "normal";
        public static final String nowrap = "nowrap";
        public static final String pre = "pre";
        public static final String preWrap = "pre-wrap";
        public static final String preLine = "pre-line";
    }

    public static class TextOverflow {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String clip = "clip";
        public static final String ellipsis = "ellipsis";
    }
}
