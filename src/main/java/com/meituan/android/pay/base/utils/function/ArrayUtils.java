/*
 * Null-tolerant helpers for reading, slicing, checking and converting object arrays and
 * collections, which answer null, an empty list or false where the standard calls would throw.
 * Every method except arrayOf first asks PatchProxy.isSupport whether its integer key is
 * dispatched through changeQuickRedirect; if so it returns PatchProxy.accessDispatch's result and
 * skips its own body. first and last reuse getAt and getFromEnd. The methods keep no state of
 * their own beyond that one shared static field.
 */
package com.meituan.android.pay.base.utils.function;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * {@code Array} of convenience.
 */
public final class ArrayUtils {
    /**
     * Shared static hook passed to every PatchProxy check below; a method's own body runs only
     * when isSupport reports false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return 数组为 null 或空时返回新的空列表
     */
    @SafeVarargs
    public static <T> List<T> listOf(final T... array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 2551344)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 2551344);
        }

        if (array != null && array.length != 0) {
            // Arrays.asList gives a fixed-size view backed by the caller's array, so set writes
            // through and add or remove throws, while the empty case below returns a growable
            // ArrayList.
            return Arrays.asList(array);
        }
        return new ArrayList<>();
    }

    /**
     * 截取部分需要的内容
     */
    public static <T> List<T> subList(final T[] array, final int from, final int to) {
        if (PatchProxy.isSupport(new Object[]{array, from, to}, null, changeQuickRedirect, 11219116)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{array, from, to}, null, changeQuickRedirect,
                    11219116);
        }

        // A fresh list is returned on every path, so a null array or a bad range yields an empty
        // list rather than an exception.
        final List<T> result = new ArrayList<>();
        // Requires to <= length, matching subList; for a
        // length-3 array, from=0 and to=3 give all three elements.
        if (array != null && from >= 0 && from <= to && to <= array.length) {
            // addAll copies the element references into the new list, so later changes to the
            // array do not show in the result; from=1, to=1 gives an empty list.
            result.addAll(Arrays.asList(array).subList(from, to));
        }
        return result;
    }

    /**
     * @return null if out of index
     */
    public static <T> T getElement(final List<T> array, final int index) {
        if (PatchProxy.isSupport(new Object[]{array, index}, null, changeQuickRedirect, 11672652)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array, index}, null, changeQuickRedirect, 11672652);
        }
        // A null result can also mean the element at a valid index is itself null; the two cases
        // look the same to the caller.
        return array != null && array.size() > index && index >= 0 ? array.get(index) : null;
    }

    /**
     * @return null if out of index
     */
    public static <T> T getAt(final T[] array, final int index) {
        if (PatchProxy.isSupport(new Object[]{array, index}, null, changeQuickRedirect, 11459264)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array, index}, null, changeQuickRedirect, 11459264);
        }
        return array != null && array.length > index && index >= 0 ?
                array[index] :
                null;
    }

    /**
     * @return null if out of index
     */
    public static <T> T getFromEnd(final T[] array, final int indexFromEnd) {
        if (PatchProxy.isSupport(new Object[]{array, indexFromEnd}, null, changeQuickRedirect, 15550185)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array, indexFromEnd}, null, changeQuickRedirect,
                    15550185);
        }
        // Counts back from the last slot: for length 4, indexFromEnd 0 reads array[3], 3 reads
        // array[0], and 4 returns null.
        return array != null && array.length > indexFromEnd && indexFromEnd >= 0 ?
                array[array.length - 1 - indexFromEnd] :
                null;
    }

    public static <T> T[] copyRange(final T[] arr, final int from, final int to) {
        if (PatchProxy.isSupport(new Object[]{arr, from, to}, null, changeQuickRedirect, 13697836)) {
            return (T[]) PatchProxy.accessDispatch(new Object[]{arr, from, to}, null, changeQuickRedirect, 13697836);
        }
        // copyOfRange allows to beyond the length and pads with nulls, so length 3, from 1, to 5
        // gives four elements with the last two null.
        try {
            return Arrays.copyOfRange(arr, from, to);
        } catch (final Exception e) {
            // Catches the NullPointerException for a null arr, the out-of-bounds error for from
            // below 0 or past the length, and the IllegalArgumentException for from greater than
            // to, and returns null for each.
            return null;
        }
    }

    /**
     * @return null if out of index
     */
    public static <T> T first(final T[] array) {

        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 3770351)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 3770351);
        }
        // Index 0 through getAt, so a null or empty array gives null.
        return getAt(array, 0);
    }

    /**
     * @return null if out of index
     */
    public static <T> T last(final T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 12115903)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 12115903);
        }
        // indexFromEnd 0 maps to array[length - 1], and a null or empty array gives null.
        return getFromEnd(array, 0);
    }

    public static <T> boolean isEmpty(final T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 3206858)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 3206858);
        }
        return array == null || array.length == 0;
    }

    public static <T> boolean isIndexValid(final Collection<T> collection, final int index) {
        if (PatchProxy.isSupport(new Object[]{collection, index}, null, changeQuickRedirect, 10416691)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{collection, index}, null, changeQuickRedirect,
                    10416691);
        }
        // Same bounds as getElement, so a true result means getElement reads a real slot.
        return collection != null && (index >= 0 && index < collection.size());
    }

    public static <T> boolean isArrayIndexValid(final T[] array, final int index) {
        if (PatchProxy.isSupport(new Object[]{array, index}, null, changeQuickRedirect, 413049)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{array, index}, null, changeQuickRedirect, 413049);
        }
        return array != null && (index >= 0 && index < array.length);
    }

    public static <T> boolean hasLength(final T[] array, final int length) {
        if (PatchProxy.isSupport(new Object[]{array, length}, null, changeQuickRedirect, 9874860)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{array, length}, null, changeQuickRedirect, 9874860);
        }
        return array != null && array.length == length;
    }

    public static <T> boolean isSingle(final T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 7992745)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 7992745);
        }
        return array != null && array.length == 1;
    }

    public static <T> boolean hasSize(final Collection<T> list, final int size) {
        if (PatchProxy.isSupport(new Object[]{list, size}, null, changeQuickRedirect, 10102420)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{list, size}, null, changeQuickRedirect, 10102420);
        }
        return list != null && list.size() == size;
    }

    /**
     * @return 传入的数组本身
     */
    @SafeVarargs
    public static <T> T[] arrayOf(final T... array) {
        // Has no PatchProxy check and returns the very array passed in, so changes to the result
        // reach a caller who passed an existing array.
        return array;
    }

    /**
     * 把一个列表转为数组结构
     */
    public static <T> T[] toArray(@NonNull List<T> list, @NonNull Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{list, clazz}, null, changeQuickRedirect, 8953439)) {
            return (T[]) PatchProxy.accessDispatch(new Object[]{list, clazz}, null, changeQuickRedirect, 8953439);
        }

        // list must not be null; size() on a null list throws a NullPointerException.
        int size = list.size();

        //初始化一个clazz[] ，长度为list的size，
        T[] array = (T[]) Array.newInstance(clazz, size);

        // Array.newInstance gives the array a real runtime component type of clazz, so an element
        // that is not an instance of clazz throws ArrayStoreException here.
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i);
        }

        return array;
    }
}
