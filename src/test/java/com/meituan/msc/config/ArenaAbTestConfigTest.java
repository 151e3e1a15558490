package com.meituan.msc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A module's render experiment: the strategy of its tag's arena key, else the module's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaAbTestConfigTest {

    @Before
    @After
    public void reset() {
        AbTestHelper.manager.clear();
    }

    static void strategy(String key, String strategyKey) {
        ABTestStrategy experiment = new ABTestStrategy();
        experiment.testKey = key;
        experiment.strategyKey = strategyKey;
        AbTestHelper.manager.cache.put(key, experiment);
    }

    @Test
    public void tagStrategyFirstThenModule() {
        strategy("ab_arena_msc_list_sticky", "shiyanzu_2");
        strategy("ab_arena_msc_list_reuse", "");
        strategy("ab_arena_msc_list", "duizhaozu");
        ArenaAbTestConfig config = ArenaAbTestConfig.getInstance();

        assertTrue(config.isShiyanzuStrategy("list", "sticky"));
        assertEquals("duizhaozu", config.getAbTestValue("list", "reuse"));
        assertFalse(config.isShiyanzuStrategy("list", "reuse"));
    }
}
