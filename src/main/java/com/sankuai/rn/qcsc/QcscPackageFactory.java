package com.sankuai.rn.qcsc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gathers the extra packages that the host registers as {@link MRNReactPackageInterface} services
 * and that the libraries register as {@link IMRNPackageBuilder} services, and hands them to the
 * qcsc pages as one package.
 */
public class QcscPackageFactory {

    private final List<ReactPackage> packages = new CopyOnWriteArrayList<>();
    private boolean initialized;

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        List<MRNReactPackageInterface> services = ServiceLoader.load(MRNReactPackageInterface.class, null);
        if (services != null) {
            for (MRNReactPackageInterface service : services) {
                List<ReactPackage> list = service.getReactPackages();
                if (list != null) {
                    packages.addAll(list);
                }
            }
        }
        List<IMRNPackageBuilder> builders = ServiceLoader.load(IMRNPackageBuilder.class, null);
        if (builders != null) {
            for (IMRNPackageBuilder builder : builders) {
                List<ReactPackage> list = builder.buildPackages();
                if (list != null) {
                    packages.addAll(list);
                }
            }
        }
    }

    /**
     * The package fills the factory's list (init) when it is first asked for its parts and reads
     * the list each time.
     */
    public ReactPackage createPackage() {
        return new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                init();
                List<NativeModule> modules = new ArrayList<>();
                for (ReactPackage reactPackage : packages) {
                    modules.addAll(reactPackage.createNativeModules(reactContext));
                }
                return modules;
            }

            @Override
            public List<Class<? extends JavaScriptModule>> createJSModules() {
                init();
                List<Class<? extends JavaScriptModule>> modules = new ArrayList<>();
                for (ReactPackage reactPackage : packages) {
                    modules.addAll(reactPackage.createJSModules());
                }
                return modules;
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                init();
                List<ViewManager> managers = new ArrayList<>();
                for (ReactPackage reactPackage : packages) {
                    managers.addAll(reactPackage.createViewManagers(reactContext));
                }
                return managers;
            }
        };
    }
}
