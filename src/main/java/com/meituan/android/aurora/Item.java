package com.meituan.android.aurora;

/**
 * One traced step: its name and how long it took.
 */
public class Item {
    public String name;
    public long cost;

    public Item(String name, long cost) {
        this.name = name;
        this.cost = cost;
    }
}
