/*
 * View lifecycle callbacks for a container, each receiving its ContainerContext. They cover
 * create, view creation and attachment with the View, start, resume, pause, stop, state save,
 * destroy and view destroy.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public interface ViewLifecycle {
    void onCreate(ContainerContext ctx);

    void onCreateView(ContainerContext containerContext, View view);

    void onStart(ContainerContext ctx);

    void onResume(ContainerContext containerContext);

    void onPause(ContainerContext containerContext);

    void onStop(ContainerContext containerContext);

    void onViewAttached(ContainerContext containerContext, View view);

    void onSaveInstanceState(ContainerContext containerContext);

    void onDestroy(ContainerContext containerContext);

    void onDestroyView(ContainerContext containerContext);

}
