package com.meituan.android.paybase.payrouter.callback;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;

/**
 * A callback registered on a RouterActivityProxy: it gets the activity results of the requests it
 * started and keeps its state across a recreated activity.
 */
public interface ProxyCallback {

    void onRestoreState(Bundle state, String key, RouterActivityProxy activityProxy);

    /**
     * Saves the state into the bundle and returns the key it is kept under.
     */
    String onSaveState(Bundle state);

    void onResultCallback(int requestCode, int resultCode, Intent data);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResultCallback(requestCode, resultCode, data);
    }

    default void onRestoreInstanceState(Bundle savedInstanceState, String key, RouterActivityProxy activityProxy) {
        onRestoreState(savedInstanceState, key, activityProxy);
    }

    default String onSaveInstanceState(Bundle outState) {
        return onSaveState(outState);
    }
}
