/*
 * Holds name tables for HTML-style formatting and small helpers for converting and checking
 * loosely typed values. HtmlTags groups the attribute names used for block and image formatting,
 * and maps format names to short tag names in a fixed order. The methods convert camelCase to
 * kebab-case, read truthy flags, compare nullable maps and measure nullable strings. Each method
 * first hands the call to PatchProxy when it reports support.
 */
package com.meituan.msc.mmpviews.editor.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EditorUtils {
    public static final String IMAGE_TAG = "image";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class HtmlTags {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built with an anonymous-subclass initializer; lookups against it are exact and
         * case-sensitive, so "lineheight" would not match.
         */
        public static final Set<String> blockAttributes = new HashSet<String>() {
            {
                add("lineHeight");
                add("textIndent");
                add("align");
                add("textAlign");
            }
        };
        public static final String BOLD = "bold";
        public static final String INS = "ins";
        public static final String ITALIC = "italic";
        public static final String STRIKE = "strike";
        /**
         * LinkedHashMap keeps insertion order, so iteration always yields bold, italic, strike,
         * underline, ins in that order; ins maps to itself while the others map to b, em, s and u.
         */
        public static final Map<String, String> tagNames = new LinkedHashMap<String, String>() {
            {
                put("bold", "b");
                put("italic", "em");
                put("strike", "s");
                put("underline", "u");
                put("ins", "ins");
            }
        };
        public static final String UNDERLINE = "underline";
        /**
         * Exact-match image attribute names, including the camelCase noWrap, which toKebabCase
         * would turn into no-wrap.
         */
        public static final Set<String> imageAttributes = new HashSet<String>() {
            {
                add("width");
                add("height");
                add("alt");
                add("noWrap");
            }
        };
    }

    /**
     * Puts a hyphen before each uppercase char and lowercases it, so textIndent becomes
     * text-indent. A leading capital gives a leading hyphen (Align becomes -align), and each
     * capital in a run gets its own hyphen (noWRap becomes no-w-rap).
     */
    public static String toKebabCase(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9306286)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9306286);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isUpperCase(ch)) {
                builder.append('-');
                builder.append(Character.toLowerCase(ch));
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    /**
     * Returns false for null, for any object whose toString is empty, and for the exact string
     * false; everything else is true, including 0 and FALSE.
     */
    public static boolean isTruthy(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15531952)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15531952)).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            String value = obj.toString();
            if (TextUtils.isEmpty(value) || TextUtils.equals(value, "false")) {
                z = false;
            }
            return z;
        }
    }

    /**
     * Two nulls are equal, and a null first map with a non-null second is not; otherwise
     * map1.equals(map2) decides, which per the Map contract is false when map2 is null.
     */
    public static boolean mapsEqual(Map map1, Map map2) {
        Object[] objArr = {map1, map2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16246392)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16246392)).booleanValue();
        }
        if ((map1 == null && map2 == null) || (map1 != null && map1.equals(map2))) {
            z = true;
        }
        return z;
    }

    /**
     * Null and empty both give 0, so callers can add lengths without checking for null first.
     */
    public static int safeLength(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i = 0;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9295526)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9295526)).intValue();
        } else if (!TextUtils.isEmpty(str)) {
            i = str.length();
        }
        return i;
    }
}
