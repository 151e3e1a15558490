/*
 * Supplies this feature's React Native native modules to the MRN shell. getReactPackages returns a
 * new list holding one anonymous ReactPackage. That package's createNativeModules builds eight
 * modules for the given React context, among them QcscMrnUtilJavaModule and
 * QcscEnvConfigJavaModule. Its createViewManagers contributes an empty list. Each method first
 * asks PatchProxy.isSupport whether a replacement is active; if one is, the value from
 * accessDispatch is returned and the body that follows is skipped.
 */
package com.sankuai.rn.qcsc.mrninterface;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.mrninterface.common.FifthModule;
import com.sankuai.rn.qcsc.mrninterface.core.FirstModule;
import com.sankuai.rn.qcsc.mrninterface.core.SecondModule;
import com.sankuai.rn.qcsc.mrninterface.extension.ThirdModule;
import com.sankuai.rn.qcsc.mrninterface.support.FourthModule;

import java.util.ArrayList;
import java.util.List;

public class QcscMrnReactPackage implements MRNReactPackageInterface {
    /**
     * Shared by the PatchProxy checks in this outer class; the anonymous package below declares
     * its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscMrnReactPackage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d78e791e32cbe12f176e046a602d987", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d78e791e32cbe12f176e046a602d987", new Class[0], void.class);
            return;
        }
    }

    @Override
    public final List<ReactPackage> getReactPackages() {
        // Each PatchProxy check returns the dispatched list directly, so when a replacement is
        // active no package list is built here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad1be005c10f58c1270a0fdc2ced1863", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad1be005c10f58c1270a0fdc2ced1863", new Class[0], List.class);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca4bf1da78435c859824cbaa4d173f54", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca4bf1da78435c859824cbaa4d173f54", new Class[0], List.class);
        }
        // A fresh list and package are created on every call, so callers never share instances
        // between calls.
        List<ReactPackage> packages = new ArrayList<>();
        // A single package carries every module; the shell receives it as the only element of the
        // returned list.
        packages.add(new ReactPackage() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
                if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "d1cfcc7f8fde22b103e6642dcab011d1", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, List.class)) {
                    return (List) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "d1cfcc7f8fde22b103e6642dcab011d1", new Class[]{ReactApplicationContext.class}, List.class);
                }
                // All modules receive the same reactContext, so each lives and dies with that
                // context. A new set is built each time the framework asks this package for its
                // modules.
                List<NativeModule> modules = new ArrayList<>();
                // Every entry must report a distinct getName() value, because React Native
                // registers native modules by name.
                modules.add(new QcscMrnUtilJavaModule(reactContext));
                modules.add(new FirstModule(reactContext));
                modules.add(new SecondModule(reactContext));
                modules.add(new ThirdModule(reactContext));
                modules.add(new FourthModule(reactContext));
                modules.add(new FifthModule(reactContext));
                modules.add(new QcscEnvConfigJavaModule(reactContext));
                modules.add(new CallerVerifierModule(reactContext));
                return modules;
            }

            @Override
            public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                // Without an active patch this returns a new empty list, so this package registers
                // no native views.
                return PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "7f116d27c97664eb257c4d338ecfbfb3", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "7f116d27c97664eb257c4d338ecfbfb3", new Class[]{ReactApplicationContext.class}, List.class) : new ArrayList<>();
            }
        });
        return packages;
    }
}
