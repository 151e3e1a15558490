package com.sankuai.titans.protocol.context;

import android.app.Activity;
import android.webkit.ValueCallback;

/**
 * One web container as its plugins see it.
 */
public interface ITitansContainerContext {
    ITitansContext getTitansContext();

    Activity getActivity();

    /** Runs the script in the container's page; the callback, if any, gets the result. */
    void loadJs(String js, ValueCallback<String> callback);
}
