/*
 * Exercises HornConfigManager on its own new instance rather than the shared one, so no cleanup is
 * needed. getConfig returns a default NeoHornConfig before any update. update parses JSON into the
 * config and notifies the registered callbacks, and unregister stops further notices. Scene
 * settings are read by scene name and key, and a missing scene or key answers false.
 */
package com.meituan.android.neohybrid.core.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The container's online switches: off by default, replaced by each config that arrives, and
 * handed to the listeners that wait for them.
 */
@RunWith(RobolectricTestRunner.class)
public class HornConfigManagerTest {

    @Test
    public void defaultsUntilAConfigArrivesThenNotifiesListeners() {
        HornConfigManager manager = new HornConfigManager();
        NeoHornConfig defaults = manager.getConfig(NeoHornConfig.class);
        assertNotNull(defaults);
        assertFalse(defaults.isEnablePreload());
        assertTrue(defaults.getRouteUrlSceneMap().isEmpty());

        final List<NeoHornConfig> received = new ArrayList<>();
        // The callback records each config it is handed, so the list size counts the
        // notifications.
        HornConfigManager.ConfigCallback<NeoHornConfig> callback = (clazz, config) -> received.add(config);
        manager.register(NeoHornConfig.class, callback);
        manager.update(NeoHornConfig.class, "{\"enable_preload\":true,"
                + "\"scene_config\":{\"pay\":{\"enable_safe_appear\":true}},"
                + "\"route_url_scene\":{\"https://page.example/a\":\"pay\"}}");
        NeoHornConfig config = manager.getConfig(NeoHornConfig.class);
        assertTrue(config.isEnablePreload());
        assertTrue(config.getBooleanSceneConfig("pay", "enable_safe_appear"));
        assertFalse(config.getBooleanSceneConfig("pay", "missing"));
        assertFalse(config.getBooleanSceneConfig("other", "enable_safe_appear"));
        assertEquals("pay", config.getRouteUrlSceneMap().get("https://page.example/a"));
        // One update so far, so exactly one notification.
        assertEquals(1, received.size());

        // Broken JSON keeps the last good config; an unregistered listener hears nothing more.
        manager.update(NeoHornConfig.class, "{broken");
        assertTrue(manager.getConfig(NeoHornConfig.class).isEnablePreload());
        manager.unregister(NeoHornConfig.class, callback);
        // This update is applied and sets enable_preload back to false, but the callback has been
        // removed, so it is not told.
        manager.update(NeoHornConfig.class, "{\"enable_preload\":false}");
        assertFalse(manager.getConfig(NeoHornConfig.class).isEnablePreload());
        // A count still of one also shows that the broken update sent no notice.
        assertEquals(1, received.size());
    }
}
