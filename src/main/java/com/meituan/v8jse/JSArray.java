package com.meituan.v8jse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the V8 engine's array handle: the arguments of a Java callback, each read as a new
 * value handle.
 */
public class JSArray extends JSObject {

    public final List<Object> items;

    public JSArray(List<Object> items) {
        super(items);
        this.items = items == null ? new ArrayList<>() : items;
    }

    public int length() {
        return items.size();
    }

    public JSValue get(int index) {
        return new JSValue(items.get(index));
    }
}
