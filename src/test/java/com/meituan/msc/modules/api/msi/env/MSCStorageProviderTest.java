/*
 * Tests MSCStorageProvider's storage name, size and limit for an engine whose AppConfigModule is a
 * proxy. That proxy answers every method with the `lowLimit` field. `setUp` sets MSCEnvHelper's
 * static context and saves the current rollback config. `tearDown` restores both, so the config
 * replaced in the limit test doesn't reach other tests.
 */
package com.meituan.msc.modules.api.msi.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MSCStorageProviderTest {
    MSCHornRollbackConfig.Config saved;
    AppEngine engine;
    /**
     * Returned by every AppConfigModule call. The lambda reads the field at each call, so changing
     * it mid-test changes the app's answer at once.
     */
    boolean lowLimit;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", RuntimeEnvironment.getApplication());
        saved = MSCHornRollbackConfig.get().config;
        engine = new AppEngine("app1");
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(
                AppConfigModule.class.getClassLoader(), new Class[]{AppConfigModule.class},
                (proxy, method, args) -> lowLimit));
    }

    @After
    public void tearDown() {
        MSCHornRollbackConfig.get().config = saved;
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
    }

    @Test
    public void storageIsTheAppsOwnAndMeasuredByItsContent() {
        MSCStorageProvider provider = new MSCStorageProvider(engine);
        assertEquals("app1", provider.getStorageName());
        // With no engine, the storage name is msc instead of an app id.
        assertEquals("msc", new MSCStorageProvider(null).getStorageName());
        provider.getSharedPreferences().edit().putString("key", "value").putInt("n", 12).commit();
        // Measured after `commit`, so the prefs file is on disk; the reported size must equal the
        // file's length in bytes.
        long written = provider.getPrefsFile("app1").length();
        assertTrue(written > 0);
        assertEquals(written, provider.getStorageSize("app1"));
    }

    @Test
    public void lowerLimitOnlyWhenSwitchedOnAndAskedForByTheApp() {
        MSCStorageProvider provider = new MSCStorageProvider(engine);
        // The app asks for the low limit, but the rollback config switch is still off, so the
        // default limit holds.
        lowLimit = true;
        assertEquals(MSCStorageProvider.DEFAULT_SIZE_LIMIT, provider.getStorageLimit());
        MSCHornRollbackConfig.Config config = new MSCHornRollbackConfig.Config();
        config.enableStorageSizeLimit = true;
        MSCHornRollbackConfig.get().config = config;
        // Switch on and app asking: now the low limit applies. Turning `lowLimit` off below brings
        // back the default even with the switch on.
        assertEquals(MSCStorageProvider.LOW_SIZE_LIMIT, provider.getStorageLimit());
        lowLimit = false;
        assertEquals(MSCStorageProvider.DEFAULT_SIZE_LIMIT, provider.getStorageLimit());
    }
}
