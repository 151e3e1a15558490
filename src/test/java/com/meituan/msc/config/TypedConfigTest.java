package com.meituan.msc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypedConfigTest {

    public static class Config {
        public int rate = 5;
        public String name = "default";
    }

    /**
     * A remote change replaces the whole config: a field it leaves out is back at its default, and
     * text that can't be read gives the default config rather than none.
     */
    @Test
    public void remoteChangeReplacesWholeConfig() {
        TypedConfig<Config> holder = new TypedConfig<>("msc_typed_config_test", Config.class);
        holder.onRemoteConfigChanged("{\"rate\":9,\"name\":\"a\"}");
        holder.onRemoteConfigChanged("{\"rate\":7}");
        assertEquals(7, holder.getConfig().rate);
        assertEquals("default", holder.getConfig().name);

        holder.onRemoteConfigChanged("not json");
        assertNotNull(holder.getConfig());
        assertEquals(5, holder.getConfig().rate);
    }
}
