/*
 * An immutable record of one touch, built through create and written by toString as a JSON array
 * of four entries.
 */
package com.meituan.android.yoda.model.behavior.entry;

import org.json.JSONArray;

/**
 * One touch: where on the screen and on which view (its class and id).
 */
public class TouchEntry {

    public final float x;
    public final float y;
    public final String viewClass;
    public final String viewId;

    private TouchEntry(float x, float y, String viewClass, String viewId) {
        this.x = x;
        this.y = y;
        this.viewClass = viewClass;
        this.viewId = viewId;
    }

    public static TouchEntry create(float x, float y, String viewClass, String viewId) {
        return new TouchEntry(x, y, viewClass, viewId);
    }

    @Override
    public String toString() {
        // The coordinates are put in as strings, so x 12.5, y 40 on class "Button" with id "ok"
        // gives ["12.5","40.0","Button","ok"].
        return new JSONArray().put(String.valueOf(x)).put(String.valueOf(y)).put(viewClass).put(viewId).toString();
    }
}
