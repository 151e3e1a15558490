/*
 * Keeps named items in a MatcherRegistry, each wrapped in a RegistryEntry keyed by the item's
 * name. add wraps and registers an item, get returns the first entry whose key equals the name,
 * and forEach passes each stored value to a callback in registry order, newest first.
 */
package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;

/**
 * 具有名称的条目注册表.
 */
public abstract class ItemRegistry<T extends NamedItem> {
    /**
     * 基于注册表.
     */
    public MatcherRegistry<String, RegistryEntry<T>> entries;

    /**
     * 构造函数.
     */
    public ItemRegistry() {
        this.entries = new MatcherRegistry<>();
    }

    /**
     * 根据指定名称获取项.
     * @param name 获取的项名称.
     * @return: 查找的项, 未找到时返回null.
     */
    @Nullable
    public T get(@NonNull String name) {
        RegistryEntry<T> e = entries.find(name);
        return (e != null) ? e.getValue() : null;
    }

    /**
     * 遍历回调.
     * @param callback 回调.
     */
    public void forEach(@Nullable ItemCallback<T> callback) {
        // The copy-on-write list yields a snapshot, so entries added inside the callback are not
        // visited.
        Iterator<RegistryEntry<T>> iterator = getEntries().iterator();
        while (iterator.hasNext()) {
            RegistryEntry<T> e = iterator.next();
            if (e != null) {
                T v = e.getValue();
                if (callback != null) {
                    callback.accept(v);
                }
            }
        }
    }

    /**
     * 返回注册表.
     * @return: 条目注册表.
     */
    @NonNull
    public MatcherRegistry<String, RegistryEntry<T>> getEntries() {
        return entries;
    }

    /**
     * 添加指定的条目.
     * @param v 添加的内容.
     */
    public void add(@NonNull T v) {
        // Each call makes a fresh entry, and entries compare by identity, so an item whose name is
        // already present is still added; it goes to the front and shadows the older one in get.
        entries.register(new RegistryEntry<>(v));
    }

    /**
     * 内部条目类. 保持一个带名称的值.
     * @param <T> 键值的泛型.
     */
    public static class RegistryEntry<T extends NamedItem> extends NamedEntry<T> {
        /**
         * 构造函数.
         * @param value 键值.
         */
        public RegistryEntry(@NonNull T value) {
            // The key is fixed from the name at construction and does not follow later changes to
            // the item's name field.
            super(value.getName(), value);
        }
    }

    /**
     * 条目遍历回调接口.
     */
    public interface ItemCallback<T> {
        /**
         * 回调.
         * @param v 当前条目内容.
         */
        void accept(@NonNull T v);
    }
}
