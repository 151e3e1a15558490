package com.sankuai.xm.base.lifecycle;

import android.content.Context;

/**
 * Work tied to the life of a context: ActivityTracker calls onRelease when the activity it was
 * registered with is destroyed. The target is what the work keeps; onRelease lets go of it.
 */
public class LifecycleCallback<T> {
    public T target;

    public LifecycleCallback(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    public void onRelease(Context context) {
        target = null;
    }
}
