/*
 * Watches only the view lifecycle of a hybrid container and refreshes the container view each time
 * its view is created. Container and context callbacks are not provided, so those getters return
 * null.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UIPlugin implements NeoPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ContainerLifecycle getContainerLifecycle() {
        // Returning null means this plugin takes no container lifecycle callbacks.
        return null;
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Dispatch to a hot patch when one is installed
        if (PatchProxy.isSupport(args, this, redirect, 12008096)) {
            return (ViewLifecycle) PatchProxy.accessDispatch(args, this, redirect, 12008096);
        }
        return new ViewLifecycleAdapter() {
            @Override
            public void onCreateView(ContainerContext containerContext, View view) {
                super.onCreateView(containerContext, view);
                // The refresh runs after the adapter's default onCreateView handling, once the new
                // view has been passed in.
                containerContext.getContainerView().refresh();
            }
        };
    }

    @Override
    public ContextLifecycle getContextLifecycle() {
        return null;
    }

}
