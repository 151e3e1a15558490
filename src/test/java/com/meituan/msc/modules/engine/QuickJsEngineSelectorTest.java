package com.meituan.msc.modules.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class QuickJsEngineSelectorTest {
    private MSCHornRollbackConfig.Config saved;

    @Before
    public void setUp() {
        saved = MSCHornRollbackConfig.get().config;
        QuickJsWhiteListConfig.instance = null;
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(), new Class<?>[]{IEnvInfo.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        ABTestStrategy strategy = new ABTestStrategy();
        strategy.strategyKey = "shiyanzu1";
        AbTestHelper.manager.cache.put("k2", strategy);
    }

    @After
    public void tearDown() {
        MSCHornRollbackConfig.get().config = saved;
        AbTestHelper.manager.clear();
        MSCEnvHelper.init(null);
    }

    @Test
    public void whiteListedAppsRunOnQuickJsOnlyWithTheSwitchOn() {
        QuickJsWhiteListConfig.getInstance().parseConfig("{\"app1\":{\"forceQuickJS\":true},"
                + "\"app2\":{\"arenaKey\":\"k2\"},\"app3\":{\"arenaKey\":\"k3\"}}");
        assertFalse(QuickJsEngineSelector.isQuickJsAllowed("app1"));
        assertEquals("", QuickJsEngineSelector.getQuickJsEngineName("app1"));

        MSCHornRollbackConfig.Config config = new MSCHornRollbackConfig.Config();
        config.enableQuickJs = true;
        MSCHornRollbackConfig.get().config = config;
        assertEquals("quickJS", QuickJsEngineSelector.getQuickJsEngineName("app1"));
        assertTrue(QuickJsEngineSelector.isQuickJsAllowed("app2"));
        AbTestHelper.manager.cache.put("k3", new ABTestStrategy());
        assertFalse(QuickJsEngineSelector.isQuickJsAllowed("app3"));
    }
}
