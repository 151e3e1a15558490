/*
 * Holds a list value and, when it changes, reports which items were added and removed. setValue
 * compares the old and new lists item by item, and only if they differ does it fill added and
 * removed through difference. It then passes a copy of the old list to the strong observers first
 * and the weak ones second, and finally stores the new list. Observers can read getAdded and
 * getRemoved while they are being notified.
 */
package com.sankuai.waimai.alita.core.config.observabledata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListObservable<T> extends ObservableValue<List<T>> {

    public CopyOnWriteArrayList<T> added; // 在新列表中已添加的项目
    public CopyOnWriteArrayList<T> removed;// 在旧列表中已被移除的项目

    /**
     * 返回一个包含列表2中不在列表1中的项目的集合
     *
     * @param list1 需排除的项列表
     * @param list2 源列表
     * @param <T>   对象类型（泛型）
     * @return 差集列表
     */
    @NonNull
    public synchronized static <T> List<T> difference(@Nullable List<T> list1, @Nullable List<T> list2) {
        List<T> result = new ArrayList<T>();
        // A null or empty exclusion list means every source item is kept, so difference(null, [a,
        // b]) gives [a, b].
        if (list1 == null || list1.isEmpty()) {
            if (list2 != null && !list2.isEmpty()) {
                result.addAll(list2);
            }
            return result;
        }

        if (list2 != null && !list2.isEmpty()) {
            // Keeps source order and duplicates, and matches with equals, so difference([a], [a,
            // b, b]) gives [b, b].
            for (T item1 : list2) {
                if (!list1.contains(item1)) {
                    result.add(item1);
                }
            }
        }

        return result;
    }

    @Override
    public synchronized boolean valuesEqual(List<T> x, List<T> y) {
        // 首先处理空值情况
        boolean x1 = x == null || x.isEmpty();
        boolean y1 = y == null || y.isEmpty();
        if (x1 || y1) {
            // 两个列表都为空列表/null 视为相等；仅一个为空/null 则不相等
            return x1 && y1;
        }

        // 若两个列表非空且大小不等，则值不相等
        if (x.size() != y.size()) {
            return false;
        }

        // 检查两个列表是否具有完全相同的项
        // 若任意一个对应项不相等，则列表不相等
        for (int i = 0; i < x.size(); i++) {
            T x2 = x.get(i);
            T y2 = y.get(i);
            // The item differs unless both are null or x2.equals(y2).
            if ((x2 == null || !x2.equals(y2)) && (x2 != null || y2 != null)) {
                return false;
            }
        }
        return true;
    }

    public void updateDiffs(List<T> x, List<T> y) {
        // With old [a, b] and new [b, c], added is [c] and removed is [a].
        added = new CopyOnWriteArrayList<>(difference(x, y));
        removed = new CopyOnWriteArrayList<>(difference(y, x));
    }

    @Override
    public synchronized void setValue(@Nullable List<T> newValue) {
        if (!valuesEqual(value, newValue)) {
            // 先计算增删差异，使观察者在收到通知时可通过 getAdded()/getRemoved() 获取
            updateDiffs(value, newValue);
            List<T> oldValue = copyValue(value);
            notifyObservers(newValue, oldValue);
            notifyWeakObservers(newValue, oldValue);
        }
        // Runs even when the values are equal, so swapping null for an empty list replaces the
        // value without notifying anyone.
        value = newValue;
    }

    @Override
    public List<T> copyValue(List<T> x) {
        return x != null ? new ArrayList<>(x) : null;
    }

    /**
     * 返回在发送通知的新列表中被添加的值
     */
    @Nullable
    public List<T> getAdded() {
        return added;
    }

    /**
     * 返回在发送通知的新列表中已被移除的值
     */
    @Nullable
    public List<T> getRemoved() {
        return removed;
    }

}
