/*
 * Checks that the debug module reports, as the swimlane name, the value stored in the app
 * preferences under test_swim_lane_name. The preference is written before the modules are built.
 */
package com.sankuai.rn.qcsc.base.debug;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.basesdk.QcscPreferences;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscDebugModuleTest {

    @Test
    public void scriptReadsTheSwimlaneSetInTheDebugSettings() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The value is written before the module exists, so the test does not depend on when the
        // module reads it.
        QcscPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("test_swim_lane_name", "lane-7");
        QcscDebugModule debug = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if ("QCSCDebugModule".equals(module.getName())) {
                debug = (QcscDebugModule) module;
            }
        }
        // If no module named QCSCDebugModule was built, debug is still null and this call throws,
        // failing the test.
        assertEquals("lane-7", debug.swimlaneName());
    }
}
