/*
 * Holds the CEP packages from one download as a list of entries, each a fixed name, version and
 * rule content, kept in the order addItem was called.
 */
package com.meituan.android.common.aidata.resources.downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载到的 CEP 包：每项是名字、版本和规则内容
 */
public class CepConfig {

    public static class Item {
        public final String name;
        public final String version;
        public final String content;

        public Item(String name, String version, String content) {
            this.name = name;
            this.version = version;
            this.content = content;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void addItem(Item item) {
        items.add(item);
    }

    public List<Item> getItems() {
        // Returns the backing list itself, so later addItem calls show up in it.
        return items;
    }
}
