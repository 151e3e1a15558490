/*
 * Answers runtime type questions about loosely typed values: whether an object is a list whose
 * elements belong to given classes, a map with typed keys and values, a list of a required length,
 * or a number or array of numbers. Most checks reduce to isInstanceOf, and its rule that a null
 * object matches only a null class carries into all of them. matchesListWithType and
 * matchesListWithTypes wrap single classes in sets and call matchesSizedList, which relies on
 * isInstanceOfAny and allElementsMatch. As in CallbackDispatcher, each method first lets
 * PatchProxy take over the call.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class TypeMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true as soon as one class in the set accepts obj. An empty set always gives false. A
     * null obj matches only if the set contains null, because of isInstanceOf's null rule.
     */
    public static boolean isInstanceOfAny(@Nullable Object obj, @NonNull Set<Class> cls) {
        Object[] objArr = {obj, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2934829)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2934829)).booleanValue();
        }
        boolean z = false;
        for (Class cls2 : cls) {
            if (isInstanceOf(obj, cls2)) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Both obj and cls being null counts as a match. Otherwise obj must be an instance of cls, and
     * every element must match cls2. An empty list passes, and a null element passes only when
     * cls2 is null.
     */
    public static boolean isListOfInstances(@Nullable Object obj, @Nullable Class cls, @Nullable Class cls2) {
        boolean z = false;
        Object[] objArr = {obj, cls, cls2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8461899)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8461899)).booleanValue();
        } else if (obj == null && cls == null) {
            return true;
        } else {
            // cls must be List or a subtype of it, because obj is cast to List as soon as it
            // matches cls.
            if (isInstanceOf(obj, cls)) {
                Iterator it = ((List) obj).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = true;
                        break;
                    } else if (!isInstanceOf(it.next(), cls2)) {
                        break;
                    }
                }
            }
            return z;
        }
    }

    /**
     * Requires obj to be a non-null instance of cls, and cls must be a List type for the cast
     * below. Each element must then match at least one class in set, so an empty list returns
     * true.
     */
    public static boolean allElementsMatch(@Nullable Object obj, @Nullable Class cls, @NonNull Set<Class> set) {
        Object[] objArr = {obj, cls, set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2949067)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2949067)).booleanValue();
        } else if (!isInstanceOf(obj, cls) || obj == null) {
            return false;
        } else {
            List list = (List) obj;
            for (int i = 0; i < list.size(); i++) {
                if (!isInstanceOfAny(list.get(i), set)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A non-null map matching cls passes only if every key matches cls2 and every value matches
     * cls3. Null values fail unless cls3 is null, and an empty map returns true.
     */
    public static boolean isMapOfInstances(@Nullable Object obj, @Nullable Class cls, @Nullable Class cls2, @Nullable Class cls3) {
        boolean z = true;
        Object[] objArr = {obj, cls, cls2, cls3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6456883)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6456883)).booleanValue();
        } else if (!isInstanceOf(obj, cls) || obj == null) {
            return false;
        } else {
            Map map = (Map) obj;
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // The loop keeps visiting keys after a mismatch; z can only move from true to
                // false, so the result is the same either way.
                if (!isInstanceOf(next, cls2) || !isInstanceOf(map.get(next), cls3)) {
                    z = false;
                }
            }
            return z;
        }
    }

    /**
     * Wraps the outer class and the element class in one-element HashSets, which may hold null,
     * and defers to matchesSizedList.
     */
    public static boolean matchesListWithType(@Nullable Object obj, @Nullable Class cls, @Nullable List<Object> list, int i, @Nullable Class cls2) {
        Object[] objArr = {obj, cls, list, new Integer(i), cls2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16634680)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16634680)).booleanValue();
        }
        HashSet hashSet = new HashSet();
        hashSet.add(cls);
        HashSet hashSet2 = new HashSet();
        hashSet2.add(cls2);
        return matchesSizedList(obj, hashSet, list, i, hashSet2);
    }

    /**
     * Like matchesListWithType, but the caller supplies the whole set of allowed element classes;
     * only the outer class is wrapped.
     */
    public static boolean matchesListWithTypes(@Nullable Object obj, @Nullable Class cls, @Nullable List<Object> list, int i, @NonNull Set<Class> set) {
        Object[] objArr = {obj, cls, list, new Integer(i), set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2025387)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2025387)).booleanValue();
        }
        HashSet hashSet = new HashSet();
        hashSet.add(cls);
        return matchesSizedList(obj, hashSet, list, i, set);
    }

    /**
     * obj must match cls, and list must match list2 position by position. For example, [1, "a"]
     * against [Integer.class, String.class] is true, while [1] against [String.class] is false.
     */
    public static boolean matchesTypeSequence(@Nullable Object obj, @Nullable Class cls, @Nullable List<Object> list, @Nullable List<Class> list2) {
        Object[] objArr = {obj, cls, list, list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10634891)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10634891)).booleanValue();
        }
        boolean isInstanceOf = isInstanceOf(obj, cls);
        boolean z = false;
        boolean z2;
        // With equal sizes, each element is checked against the class at the same index. Two empty
        // lists skip the loop and keep z2 true.
        if (list != null && list2 != null && list.size() == list2.size()) {
            int size = list.size();
            z2 = true;
            for (int i = 0; i < size; i++) {
                z2 = isInstanceOf(list.get(i), list2.get(i));
                if (!z2) {
                    break;
                }
            }
        } else if (list != null && !list.isEmpty() || list2 != null && !list2.isEmpty()) {
            // When the sizes differ, or one list is null, the pair matches only if both are null
            // or empty. For example, null with an empty list is true, and null with
            // [Integer.class] is false.
            z2 = false;
        } else {
            z2 = true;
        }
        if (isInstanceOf && z2) {
            z = true;
        }
        return z;
    }

    /**
     * obj must match a class in set, list must be non-null, and every element must match a class
     * in set2. A non-negative i also fixes the length, so [1, 2] with i = 2 and set2 =
     * {Integer.class} is true, but the same list with i = 3 is false.
     */
    public static boolean matchesSizedList(@Nullable Object obj, @NonNull Set<Class> set, @Nullable List<Object> list, int i, @NonNull Set<Class> set2) {
        Object[] objArr = {obj, set, list, new Integer(i), set2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10992892)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10992892)).booleanValue();
        }
        boolean isInstanceOfAny = isInstanceOfAny(obj, set);
        boolean z = false;
        // A null list fails even when obj matches, which the size test below relies on before it
        // calls list.size().
        if (list == null) {
            return false;
        }
        // a negative size accepts a list of any length
        if (i < 0 ? (list.isEmpty() || allElementsMatch(list, List.class, set2)) : !(list.size() != i || !allElementsMatch(list, List.class, set2))) {
            z = true;
        }
        if (isInstanceOfAny && z) {
            return true;
        }
        return false;
    }

    /**
     * A lone Number is accepted. A JSONArray passes if each element is a Number or a JSONArray
     * made only of Numbers, and an empty array passes. For example, [1, [2.5, 3]] is true, while
     * [1, "2"] and [[1, [2]]] are false because nesting is checked only one level deep.
     */
    public static boolean isNumericOrNumericArray(@Nullable Object obj) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect2, 12852727)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect2, 12852727)).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            if (!(obj instanceof JSONArray)) {
                return obj instanceof Number;
            }
            JSONArray jSONArray = (JSONArray) obj;
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object opt = jSONArray.opt(i);
                // A null element or a JSON null fails here, because neither is a Number or a
                // JSONArray.
                if (isInstanceOf(opt, Number.class) || isInstanceOf(opt, JSONArray.class)) {
                    if (isInstanceOf(opt, JSONArray.class)) {
                        JSONArray jSONArray2 = (JSONArray) opt;
                        int length2 = jSONArray2.length();
                        for (int i2 = 0; i2 < length2; i2++) {
                            if (!(jSONArray2.opt(i2) instanceof Number)) {
                                return false;
                            }
                        }
                        continue;
                    } else {
                        continue;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Uses Class.isInstance, so subclasses and interface implementations match; for example, an
     * Integer matches Number.class.
     */
    public static boolean isInstanceOf(@Nullable Object obj, @Nullable Class cls) {
        Object[] objArr = {obj, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2637280)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2637280)).booleanValue();
        } else if (obj == null || cls == null) {
            // Nulls are handled first: null matches null, but a null on just one side never
            // matches.
            return obj == null && cls == null;
        } else {
            return cls.isInstance(obj);
        }
    }
}
