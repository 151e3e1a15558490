/*
 * Builds the package on a V8 engine whose runtime was never started. It checks that the package
 * offers only an exceptions manager and no view managers. That module uses the exceptions manager
 * name and may replace an existing module. A soft report returns normally, while a fatal one
 * throws a JavascriptException.
 */
package com.meituan.android.mrn.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.facebook.react.modules.core.JavascriptException;
import com.meituan.android.mrn.engine.MRNEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNReactPackageTest {

    @Test
    public void anEngineWithoutRuntimeGetsTheExceptionsManagerThatThrowsAFatalScriptError() {
        MRNReactPackage reactPackage = new MRNReactPackage(new MRNEngine(MRNEngine.EngineType.V8));
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = reactPackage.createNativeModules(reactContext);
        assertEquals(1, modules.size());
        assertTrue(reactPackage.createViewManagers(reactContext).isEmpty());
        ExceptionsManagerModule module = (ExceptionsManagerModule) modules.get(0);
        assertEquals("RKExceptionsManager", module.getName());
        // canOverrideExistingModule lets this module take the place of another one registered
        // under RKExceptionsManager.
        assertTrue(module.canOverrideExistingModule());

        module.reportSoftException("soft", new EmptyStack(), 1);
        try {
            module.reportFatalException("boom", new EmptyStack(), 2);
            // Reached only if reportFatalException returns normally, which fails the test.
            fail();
        } catch (JavascriptException expected) {
            // no dev support shows it, so it is thrown
        }
    }

    /**
     * A stack of zero frames: size is 0 and every getter returns null, false, zero or Null, so the
     * module reports with no frames.
     */
    private static class EmptyStack implements ReadableArray {
        public int size() { return 0; }
        public boolean isNull(int i) { return true; }
        public boolean getBoolean(int i) { return false; }
        public double getDouble(int i) { return 0; }
        public int getInt(int i) { return 0; }
        public String getString(int i) { return null; }
        public ReadableArray getArray(int i) { return null; }
        public ReadableMap getMap(int i) { return null; }
        public ReadableType getType(int i) { return ReadableType.Null; }
    }
}
