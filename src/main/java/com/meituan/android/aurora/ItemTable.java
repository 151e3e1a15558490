package com.meituan.android.aurora;

/**
 * Key of one queue of pending task names in TaskDispatcher; tables are told apart by identity.
 */
public class ItemTable {
    public final String name;

    public ItemTable(String name) {
        this.name = name;
    }
}
