package com.meituan.msc.modules.container;

import android.app.Activity;

/**
 * The side of a container page that a page launch works with: the activity showing it, and the
 * call once the app's service has been told of the route to it.
 */
public interface ContainerDelegate {
    Activity getActivity();

    void onAppRoute();
}
