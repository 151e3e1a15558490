/*
 * Checks that the AB strategy module, found by its MODULE_NAME among the modules the base package
 * builds, resolves an empty key to an empty string. A proxy stands in for the script's promise: it
 * records the value passed to resolve and fails on any other method.
 */
package com.sankuai.rn.qcsc.base.abtest;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MRNABTestStrategyModuleTest {

    @Test
    public void anEmptyKeyResolvesToAnEmptyStrategy() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // A one-slot array, because the lambda can only capture effectively final locals.
        final Object[] resolved = new Object[1];
        // The script's promise: only resolve is expected.
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, method, args) -> {
                    // Any call other than resolve, such as a reject, fails the test here.
                    assertEquals("resolve", method.getName());
                    resolved[0] = args[0];
                    return null;
                });
        for (NativeModule module : new BaseRNPackage().createNativeModules(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (MRNABTestStrategyModule.MODULE_NAME.equals(module.getName())) {
                ((MRNABTestStrategyModule) module).getABStrategy("", promise);
            }
        }
        // If no module matched, resolved[0] stays null and this assertion fails too.
        assertEquals("", resolved[0]);
    }
}
