package com.sankuai.android.spawn.base;

/**
 * Told by a BaseFragment (its child or target, or its activity) when its loading flag changes.
 */
public interface LoadingStateListener {

    void onLoadingChanged();
}
