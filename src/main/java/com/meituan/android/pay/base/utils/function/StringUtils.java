/*
 * Null-safe checks over strings, varargs arrays and collections, plus fallbacks for missing
 * values. Emptiness is judged by length alone, so whitespace counts as text. In the checks a null
 * string or array yields false instead of throwing, and in firstNonEmpty and the fallback methods
 * it yields the fallback. defaultIfEmpty and orElseGet call their supplier only when the value is
 * missing, so a costly default is computed lazily.
 */
package com.meituan.android.pay.base.utils.function;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Collection;

import rx.functions.Func0;

public class StringUtils {
    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmptyString(String string) {
        return string != null && string.length() != 0;
    }

    public static boolean allNotEmpty(String... list) {
        // A null or zero-length array gives false, so a call with no arguments is not vacuously
        // true; any null or empty element then also gives false.
        if (list == null || list.length == 0) {
            return false;
        }
        for (String s : list) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean allNotNull(Object... list) {
        // Same rule as allNotEmpty: no arguments means false, and a single null element is enough
        // to fail.
        if (list == null || list.length == 0) {
            return false;
        }
        for (Object o : list) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    public static String firstNonEmpty(String string1, String string2) {
        // An empty string1 falls back as well as a null one; string2 is returned as is, even if it
        // is also empty.
        return TextUtils.isEmpty(string1) ? string2 : string1;
    }

    public static String defaultIfEmpty(String s, @NonNull Func0<String> getDefault) {
        // getDefault runs only when s is null or empty, and it must be non-null then or the call
        // throws.
        return TextUtils.isEmpty(s) ? getDefault.call() : s;
    }

    public static boolean containsText(String string1, String string2) {
        // An empty string2 counts as contained in any non-null string1.
        return string1 != null && string2 != null && string1.contains(string2);
    }

    public static boolean startsWithText(String string1, String string2) {
        return string1 != null && string2 != null && string1.startsWith(string2);
    }

    public static boolean equalsAny(String string, String... alternatives) {
        if (alternatives == null) {
            return false;
        }
        for (String s : alternatives) {
            // TextUtils.equals treats two nulls as equal, so a null string matches a null
            // alternative; a null array gives false.
            if (TextUtils.equals(string, s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSame(Object obj, Object... alternatives) {
        if (alternatives == null) {
            return false;
        }
        for (Object o : alternatives) {
            // Compares by reference, not equals, so an equal but distinct string does not count,
            // while a null obj matches a null element.
            if (o == obj) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAll(Collection<?> collection, Object... objs) {
        // An empty objs gives false here, although every element of an empty list could be said to
        // be contained.
        if (CollectionUtils.isEmptyCollection(collection) || ArrayUtils.isEmpty(objs)) {
            return false;
        }
        for (Object obj : objs) {
            if (!collection.contains(obj)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsAny(Collection<?> collection, Object... objs) {
        if (CollectionUtils.isEmptyCollection(collection) || ArrayUtils.isEmpty(objs)) {
            return false;
        }
        for (Object obj : objs) {
            // Stops at the first object the collection contains, judged by the collection's own
            // contains.
            if (collection.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextAndValue(String string1, Object obj2) {
        return isNotEmptyString(string1) && obj2 != null;
    }

    public static <T> T firstNonNull(T obj1, T obj2) {
        return obj1 != null ? obj1 : obj2;
    }

    public static <T> T orElseGet(T obj, @NonNull Func0<T> getOther) {
        // getOther is called only when obj is null, and must be non-null in that case.
        return obj != null ? obj : getOther.call();
    }
}
