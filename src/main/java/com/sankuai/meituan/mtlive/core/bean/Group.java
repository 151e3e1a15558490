/*
 * A Group holds one titled list of key/value Item entries. Its public fields are read and written
 * directly by the accessors, with no checks and no copying.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Group {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored and returned as the same list reference, so a caller's later edits to the list show
     * up here.
     */
    public List<Item> items;
    public String title;

    public List<Item> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
