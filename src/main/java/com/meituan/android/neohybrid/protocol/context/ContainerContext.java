/*
 * Gives code inside one container access to what that container owns: its Activity and Context,
 * key-value store, identity, config host, view, JavaScript executor and lifecycle holder, plus the
 * app-wide NeoContext.
 */
package com.meituan.android.neohybrid.protocol.context;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.container.ContainerInfo2;
import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;

public interface ContainerContext {

    @Deprecated
    NeoContext getNeoContext();

    Activity getActivity();

    Context getContext();

    ContainerStore getContainerStore();

    ContainerInfo2 getContainerInfo();

    ConfigHost getConfigHost();

    ContainerView getContainerView();

    JsExecutor getJsExecutor();

    LifecycleHolder getContainerAdapter();


}
