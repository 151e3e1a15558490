/*
 * Checks the util module of the mrninterface package, made directly from a react context. It must
 * give "qcs_c" and "group" as its two app-type constants. It must also return an app link from
 * buildNativeUrl unchanged, through a promise.
 */
package com.sankuai.rn.qcsc.mrninterface;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcscMrnUtilJavaModuleTest {

    @Test
    public void theSecondUtilModuleAnswersFromTheAppsProvider() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // built as QcscMrnReactPackage builds it (that package is out of the build)
        QcscMrnUtilJavaModule util = new QcscMrnUtilJavaModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        Map<String, Object> constants = util.getConstants();
        assertEquals("qcs_c", constants.get("APP_TYPE_QCSC"));
        assertEquals("group", constants.get("APP_TYPE_GROUP"));

        // an app link is no web page: it stays as it is
        BaseRNPackageTest.RecordingPromise url = new BaseRNPackageTest.RecordingPromise();
        // This module's buildNativeUrl settles a promise instead of calling a callback, and the
        // value is read right after the call.
        util.buildNativeUrl("rideapp://ride.app.example/cab/home", url);
        assertEquals("rideapp://ride.app.example/cab/home", url.value);
    }
}
