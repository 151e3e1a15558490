/*
 * Exposes the box feature to React Native through one package. The outer list holds exactly one
 * anonymous ReactPackage. That package supplies one native module bound to the given application
 * context and one view manager for the touchable opacity view, and no JavaScript modules.
 */
package com.meituan.android.mrn.component.boxview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacityManager;
import com.meituan.android.mrn.component.boxview.module.MRNBoxModule;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;

import java.util.Collections;
import java.util.List;

/**
 * The MRNBox package, found by the service loader under {@link MRNReactPackageInterface}: it hands
 * the box's native module and its touchable view to the containers that gather these packages.
 */
public class MRNBoxPackage implements MRNReactPackageInterface {

    @Override
    public List<ReactPackage> getReactPackages() {
        // The cast fixes the list's element type to ReactPackage so that it matches the declared
        // return type.
        return Collections.singletonList((ReactPackage) new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // A new module is built on each call, so each application context gets its own
                // instance.
                return Collections.<NativeModule>singletonList(new MRNBoxModule(reactContext));
            }

            @Override
            public List<Class<? extends JavaScriptModule>> createJSModules() {
                return Collections.emptyList();
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.<ViewManager>singletonList(new MBoxTouchableOpacityManager());
            }
        });
    }
}
