/*
 * Checks that DebugConfigProvider reports the biz name mrn and exactly one React package, and that
 * this package makes no view managers and a set of native modules with pairwise different names,
 * one of them MRNCIPSModule.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DebugConfigProviderTest {

    @Test
    public void theProviderHandsTheDebugModulesUnderDistinctNames() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        DebugConfigProvider provider = new DebugConfigProvider();
        assertEquals("mrn", provider.getBizName());
        List<ReactPackage> packages = provider.getReactPackages();
        assertEquals(1, packages.size());

        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Set<String> names = new HashSet<>();
        List<NativeModule> modules = packages.get(0).createNativeModules(reactContext);
        for (NativeModule module : modules) {
            names.add(module.getName());
        }
        // Names go into a set, so a repeated name shrinks it: three modules under two distinct
        // names would compare 3 against 2 and fail.
        assertEquals(modules.size(), names.size());
        assertTrue(names.contains("MRNCIPSModule"));
        assertTrue(packages.get(0).createViewManagers(reactContext).isEmpty());
    }
}
