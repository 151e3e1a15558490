/*
 * No-op ViewLifecycle base: every callback ignores its arguments, so a subclass overrides only the
 * events it needs.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;

public class ViewLifecycleAdapter implements ViewLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(ContainerContext containerContext) {
    }

    @Override
    public void onStart(ContainerContext containerContext) {
    }

    /**
     * Receives the newly created View; the default ignores it.
     */
    @Override
    public void onCreateView(ContainerContext containerContext, View v) {
    }

    @Override
    public void onResume(ContainerContext containerContext) {
    }

    @Override
    public void onPause(ContainerContext containerContext) {
    }

    @Override
    public void onStop(ContainerContext containerContext) {
    }

    /**
     * Receives the View being attached; ignored here.
     */
    @Override
    public void onViewAttached(ContainerContext containerContext, View view) {
    }

    /**
     * No Bundle is passed here, unlike WebCompat.onSaveInstanceState, so only the ContainerContext
     * is available.
     */
    @Override
    public void onSaveInstanceState(ContainerContext containerContext) {
    }

    @Override
    public void onDestroyView(ContainerContext context) {
    }

    @Override
    public void onDestroy(ContainerContext containerContext) {
    }
}
