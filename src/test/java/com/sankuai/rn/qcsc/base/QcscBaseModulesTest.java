/*
 * Builds every native module of the base React Native package against a Robolectric application
 * and checks, one module at a time, what the script side would see from the horn config,
 * environment, map type, log and boundary monitor modules. Setup creates a fresh module list
 * before each test, and find picks a module out of it by type. Tests that change global state (the
 * current environment, the map strategy's store) put it back before they return, so the order in
 * which tests run does not matter.
 */
package com.sankuai.rn.qcsc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.config.QcscEnvConfigJavaModule;
import com.sankuai.rn.qcsc.base.mapbiz.QcscLBSConfigJavaModule;
import com.sankuai.rn.qcsc.base.utils.QCSBoundaryMonitorUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSHornUtilModule;
import com.sankuai.rn.qcsc.base.utils.QCSLogUtilModule;
import com.sankuai.rn.qcsc.base.utils.QcscCarrierUtilJavaModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscBaseModulesTest {

    /**
     * Rebuilt before each test, so no module instance is shared between tests.
     */
    private List<NativeModule> modules;

    @Before
    public void setUp() {
        // Set ahead of building the modules, so any module that reads the shared context while it
        // is being created finds the Robolectric application.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        modules = new BaseRNPackage().createNativeModules(reactContext);
    }

    /**
     * Returns the first module that is an instance of the given type, subclasses included, or null
     * when none is, which the callers' assertNotNull turns into a clear failure.
     */
    private NativeModule find(Class<?> type) {
        for (NativeModule module : modules) {
            if (type.isInstance(module)) {
                return module;
            }
        }
        return null;
    }

    @Test
    public void theHornModuleAnswersKnownKeysFromTheLocationConfigAndOthersWithTheDefault() {
        QCSHornUtilModule horn = (QCSHornUtilModule) find(QCSHornUtilModule.class);
        assertNotNull(horn);
        // getMethods holds the methods exported to the script by name, so this checks that the
        // script can call the method, not only that Java can.
        assertTrue(horn.getMethods().containsKey("getHornConfigSync"));
        // No config is loaded, so the defaults of the location config answer.
        assertEquals(20, horn.getHornConfigSync("locationFollowDistance", 7));
        assertEquals(1000, horn.getHornConfigSync("followRetryInterval", 7));
        assertEquals(1, horn.getHornConfigSync("fromCarTypeGetCityInfo", 7));
        assertEquals(0, horn.getHornConfigSync("closeMapCenterDefault", 7));
        // locationFollowTime and unknown keys keep the caller's default.
        assertEquals(7, horn.getHornConfigSync("locationFollowTime", 7));
        assertEquals(7, horn.getHornConfigSync("noSuchKey", 7));
        // A null key is treated like any unknown key and must not throw.
        assertEquals(7, horn.getHornConfigSync(null, 7));
    }

    @Test
    public void theEnvModuleAnswersTheCurrentEnvironmentByOrdinal() {
        QcscEnvConfigJavaModule env = (QcscEnvConfigJavaModule) find(QcscEnvConfigJavaModule.class);
        assertNotNull(env);
        // The exported TEST constant and getEnvironment agree: TEST reads as 1 and RELEASE as 3,
        // the numbers the script compares against.
        assertEquals(1, env.getConstants().get("TEST"));
        // The current environment is global, so finally leaves it at RELEASE even when an
        // assertion fails, and later tests start from RELEASE.
        try {
            AppEnvironment.setCurrent(AppEnvironment.TEST);
            assertEquals(1, env.getEnvironment());
            AppEnvironment.setCurrent(AppEnvironment.RELEASE);
            assertEquals(3, env.getEnvironment());
        } finally {
            AppEnvironment.setCurrent(AppEnvironment.RELEASE);
        }
        // Under Robolectric this is the release string of the simulated SDK.
        assertEquals(android.os.Build.VERSION.RELEASE, env.getOSVersion());
    }

    @Test
    public void theMapTypeIsTheUsersSavedChoiceElseTheDefaultMap() {
        QcscLBSConfigJavaModule lbs = (QcscLBSConfigJavaModule) find(QcscLBSConfigJavaModule.class);
        assertNotNull(lbs);
        MapStrategy strategy = MapStrategy.getInstance();
        // Dropping the store clears any saved choice, so the next call must fall back to the
        // default type.
        strategy.sdk = null;
        assertEquals(MapStrategy.MAP_TYPE_4, lbs.getMapType());
        // This dereferences sdk right after it was set to null, so the test relies on getMapType
        // having rebuilt the store; a choice saved under SWITCH_KEY_PREFIX then wins over the
        // default.
        strategy.sdk.putInt(MapStrategy.SWITCH_KEY_PREFIX, MapStrategy.MAP_TYPE_10);
        assertEquals(MapStrategy.MAP_TYPE_10, lbs.getMapType());
        // Cleared again so a later test does not see the saved choice.
        strategy.sdk = null;
    }

    @Test
    public void theLogModulesTakeLinesFromScript() {
        QCSLogUtilModule log = (QCSLogUtilModule) find(QCSLogUtilModule.class);
        QcscCarrierUtilJavaModule carrier = (QcscCarrierUtilJavaModule) find(QcscCarrierUtilJavaModule.class);
        assertTrue(log.getMethods().containsKey("codeLogInfo"));
        assertTrue(log.getMethods().containsKey("codeLogError"));
        assertTrue(carrier.getMethods().containsKey("log"));
        // These calls have no assertions: they pass as long as nothing throws, including with
        // all-null arguments and an empty string.
        log.codeLogInfo("qcsc", "home", "loaded");
        log.codeLogError(null, null, null);
        carrier.log(null, "", "{}");
    }

    @Test
    public void aBoundaryReportIsDroppedWhileTheMonitorHasNoScript() {
        QCSBoundaryMonitorUtilModule monitor = (QCSBoundaryMonitorUtilModule) find(QCSBoundaryMonitorUtilModule.class);
        assertNotNull(monitor);
        assertTrue(monitor.getMethods().containsKey("reportBoundary"));
        // A null executor means no script is attached to the monitor service; the same check after
        // the reports shows they did not attach one.
        assertEquals(null, QcscMonitorService.getInstance().jsExecutor);
        // Unknown channel and stage names fall back to h5 and request; nothing is queued.
        monitor.reportBoundary("nope", "/api/v1/x", "desc", "nope");
        monitor.reportBoundary("websocket", "topic", "desc", "responseData");
        assertEquals(null, QcscMonitorService.getInstance().jsExecutor);
    }
}
