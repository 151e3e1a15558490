package com.meituan.msc.modules.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UsedVersionManagerTest {
    private MSCHornRollbackConfig.Config saved;

    @Before
    public void setUp() {
        saved = MSCHornRollbackConfig.get().config;
        UsedVersionManager.instance = null;
        final Context context = RuntimeEnvironment.getApplication();
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(), new Class<?>[]{IEnvInfo.class},
                (proxy, method, args) -> method.getName().equals("getApplicationContext") ? context
                        : method.getReturnType() == boolean.class ? false : null));
    }

    @After
    public void tearDown() {
        MSCHornRollbackConfig.get().config = saved;
        UsedVersionManager.instance = null;
        MSCEnvHelper.init(null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResourceLoaders.class, "loaders").clear();
    }

    private static void setRollbackEnabled(boolean enabled) {
        MSCHornRollbackConfig.Config config = new MSCHornRollbackConfig.Config();
        config.rollbackEnabled = enabled;
        MSCHornRollbackConfig.get().config = config;
    }

    @Test
    public void aBaseVersionCountsAsReceivedOnlyWhenTheDeviceHasIt() {
        ResourceLoaderFactory.getLoader("mscsdk").addLocal(new DDResource("mscsdk_base", "1.2.0", "/tmp/base", "md5"));
        UsedVersionManager.getInstance().checkRollbackVersionLocal("mscsdk_base", "1.1.0");
        UsedVersionManager.getInstance().checkRollbackVersionLocal("mscsdk_base", "1.2.0");
        assertTrue(UsedVersionManager.getInstance().getReceiveRollbackVersions("mscsdk_base").isEmpty());

        setRollbackEnabled(true);
        UsedVersionManager.instance = null;
        assertEquals(Collections.singletonList("1.2.0"), UsedVersionManager.getInstance().getReceiveRollbackVersions("mscsdk_base"));
    }

    @Test
    public void usedVersionsOlderThanTheAppsExpiryAreDropped() {
        setRollbackEnabled(true);
        long now = System.currentTimeMillis();
        UsedVersionManager.getPrefs().edit().putString("app1", "{\"historyUsedVersionMap\":{\"old\":"
                + (now - 31L * 24 * 60 * 60 * 1000) + ",\"new\":" + (now - 1000) + "}}").commit();
        assertEquals(Arrays.asList("new"), UsedVersionManager.getInstance().getUsedVersions("app1"));
    }
}
