package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;

/*
 * 支持名称标记的基础类.
 */
public abstract class NamedItem {
    /**
     * 名称.
     */
    public String name;

    /**
     * 构造方法.
     * @param name 名称.
     */
    public NamedItem(@NonNull String name) {
        // The name is read once by RegistryEntry when the item is added; changing this field
        // afterwards does not rename that entry's key.
        this.name = name;
    }

    /**
     * 返回名称.
     * @return: 名字.
     */
    @NonNull
    public String getName() {
        return name;
    }
}
