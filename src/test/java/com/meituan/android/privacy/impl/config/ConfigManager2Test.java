/*
 * Builds ConfigManager2 from three parts: a launch store already holding the remote items, local
 * settings, and a store to save into. One test saves what a launch looked up and reads it back
 * with a fresh store. The other checks how local items, excluded keys and remote items decide a
 * lookup.
 */
package com.meituan.android.privacy.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigManager2Test {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shared instance is cleared so getInstance builds a new store in each test.
        LaunchStore.instance = null;
    }

    /**
     * A launch store that already knows the given items, standing for the remote configuration.
     */
    private LaunchStore sourceWith(Map<String, ConfigItem> items) {
        LaunchStore source = new LaunchStore(app);
        source.launchConfigs = items;
        return source;
    }

    @Test
    public void theKeysALaunchAskedForAreReadBackByTheNextLaunch() throws Exception {
        Map<String, ConfigItem> remote = new HashMap<>();
        // Hash h1, a config object with enable true, and policy allow; the read-back below checks
        // all three.
        remote.put("Locate.once", new ConfigItem("h1", new JSONObject().put("enable", true), "allow"));
        LaunchStore store = LaunchStore.getInstance(app);
        ConfigManager2 config = new ConfigManager2(sourceWith(remote), app, new LocalConfig(), store);

        // A key present remotely is found and one missing remotely is null; both lookups count as
        // asked for by this launch.
        assertEquals("h1", config.getConfig("Locate.once", true).hash);
        assertNull(config.getConfig("Camera", true));
        // Writes what this launch looked up, found or not.
        config.saveLaunchState();

        LaunchStore next = new LaunchStore(app);
        // A new store reads the saved state on init, as the next launch would.
        next.init();
        ConfigItem saved = next.getConfig("Locate.once", false);
        assertEquals("h1", saved.hash);
        assertEquals("allow", saved.policy);
        assertEquals(true, saved.config.getBoolean("enable"));
        // A key asked for and found is registered, one asked for but missing is not registered,
        // and one never asked for is unknown.
        assertEquals(LaunchStore.RegStatus.REGISTERED, next.getConfigStatus("Locate.once"));
        assertEquals(LaunchStore.RegStatus.NOT_REGISTERED, next.getConfigStatus("Camera"));
        assertEquals(LaunchStore.RegStatus.UNKNOWN, next.getConfigStatus("Pasteboard"));
    }

    @Test
    public void localItemsWinAndExcludedKeysAreNeverLookedUp() {
        // The same remote item sits under three keys, so only the lookup rules tell the answers
        // apart.
        ConfigItem remoteItem = new ConfigItem("remote", null, null);
        Map<String, ConfigItem> remote = new HashMap<>();
        remote.put("Camera", remoteItem);
        remote.put("Microphone", remoteItem);
        remote.put("Pasteboard", remoteItem);
        ConfigItem localItem = new ConfigItem("local", null, null);
        Map<String, ConfigItem> local = new HashMap<>();
        local.put("Camera", localItem);
        // Local items, excluded keys, version "7" and an empty JSON object, in that order.
        LocalConfig settings = new LocalConfig(local, Collections.singleton("Microphone"), "7",
                new JSONObject());
        ConfigManager2 config = new ConfigManager2(sourceWith(remote), app, settings, new LaunchStore(app));

        // Camera is in both maps and the local item wins; Microphone is excluded and null though
        // the remote has it; Pasteboard comes from the remote.
        assertSame(localItem, config.getConfig("Camera", false));
        assertNull(config.getConfig("Microphone", false));
        assertSame(remoteItem, config.getConfig("Pasteboard", false));

        // Keys excluded after construction apply to the next lookup.
        config.addExcludedKeys(Collections.singleton("Pasteboard"));

        assertNull(config.getConfig("Pasteboard", false));
        // The version is the one given to the local settings.
        assertEquals("7", config.getVersion());
    }
}
