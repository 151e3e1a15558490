package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableMapKeySetIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * The props that the script sends for one view: applied by name to its manager and shadow node.
 */
public class PropsMap {

    public final ReadableMap backingMap;

    public PropsMap(ReadableMap props) {
        this.backingMap = props;
    }

    public boolean hasKey(String name) {
        return backingMap.hasKey(name);
    }

    public Dynamic getDynamic(String name) {
        return backingMap.getDynamic(name);
    }

    public List<String> keys() {
        List<String> keys = new ArrayList<>();
        ReadableMapKeySetIterator iterator = backingMap.keySetIterator();
        while (iterator.hasNextKey()) {
            keys.add(iterator.nextKey());
        }
        return keys;
    }
}
