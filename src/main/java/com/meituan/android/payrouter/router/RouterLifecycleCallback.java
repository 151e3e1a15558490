package com.meituan.android.payrouter.router;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.BaseRouterCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;

/**
 * The hooks a router adapter gets from its router. The state and result calls of the router are
 * handed to the adapter's own hooks: restoring binds the adapter again, saving asks it for its key.
 */
public interface RouterLifecycleCallback extends BaseRouterCallback {

    String getRequestKey(Bundle savedInstanceState);

    void onBind(Bundle actualArgs, String uniqueId, RouterActivityProxy context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onLoaded(RouterLoadResultData resultData);

    @Override
    default void onRestoreState(Bundle state, String key, RouterActivityProxy activityProxy) {
        onBind(state, key, activityProxy);
    }

    @Override
    default String onSaveState(Bundle state) {
        return getRequestKey(state);
    }

    @Override
    default void onResultCallback(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
