/*
 * Stores a LifecycleBinding that pairs a ContainerLifecycle with a ViewLifecycle. setBinding
 * accepts null and get may return null, so callers must check the result before using either
 * lifecycle.
 */
package com.meituan.android.neohybrid.protocol.container;

import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;

public interface LifecycleHolder {
    interface LifecycleBinding {

        ContainerLifecycle getContainerLifecycle();

        ViewLifecycle getViewLifecycle();
    }

    void setBinding(@Nullable LifecycleBinding adapter);

    void clear();

    @Nullable
    LifecycleBinding get();


}
