/*
 * Registers the related-suggestion native view with the MRN shell: getReactPackages returns one
 * package whose only contribution is RCTRelatedSuggestionViewManager, which exposes the
 * RCTRelatedSuggestionView component to JavaScript. That package declares no native modules and no
 * JS modules.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteReactPackage implements MRNReactPackageInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    public FavoriteReactPackage() {
    }

    @Override
    public List<ReactPackage> getReactPackages() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unless a PatchProxy redirect answers, a new fixed-size list holding one fresh package is
        // built on every call.
        return PatchProxy.isSupport(args, this, redirect, 314764) ? (List)PatchProxy.accessDispatch(args, this, redirect, 314764) : Arrays.asList(new ReactPackage[]{new FavoriteReactPackage.SuggestionViewPackage()});
    }

    private class SuggestionViewPackage implements ReactPackage {
        private SuggestionViewPackage() {
        }

        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }

        @Override
        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return Collections.emptyList();
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // A new view manager instance is created each time the React instance asks this
            // package for managers.
            return Arrays.asList(new ViewManager[]{new RCTRelatedSuggestionViewManager()});
        }
    }
}
