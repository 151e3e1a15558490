/*
 * Registers the adapted MSI components with React Native as view managers, one MSIViewManager per
 * name from MSIComponentAdapter, and contributes no native or JavaScript modules.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.support.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MSIViewPackage implements ReactPackage {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 5460489)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(
                    new Object[]{reactContext}, this, changeQuickRedirect, 5460489);
        }
        // This call runs the lazy registry build on first use, so the managers reflect what the
        // registry holds when they are requested.
        Set<String> components = MSIComponentAdapter.getAdaptedComponentNames();
        // 注册自定义MSIView
        List<ViewManager> msiViewManagers = new ArrayList<>();
        Iterator<String> it = components.iterator();
        while (it.hasNext()) {
            // Names are already in MRN form, e.g. MRNVideo, and every manager receives the same
            // application context.
            msiViewManagers.add(new MSIViewManager(it.next(), reactContext));
        }

        // An empty list is still returned after logging, so no MSI views are registered and the
        // call does not fail.
        if (msiViewManagers.isEmpty()) {
            FLog.u("[MRNMSIPackage@createViewManagers]", "msiViewManagers empty");
        }

        return msiViewManagers;
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 11063579)) {
            return (List<NativeModule>) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 11063579);
        }
        return new ArrayList<>();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return new ArrayList<>();
    }
}
