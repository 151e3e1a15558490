/*
 * Checks that the box native module can be reached through the qcsc config provider found by the
 * service loader. The provider's bundle configs are requested first. Then each of its React
 * packages builds native modules against a Robolectric-backed context, and the module whose name
 * matches MRNBoxModule.MODULE_NAME is kept. The test finishes by checking two exposed method names
 * and one sum.
 */
package com.meituan.android.mrn.component.boxview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.component.boxview.module.MRNBoxModule;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNBoxPackageTest {

    @Test
    public void theQcscPagesGetTheBoxModuleThroughTheServiceLoader() {
        IMRNConfigProvider provider = ServiceLoader.load(IMRNConfigProvider.class, "qcsc").get(0);
        // The bundle configs gather the packages registered under MRNReactPackageInterface.
        provider.getBundleConfigs("rn_qcsc_home");

        // Every package builds its modules against this one context, so any module needing the
        // application sees the Robolectric one.
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        MRNBoxModule box = null;
        // Every module of every package is scanned. If several share the name, the last one found
        // is kept. If none does, box stays null and assertNotNull fails.
        for (ReactPackage reactPackage : provider.getReactPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                if (MRNBoxModule.MODULE_NAME.equals(module.getName())) {
                    box = (MRNBoxModule) module;
                }
            }
        }
        assertNotNull(box);
        assertTrue(box.getMethods().containsKey("getTime"));
        assertTrue(box.getMethods().containsKey("toast"));
        // 2 + 3.5 gives 5.5, compared with a delta of 0, so only an exact double match passes.
        assertEquals(5.5, box.sum(2, 3.5), 0);
    }
}
