package com.sankuai.meituan.Lifecycle;

/**
 * Told when an activity is destroyed while the app is in the background.
 */
public interface ActivityDestroyListener {
    void onActivityDestroyedInBackground();
}
