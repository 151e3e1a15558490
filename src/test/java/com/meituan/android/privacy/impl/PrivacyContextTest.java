/*
 * Tests initializing the privacy layer and, through reset, gives this and other tests one place to
 * clear its process-wide state. After init the service provider hands out proxy guards whose
 * answers follow the location permission; before init it hands out the default guards.
 */
package com.meituan.android.privacy.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.meituan.android.privacy.histories.HistoryManager;
import com.meituan.android.privacy.impl.config.ConfigFactory;
import com.meituan.android.privacy.impl.config.LaunchStore;
import com.meituan.android.privacy.impl.permission.ActivityLifecycleManager;
import com.meituan.android.privacy.impl.permission.PermissionGuardImpl;
import com.meituan.android.privacy.impl.permission.PermissionGuardInitializer;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuardRegistry;
import com.meituan.android.privacy.interfaces.PreloadTracker;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyItem;
import com.meituan.android.privacy.interfaces.PrivacyServiceProvider;
import com.meituan.android.privacy.interfaces.config.ConfigHolder;
import com.meituan.android.privacy.interfaces.def.DefaultMtWifiManager;
import com.meituan.android.privacy.interfaces.def.permission.ActivityPermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionLifecycleCallbacks;
import com.meituan.android.privacy.interfaces.monitor.MonitorConfig;
import com.meituan.android.privacy.proxy.WifiManagerProxy;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyContextTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        reset();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * The privacy layer keeps process-wide state; each test starts and ends without it.
     */
    public static void reset() {
        // Static flags and singletons are set back, so the next init or getInstance builds them
        // again.
        PrivacyContext.initialized = false;
        PrivacyContext.application = null;
        PermissionGuardInitializer.initialized = false;
        PermissionGuardRegistry.initialized = false;
        PermissionGuardRegistry.provider = null;
        ProxyInstaller.proxiesInstalled = false;
        PreloadTracker.serviceFactory = null;
        ConfigHolder.config = null;
        ConfigFactory.config = null;
        LaunchStore.instance = null;
        MonitorConfig.history = null;
        HistoryManager.instance = null;
        PermissionGuardImpl.impl = null;
        ActivityPermissionGuard.instance = null;
        ActivityLifecycleManager.instance = null;
        PermissionLifecycleCallbacks.instance = null;
        // The holder's guard instance is not replaced here; its fields are cleared instead.
        PermissionGuard guard = PermissionGuard.Holder.INSTANCE;
        guard.context = null;
        guard.sys = null;
        guard.topActivity = null;
        // Both collections are emptied so no permission state from earlier calls carries over.
        guard.hasSysPermissions.clear();
        guard.permissions.clear();
    }

    /**
     * A minimal item of type 0; public and static so the histories handler test can init the layer
     * with it.
     */
    public static PrivacyItem item() {
        return new PrivacyItem() {
            @Override
            public int getType() {
                return 0;
            }
        };
    }

    @Test
    public void initSetsUpTheGuardedServicesThatFollowTheLocationPermission() {
        PrivacyContext.init(app, item());

        assertTrue(PrivacyContext.initialized);
        assertSame(app, PrivacyContext.getApplication());
        assertNotNull(ConfigHolder.config);
        // The public factory returns the same guard instance the implementation keeps.
        assertSame(PermissionGuardImpl.getInstance(), Privacy.createPermissionGuard());

        MtWifiManager wifi = PrivacyServiceProvider.getInstance().getWifiManager(app, "token");
        assertTrue(wifi instanceof WifiManagerProxy);
        // Without the location permission the proxy returns null connection info and an empty scan
        // list.
        assertNull(wifi.getConnectionInfo());
        assertTrue(wifi.getScanResults().isEmpty());

        // Fine and coarse location are both granted to the app.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The guard's recorded permissions are cleared after the grant; the next read then returns
        // connection info.
        PermissionGuard.Holder.INSTANCE.permissions.clear();

        assertNotNull(wifi.getConnectionInfo());
    }

    @Test
    public void beforeInitTheProviderHandsOutThePlainGuards() {
        MtWifiManager wifi = PrivacyServiceProvider.getInstance().getWifiManager(app, "token");

        // Before init the provider returns the default manager, not the proxy.
        assertTrue(wifi instanceof DefaultMtWifiManager);
        assertFalse(wifi instanceof WifiManagerProxy);
    }
}
