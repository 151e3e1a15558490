package com.meituan.metrics.sampler;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page object (a fragment or view that stands for the page) that each activity shows, as the
 * samplers registered it.
 */
public final class PageObjectRegistry {

    private static final PageObjectRegistry INSTANCE = new PageObjectRegistry();

    private final Map<Activity, Object> pageObjects = new WeakHashMap<>();

    public static PageObjectRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity, Object pageObject) {
        if (activity != null) {
            pageObjects.put(activity, pageObject);
        }
    }

    public synchronized Object getPageObject(Activity activity) {
        return pageObjects.get(activity);
    }
}
