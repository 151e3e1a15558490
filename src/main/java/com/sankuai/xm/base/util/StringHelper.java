/*
 * Joins string collections, compares CharSequences by content, tests strings for being empty or
 * made only of digits, and parses longs without throwing. equalsAny runs contentEquals on each
 * candidate and isNumeric checks emptiness through isNullOrEmpty; the remaining methods stand
 * alone. Each method first lets PatchProxy answer for it when a replacement is registered under
 * its id, with the static changeQuickRedirect field as the shared input to those checks.
 */
package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串帮助类
 */
public class StringHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将字符串集合拼接成字符串
     *
     * @param list      待拼接数据
     * @param separator 拼接使用的分隔符
     * @param isString  是否用单引号包裹每个元素
     * @return 拼接完成的字符串，集合为空时返回null
     */
    public static String joinStrings(final Collection<String> list, final String separator, boolean isString) {
        if(PatchProxy.isSupport(new Object[]{list, separator, new Byte(isString ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10185314)){
            return (String) PatchProxy.accessDispatch(new Object[]{list, separator, new Byte(isString ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10185314);
        }
        // A null or empty collection gives null, not "", so callers must check for null.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            // Null elements become empty text, so ["a", null, "b"] with "," and isString true
            // gives "'a','','b'".
            if (object == null) {
                object = "";
            }
            if (isString) {
                result.append("'").append(object).append("'");
            } else {
                result.append(object);
            }
            // Placing the separator only when another element follows avoids a trailing one:
            // ["x","y"] with ";" gives "x;y".
            if (iterator.hasNext()) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * Compares content of two char sequences same as in String
     * {@link String#contentEquals(CharSequence)}
     */
    public static boolean contentEquals(CharSequence s1, CharSequence s2) {
         if(PatchProxy.isSupport(new Object[]{s1, s2}, null, changeQuickRedirect, 138001)){
             return (boolean) PatchProxy.accessDispatch(new Object[]{s1, s2}, null, changeQuickRedirect, 138001);
         }
        // The same reference, including both null, counts as equal before any null check.
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }

        int len = s1.length();

        // Different lengths rule out equality without looking at any characters.
        if (len != s2.length()) {
            return false;
        }
        // Two Strings go to String.equals; mixed types such as a StringBuilder holding "ab" and
        // the String "ab" fall through to the char loop and still compare equal.
        if (s1 instanceof String && s2 instanceof String) {
            return s1.equals(s2);
        }

        for (int i = 0; i < len; i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if value is equal to any of the CharSequences in {@code args}
     */
    public static boolean equalsAny(CharSequence value, CharSequence... args) {
        if(PatchProxy.isSupport(new Object[]{value, args}, null, changeQuickRedirect, 1286442)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{value, args}, null, changeQuickRedirect, 1286442);
        }
        // A null or empty candidate list matches nothing, even a null value; with candidates, a
        // null value matches a null candidate because contentEquals treats identical references as
        // equal.
        if (args == null || args.length == 0) {
            return false;
        }
        for (CharSequence arg : args) {
            if (contentEquals(value, arg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查传入的字符串是否仅含数字字符，null会返回false
     *
     * @param string 传入的字符串
     * @return 判断结果
     */
    public static boolean isNumeric(String string) {
         if(PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, 2767804)){
             return (boolean) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, 2767804);
         }
        if (isNullOrEmpty(string)) {
            return false;
        }
        int len = string.length();
        // Steps by code point rather than char, so a digit outside the Basic Multilingual Plane is
        // judged as one character; Character.isDigit accepts any Unicode decimal digit, not only
        // 0-9, while a sign or decimal point makes the result false.
        for (int i = 0; i < len; ) {
            int cp = Character.codePointAt(string, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }

    /**
     * 检查传入的字符串是否为null或empty
     *
     * @param string 传入的字符串
     * @return 判断结果
     */
    public static boolean isNullOrEmpty(String string) {
        if(PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, 11225766)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, 11225766);
        }
        return (string == null || string.length() == 0);
    }

    public static long parseLongOrDefault(String text, long def) {
         if(PatchProxy.isSupport(new Object[]{text, new Long(def)}, null, changeQuickRedirect, 10951546)){
             return (long) PatchProxy.accessDispatch(new Object[]{text, new Long(def)}, null, changeQuickRedirect, 10951546);
         }

        try {
            // Long.valueOf throws on null, empty, whitespace, non-digits or values outside the
            // long range; the catch swallows it and def is returned, e.g. "12a" with def 0 gives
            // 0.
            return Long.valueOf(text);
        } catch (Exception e){
            // throw error away
        }

        return def;
    }

    /**
     * 解析Long型
     * @param text 文本
     * @return null if parsing fails, else return the long value parsed
     */
    public static Long parseLongOrNull(String text) {
        if(PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 12520264)){
            return (Long) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 12520264);
        }

        try {
            // Same parsing as parseLongOrDefault, but failure gives null, so the caller can tell a
            // parsed 0 from a failure.
            return Long.valueOf(text);
        } catch (Exception e){
            // throw error away
        }

        return null;
    }
}
