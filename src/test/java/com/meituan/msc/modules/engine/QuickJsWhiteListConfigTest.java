package com.meituan.msc.modules.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QuickJsWhiteListConfigTest {

    @Before
    public void setUp() {
        QuickJsWhiteListConfig.instance = null;
    }

    /**
     * A pushed white list names, per app, its arena key and whether it must run on QuickJS.
     */
    @Test
    public void pushedListGivesForcedAppsAndArenaKeys() {
        QuickJsWhiteListConfig.getInstance().parseConfig(
                "{\"app1\":{\"forceQuickJS\":true,\"arenaKey\":\"k1\"},\"app2\":{\"forceQuickJS\":false}}");

        assertEquals(Collections.singleton("app1"), QuickJsWhiteListConfig.getForceQuickJsIds());
        assertEquals(Collections.singletonMap("app1", "k1"), QuickJsWhiteListConfig.getArenaKeys());
    }

    /**
     * A list of the wrong shape keeps the arena keys of the last good one.
     */
    @Test
    public void malformedListKeepsTheLastArenaKeys() {
        QuickJsWhiteListConfig config = QuickJsWhiteListConfig.getInstance();
        config.parseConfig("{\"app1\":{\"arenaKey\":\"k1\"}}");
        config.parseConfig("{\"app2\":{\"arenaKey\":\"k2\"},\"app3\":\"no object\"}");

        assertEquals(Collections.singletonMap("app1", "k1"), QuickJsWhiteListConfig.getArenaKeys());
        assertTrue(QuickJsWhiteListConfig.getForceQuickJsIds().isEmpty());
    }
}
