package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 带名称的入口, 用于保持具有固定名称的值.
 */
public abstract class NamedEntry<T> implements Matchable<String> {
    /**
     * 键名.
     */
    public String key;

    /**
     * 键值.
     */
    public T value;

    /**
     * 根据指定名称与键值构造.
     * @param key 键名.
     * @param value 键值.
     */
    public NamedEntry(@NonNull String key, @NonNull T value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 返回键值.
     * @return: 保持的键值, 返回值一定非null(使用@NonNull标注).
     */
    @NonNull
    public T getValue() {
        return value;
    }

    /**
     * 重写matches, 用于判定键名.
     * @param o 比较对象.
     * @return: true => 匹配.
     */
    @Override
    public boolean matches(@Nullable String o) {
        // TextUtils.equals treats two nulls as equal, so a null key matches a null lookup.
        return TextUtils.equals(key, o);
    }
}
