/*
 * Defines the base for feature sources that are looked up by name, plus two static list helpers. A
 * feature matches a string only when that string is one of the names returned by its
 * getFeatureNames(). distinct and toJsonArrayLast are static utilities: distinct drops repeated
 * elements while keeping order, and toJsonArrayLast uses it to build a newest-first JSON array.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.Matchable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseFeature implements Matchable<String>, BatchIdCollector {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 去重方法，保留元素首次出现的顺序，并直接修改传入的list
     */
    public static <T> List<T> distinct(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 16018465)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 16018465);
        }
        // The HashSet decides what counts as a repeat, so equality comes from equals/hashCode. For
        // example, [a, b, a, c] leaves the list as [a, b, c].
        Set<T> set = new HashSet<T>();
        List<T> newList = new ArrayList<T>();
        for (T element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        set.clear();
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * 将List去重后转换成JSONArray，只取最后面的topNum个元素，并按倒序排列
     *
     * @param topNum 最多保留的元素个数
     */
    public static <T> JSONArray toJsonArrayLast(List<T> list, int topNum) {
        if (PatchProxy.isSupport(new Object[]{list, topNum}, null, changeQuickRedirect, 6642350)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{list, topNum}, null, changeQuickRedirect, 6642350);
        }
        JSONArray array = new JSONArray();
        if (list == null || list.isEmpty()) {
            return array;
        }
        // This also removes repeats from the caller's own list, because distinct rewrites that
        // list rather than a copy.
        list = distinct(list);
        // Only the last topNum distinct elements are kept, newest first. For example, [a, b, a, c,
        // d] with topNum 2 becomes [a, b, c, d], so startIndex is 2 and the result is [d, c]. If
        // topNum is at least the size, the whole list comes back reversed. If topNum is 0 or
        // negative, startIndex is at or past the end and the array is empty.
        int startIndex = 0;
        if (list.size() > topNum) {
            startIndex = list.size() - topNum;
        }
        for (int i = list.size() - 1; i >= startIndex; i--) {
            array.put(list.get(i));
        }
        return array;
    }

    public void onInit() {
    }

    @Override
    public final boolean matches(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 4199434)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 4199434);
        }
        // Matching is exact and case-sensitive against every non-null name. An empty or null
        // input, or a null name list, never matches.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        List<String> featureNames = getFeatureNames();
        if (featureNames == null) {
            return false;
        }
        for (String name : featureNames) {
            if (name != null && TextUtils.equals(name, s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public abstract List<String> getFeatureNames();

    @Override
    @Deprecated
    public JSONObject getFeatureConfig(@NonNull String name) {
        return null;
    }
}
