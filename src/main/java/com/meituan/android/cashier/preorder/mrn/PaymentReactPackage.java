/*
 * Registers the payment bridge with React Native. It contributes exactly one native module,
 * PaymentServiceMRNModule, and no view managers or JS modules. Every method returns a new list on
 * each call.
 */
package com.meituan.android.cashier.preorder.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PaymentReactPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the other methods here, PatchProxy takes over the call when changeQuickRedirect
        // supports it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 974221)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 974221);
        }
        // Each call builds a new module bound to the given context, so each React context gets its
        // own instance. Arrays.asList makes the list fixed-size.
        return Arrays.asList(new NativeModule[]{new PaymentServiceMRNModule(reactContext)});
    }

    @Override
    @NonNull
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6520502)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6520502);
        }
        // No native views are exposed, so React Native receives an empty list here.
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // This package declares no JS modules.
        return Collections.emptyList();
    }
}
