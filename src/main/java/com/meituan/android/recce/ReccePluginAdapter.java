/*
 * Abstract base for ReccePlugin that gives every optional hook a default, so a subclass supplies
 * only name, version and dependencies. Custom APIs and view managers default to new empty
 * collections, and every lifecycle, bundle, page and root-view callback does nothing unless
 * overridden.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReccePluginAdapter implements ReccePlugin {
    /**
     * Patch redirect; when PatchProxy reports it, the two collection methods return the dispatched
     * result instead of their defaults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.recce.ReccePlugin
    public Map<String, CustomApi> getCustomApis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8657993)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8657993);
        }
        // A new mutable map on each call, so entries added by one caller do not appear in another
        // call's result.
        return new HashMap();
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public List<RecceViewManager> createViewManagers(RecceContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9148885)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9148885);
        }
        // Likewise a new empty list per call, so a plugin that does not override this contributes
        // no view managers.
        return new ArrayList();
    }

    /**
     * Does nothing by default; Recce.initPlugins calls it for each discovered plugin during the
     * first successful Recce.init.
     */
    @Override // com.meituan.android.recce.ReccePlugin
    public void init(Context application) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onRootViewAttached(RecceRootView rootView) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onBundleLoaded(String bundleId, String bundleVersion) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onStart() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onResume() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onPause() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onStop() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onPageEnter(String pageName) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onPageLeave(String pageName) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onDestroy() {
    }
}
