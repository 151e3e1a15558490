package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNScanModuleTest {

    @Test
    public void theScriptFindsTheScanModuleInTheBasePackage() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        MRNScanModule scan = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("MRNScan".equals(module.getName())) {
                scan = (MRNScanModule) module;
            }
        }
        assertNotNull(scan);
        // the scan itself runs on the app's dex file and the bridge's native maps, neither of which
        // this host has; the script reaches it by its exported method
        assertTrue(scan.getMethods().containsKey("scanNativeModule"));
    }
}
