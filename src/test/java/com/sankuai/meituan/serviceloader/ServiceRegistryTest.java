package com.sankuai.meituan.serviceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    @Test
    public void answersTheImplementationsRegisteredForAnInterface() {
        // Registered by registerServices (came from piece .3).
        Map<String, String> handlers = ServiceRegistry.getServiceEntries("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", null);
        assertEquals("com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler", handlers.get("setTitle"));
        assertEquals(29, handlers.size());

        // A key narrows the answer to that one implementation.
        assertEquals(Collections.singletonMap("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl"),
                ServiceRegistry.getServiceEntries("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", "skyeye"));
        assertTrue(ServiceRegistry.getAllServices().containsKey("com.sankuai.waimai.mach.ITagProcessor"));
    }

    @Test
    public void answersTheImplementationsOfTheSwitchTable() {
        // Came from piece .2.
        Map<String, String> interceptors = ServiceRegistry.getServiceImplementations("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors");
        assertEquals(4, interceptors.size());
        assertEquals("com.dianping.ELinkToLog.ELinkToLogMRNRequestInterceptors", interceptors.get("elinkToLog"));
        assertEquals("com.meituan.android.cashier.preorder.PaymentService",
                ServiceRegistry.getServiceImplementations("com.meituan.android.sakbus.service.BusService").get("PaymentService"));

        // The lazy cache (came from piece .4) reads the same table and ignores writes.
        assertEquals(interceptors, ServiceRegistry.fallbackServices.get("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors"));
        ServiceRegistry.fallbackServices.put("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors", new HashMap<String, String>());
        assertEquals(interceptors, ServiceRegistry.fallbackServices.get("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors"));
    }

    @Test
    public void unknownInterfaceGivesAnEmptyMap() {
        assertTrue(ServiceRegistry.getServiceImplementations("com.example.Unknown").isEmpty());
        assertTrue(ServiceRegistry.getServiceEntries("com.example.Unknown", null).isEmpty());
        assertTrue(ServiceRegistry.getServiceEntries("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", "nokey").isEmpty());
        assertTrue(ServiceRegistry.loadServices(Runnable.class, null).isEmpty());
        assertNull(ServiceRegistry.getServiceMap(Runnable.class, null));
        assertTrue(ServiceLoader.load(Runnable.class, null).isEmpty());
        assertTrue(ServiceLookup.loadServices(Runnable.class, "key").isEmpty());
    }

    @Test
    public void initializeLoadsTheDisabledImplementations() {
        ServiceRegistry.initialize();
        assertTrue(ServiceRegistry.isInitialized());
        assertTrue(ServiceRegistry.disabledImpls.containsKey("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager"));
    }

    @Test
    public void serviceMapCreatesTheImplementation() {
        Map<String, String> entries = new HashMap<>();
        entries.put("list", ArrayList.class.getName());
        ServiceMap<Object> map = new ServiceMap<>(entries, "list", getClass().getClassLoader());
        assertTrue(map.get() instanceof ArrayList);

        entries.put("missing", "com.example.Missing");
        final Throwable[] reported = new Throwable[1];
        ServiceRegistry.errorListener = new ServiceRegistry.ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                reported[0] = e;
            }
        };
        try {
            assertNull(new ServiceMap<Object>(entries, "missing", getClass().getClassLoader()).get());
            assertNotNull(reported[0]);
        } finally {
            ServiceRegistry.errorListener = null;
        }
        assertFalse(InstanceFactory.createInstance(getClass().getClassLoader(), StringBuilder.class.getName(), new Object[]{"a"}) == null);
        assertEquals("a", InstanceFactory.createInstance(getClass().getClassLoader(), StringBuilder.class.getName(), new Object[]{"a"}).toString());
    }
}
