/*
 * Follows the page's load stages for the host activity. START sets that activity's shared
 * LoadingManager to SHOW and asks the host listener to show loading. Any other stage hides the
 * loading, but only while the state is still SHOW, so each show is matched by a single hideLoading
 * call.
 */
package com.meituan.android.neohybrid.neo.loading;

import android.app.Activity;

import com.meituan.android.neohybrid.core.listener.HostListener;
import com.meituan.android.neohybrid.neo.LoadStage;
import com.meituan.android.neohybrid.neo.NeoComponent;

/**
 * Shows the screen's loading while the page loads, through the container's host listener, and
 * keeps the screen's LoadingManager state in step.
 */
public class LoadingPlugin extends NeoComponent {

    @Override
    public void onEvent(LoadStage stage) {
        Activity activity = getHostActivity();
        // Without an activity there is no LoadingManager to key on, so the event is dropped.
        if (activity == null) {
            return;
        }
        LoadingManager manager = LoadingManager.getInstance(activity);
        HostListener listener = host.hostListener;
        if (stage == LoadStage.START) {
            manager.loadingState = LoadingState.SHOW;
            if (listener != null) {
                listener.onShowLoading(null);
            }
        } else if (manager.loadingState == LoadingState.SHOW) {
            // Several non-START stages can arrive in a row, such as a finish after an error; the
            // SHOW check above keeps hideLoading from being called more than once for them.
            manager.loadingState = LoadingState.HIDE;
            if (listener != null) {
                listener.hideLoading();
            }
        }
    }

    @Override
    public String getPluginName() {
        return "neo_loading_plugin";
    }
}
