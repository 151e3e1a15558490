/*
 * Static helpers for null-tolerant emptiness checks, for joining and splitting strings, and for
 * summing SparseIntArray counts. Every method first passes its arguments and the shared
 * changeQuickRedirect field to PatchProxy. When isSupport accepts, the method returns the
 * dispatched result; otherwise it runs its own body. splitToList builds on split, and the other
 * methods stand alone.
 */
package com.dianping.util;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /**
     * Each method reads this into a local and passes it to both PatchProxy calls; no method here
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sums per key: a key absent from dst reads as 0 through get, so dst {1:2} merged with src
     * {1:3, 4:5} becomes {1:5, 4:5}, while src is left unchanged.
     */
    public static void mergeSparseIntArrays(SparseIntArray dst, SparseIntArray src) {
        Object[] objArr = {dst, src};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 4733832)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 4733832);
            return;
        }
        for (int i = 0; i < src.size(); i++) {
            int key = src.keyAt(i);
            dst.put(key, dst.get(key) + src.get(key));
        }
    }

    /**
     * A null collection counts as empty, so this returns true only for a non-null collection with
     * at least one element.
     */
    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 14894877)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 14894877)).booleanValue();
        }
        if (collection == null || collection.isEmpty()) {
            return false;
        }
        return true;
    }

    public static <T> boolean isNotEmptyArray(T[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 9964926)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 9964926)).booleanValue();
        } else if (array == null || array.length <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Exact negation of isNotEmptyArray, with null again counting as empty.
     */
    public static <T> boolean isArrayEmpty(T[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 10524440)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 10524440)).booleanValue();
        } else if (array == null || array.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String join(List<String> list, String delim) {
        Object[] objArr = {list, delim};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 12448801)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 12448801);
        } else if (list == null || list.size() == 0) {
            return "";
        } else {
            // Every element is followed by delim, so [a, b] with "," builds "a,b," before trimming
            // to "a,b"; a null delim appends "null", and String.valueOf(delim) gives that same
            // four-character length.
            StringBuilder sb = new StringBuilder();
            for (String str : list) {
                sb.append(str);
                sb.append(delim);
            }
            String result = sb.toString();
            // drops the trailing delimiter, whatever its length
            return result.substring(0, result.length() - String.valueOf(delim).length());
        }
    }

    /**
     * Null counts as empty, which is isCollectionNotEmpty with the result inverted.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 3359828)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 3359828)).booleanValue();
        } else if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static ArrayList<String> splitToList(String string, String separator) {
        Object[] objArr = {string, separator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13392533)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13392533);
        } else if (string == null) {
            return null;
        } else {
            // Copied into an ArrayList because Arrays.asList returns a fixed-size view; a null
            // string yields null rather than an empty list.
            ArrayList<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(split(string, separator)));
            return list;
        }
    }

    public static String[] split(String string, String separator) {
        Object[] objArr = {string, separator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11795783)) {
            return (String[]) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11795783);
        } else if (string == null) {
            return null;
        } else {
            // separator is a regular expression and trailing empty strings are dropped, so "a.b"
            // split on "." gives an empty array, and "a,b,," split on "," gives [a, b].
            return string.split(separator);
        }
    }
}
