/*
 * Loads the package builders registered for IMRNPackageBuilder under the key "sakbus" and expects
 * exactly one. It takes that builder's single package and builds its modules and view managers
 * against a React context that wraps the Robolectric application. The test then checks the class
 * and the React-facing name of each product.
 */
package com.meituan.android.sakbus.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The bus's React package, found through the service registry under IMRNPackageBuilder as
 * "sakbus": each React context gets the SAKBusBridge module and the SAKBusComponent tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BusPackageBuilderTest {

    @Test
    public void theRegistryGivesTheBridgeAndTheComponent() {
        // The lookup goes by interface and key; any count other than one fails here, before any
        // package is built.
        List<IMRNPackageBuilder> builders = ServiceRegistry.loadServices(IMRNPackageBuilder.class, "sakbus");
        assertEquals(1, builders.size());
        List<ReactPackage> packages = builders.get(0).buildPackages();
        assertEquals(1, packages.size());

        // Only the creation of modules and managers is exercised, so the context is never given a
        // catalyst instance.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = packages.get(0).createNativeModules(context);
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof BusNativeBridge);
        assertEquals("SAKBusBridge", modules.get(0).getName());

        List<ViewManager> managers = packages.get(0).createViewManagers(context);
        assertEquals(1, managers.size());
        assertTrue(managers.get(0) instanceof BusReactComponent);
        assertEquals("SAKBusComponent", managers.get(0).getName());
        // Checks the shadow node class that React uses to lay out this component.
        assertTrue(managers.get(0).createShadowNodeInstance() instanceof MRNShadowNode);
    }
}
