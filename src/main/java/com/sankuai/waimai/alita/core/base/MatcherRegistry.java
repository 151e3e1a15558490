/*
 * Holds matchable entries in a copy-on-write list and returns the first entry whose matches
 * accepts a key. Writes copy the list, so lookups and iterators work on a snapshot that concurrent
 * register or unregister calls do not disturb.
 */
package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可匹配对象的注册表.
 */
public class MatcherRegistry<K, T extends Matchable<K>> {
    /**
     * 条目列表.
     */
    public List<T> items;

    /**
     * 构造方法.
     */
    public MatcherRegistry() {
        items = new CopyOnWriteArrayList<>();
    }

    /**
     * 根据匹配字符串查找对应的Entry项.
     * @param value 查找的值
     * @return 返回匹配的入口对象. 未找到时, 返回null.
     */
    @Nullable
    public T find(K value) {
        for (T entry :  items) {
            if (entry != null && entry.matches(value)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 注册指定的条目到注册表.
     * @param entry 条目. 允许null条目添加(忽略该项).
     */
    public void register(T entry) {
        if (entry != null && !items.contains(entry)) {
            // Inserting at index 0 puts the newest entry ahead of older ones, so find prefers it
            // when several match.
            items.add(0, entry);
        }
    }

    /**
     * 当前注册表的迭代器.
     * @return: 迭代器.
     */
    @NonNull
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /**
     * 从当前注册表里注销指定对象.
     * @param entry 需要注销的指定对象.
     */
    public void unregister(T entry) {
        if (entry != null) {
            // Removes the first equal element; an absent entry leaves the list unchanged.
            items.remove(entry);
        }
    }

    /**
     * 字符串表示形式.
     * @return: 返回字符串表示形式.
     */
    @Override
    public String toString() {
        return "RegisterManager{" +
                "mList=" + items +
                '}';
    }
}
