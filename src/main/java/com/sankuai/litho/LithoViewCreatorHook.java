/*
 * Holds one process-wide LithoViewCreatorHook in a static field that callers set and read;
 * subclasses decide how LithoView and DynamicView instances are made.
 */
package com.sankuai.litho;

import android.content.Context;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class LithoViewCreatorHook {
    /**
     * Null until setInstance is called, so getInstance can return null.
     */
    public static LithoViewCreatorHook instance;

    public static LithoViewCreatorHook getInstance() {
        return instance;
    }

    public static void setInstance(LithoViewCreatorHook instance) {
        LithoViewCreatorHook.instance = instance;
    }

    public abstract LithoView createLithoView(Context context);

    public abstract DynamicView createDynamicView(ComponentContext componentContext);

    public static ChangeQuickRedirect changeQuickRedirect;
}
