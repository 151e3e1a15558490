package com.meituan.android.neohybrid.neo.loading;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading state of one screen; a screen's manager goes when the screen is collected.
 */
public class LoadingManager {
    public static final Map<Activity, LoadingManager> managers = new WeakHashMap<>();

    public LoadingState loadingState = LoadingState.HIDE;

    public static synchronized LoadingManager getInstance(Activity activity) {
        LoadingManager manager = managers.get(activity);
        if (manager == null) {
            manager = new LoadingManager();
            managers.put(activity, manager);
        }
        return manager;
    }
}
