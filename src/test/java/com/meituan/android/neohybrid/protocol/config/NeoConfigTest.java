package com.meituan.android.neohybrid.protocol.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A container reads its config from the query of its neo url; plugin configs come from the
 * "plugin_config" array and are built from the registered config class of each plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoConfigTest {

    private static Bundle extras(String pluginConfig) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://page.example/a.html");
        bundle.putString("neo_scene", "scene_a");
        bundle.putString("is_preload", "1");
        bundle.putString("is_rtl_locale", "false");
        bundle.putString("plugin_config", pluginConfig);
        return bundle;
    }

    @Test
    public void readsThePageAndItsPlugins() {
        NeoConfig config = new NeoConfig(extras("[{\"plugin_name\":\"ui\",\"transparent\":true},"
                + "{\"plugin_name\":\"loading\",\"loading_visible\":\"false\",\"loading_duration\":300},"
                + "{\"transparent\":true}]"));
        assertEquals("https://page.example/a.html", config.getUrl());
        assertEquals("scene_a", config.getScene());
        assertTrue(config.isPreload());
        assertFalse(config.isRTLLocale());
        // The entry without a plugin name is dropped.
        assertEquals(Arrays.asList("ui", "loading"), Arrays.asList(config.getPluginNames().toArray()));
        assertTrue(((UIConfig) config.getPluginConfig("ui")).isTransparent());
        LoadingConfig loading = (LoadingConfig) config.getPluginConfig("loading");
        assertFalse(loading.isLoadingVisible());
        assertEquals(300L, loading.getLoadingDuration());
        // The same instance is kept, so changes made by bridges stay with the container.
        assertTrue(config.getPluginConfig("ui") == config.getPluginConfig("ui"));
    }

    @Test
    public void laterEntriesReplaceEarlierOnesAndUnknownPluginsHaveNoConfig() {
        NeoConfig config = new NeoConfig(extras("[{\"plugin_name\":\"ui\",\"transparent\":true}]"));
        config.setPluginConfig("[{\"plugin_name\":\"ui\",\"transparent\":false},{\"plugin_name\":\"mystery\"}]");
        assertFalse(((UIConfig) config.getPluginConfig("ui")).isTransparent());
        assertTrue(config.getPluginNames().contains("mystery"));
        assertNull(config.getPluginConfig("mystery"));
        // Text that is not a JSON array adds nothing.
        config.setPluginConfig("not json");
        assertEquals(2, config.getPluginNames().size());
    }
}
