/*
 * Builds the payment React package along the same path the app uses: the service registry gives an
 * IMRNPackageBuilder, the builder gives a ReactPackage, and that package creates native modules
 * for a ReactApplicationContext made over the Robolectric application.
 */
package com.meituan.android.cashier.preorder.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The "payment" React package, found through the service registry under IMRNPackageBuilder: it
 * gives each React context the PaymentService module, the name JS looks it up under.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPackageBuilderTest {

    @Test
    public void theRegistryGivesThePaymentServiceModule() {
        // Loading by the key "payment" must match a single implementation. A second registration
        // under that key would fail this size check before the package is ever looked at.
        List<IMRNPackageBuilder> builders = ServiceRegistry.loadServices(IMRNPackageBuilder.class, "payment");
        assertEquals(1, builders.size());
        List<ReactPackage> packages = builders.get(0).buildPackages();
        assertEquals(1, packages.size());

        // createNativeModules needs a React context, so one is built over the test application
        // with no React host running.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = packages.get(0).createNativeModules(context);

        assertEquals(1, modules.size());
        assertEquals(PaymentServiceMRNModule.MODULE_NAME, modules.get(0).getName());
        // The package adds only the module, so its lists of view managers and JS modules must both
        // be empty.
        assertTrue(packages.get(0).createViewManagers(context).isEmpty());
        assertTrue(packages.get(0).createJSModules().isEmpty());
    }
}
