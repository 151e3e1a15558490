/*
 * Manager registered under the name RootView that creates each root as a plain FrameLayout from
 * the given context. It takes child handling and the RNLayoutShadowNode shadow type from
 * RNViewGroupManager. getName and createViewInstance each first offer the call to PatchProxy.
 */
package com.meituan.msc.uimanager;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Manages the root view, created as a {@link FrameLayout}.
 */
public class RNRootViewManager extends RNViewGroupManager<ViewGroup> {
    /**
     * Hook read by PatchProxy.isSupport in getName and createViewInstance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "RootView";
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13927588)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13927588);
        }
        return NAME;
    }

    @Override
    public ViewGroup createViewInstance(MSCContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 10326100)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 10326100);
        }
        // A new FrameLayout per call, built on the MSCContext passed in.
        return new FrameLayout(reactContext);
    }
}
