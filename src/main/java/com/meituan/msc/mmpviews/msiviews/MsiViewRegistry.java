package com.meituan.msc.mmpviews.msiviews;

import com.meituan.msi.api.MsiComponentRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The view names of the native components MSI offers to pages: each component's name in MSI's
 * registry with its leading "MSI" as "MSC" ("MSIMap" is the page's "MSCMap"), as the other
 * container's adapter names them with its own prefix (a guess: no file lists them).
 */
public class MsiViewRegistry {

    public static Set<String> getViewNames() {
        Set<String> names = new HashSet<>();
        Iterator<String> keys = MsiComponentRegistry.getComponentInfos().keys();
        while (keys.hasNext()) {
            String name = keys.next();
            names.add(name.startsWith("MSI") ? "MSC" + name.substring(3) : name);
        }
        return names;
    }
}
