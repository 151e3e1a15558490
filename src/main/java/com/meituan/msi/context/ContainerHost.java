/*
 * Exposes the host's Activity, Context and lifecycle state, and starts activities whose results
 * come back through a callback.
 */
package com.meituan.msi.context;

import android.arch.lifecycle.Lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ContainerHost {
    Activity getActivity();

    Context getContext();

    Lifecycle.State getLifecycle();

    void startActivityForResult(int i, Intent intent, ActivityResultCallback activityResultCallback);
}
