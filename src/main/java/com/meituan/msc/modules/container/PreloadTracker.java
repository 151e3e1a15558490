package com.meituan.msc.modules.container;

import android.content.Context;
import android.content.Intent;

/**
 * A step that sees each screen launch before it starts and may rewrite its intent (the offline
 * route of the old container's apps is one).
 */
public abstract class PreloadTracker {
    public final Context context;

    public PreloadTracker(Context context) {
        this.context = context;
    }

    /**
     * Rewrites the launch's intent when the step handles it; coldLaunch tells a launch that starts
     * the process. True when the intent was rewritten.
     */
    public abstract boolean processIntent(Context context, Intent intent, boolean coldLaunch);
}
