package com.meituan.msi.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ContainerHost {
    Activity getActivity();

    Context getContext();

    /**
     * Lifecycle state of the host.
     */
    android.arch.lifecycle.e.b getLifecycle();

    void startActivityForResult(int i, Intent intent, ActivityResultCallback activityResultCallback);
}
