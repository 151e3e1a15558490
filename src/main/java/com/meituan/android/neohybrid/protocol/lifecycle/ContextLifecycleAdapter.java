/*
 * Empty ContextLifecycle implementation: onContextReady ignores the NeoContext, so a subclass
 * overrides it to act on readiness.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.robust.ChangeQuickRedirect;

public class ContextLifecycleAdapter implements ContextLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ContextLifecycleAdapter() {
    }

    @Override
    public void onContextReady(NeoContext neoContext) {
    }
}
