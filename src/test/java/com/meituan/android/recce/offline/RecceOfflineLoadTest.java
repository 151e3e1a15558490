package com.meituan.android.recce.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meituan.android.recce.RecceTestPages;
import com.meituan.met.mercury.load.core.DDResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * How a page finds its bundle (RecceContext loads it through RecceOfflineManager3.loadOffline with
 * the page's bundle_info): a preset bundle of a wanted version answers, and with none on the
 * device and no download service the load fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceOfflineLoadTest {

    private static class Result implements OfflineCallback3 {
        String path;
        String version;
        ResourceOrigin.ConfigEntry entry;
        String error;

        @Override
        public void onLoaded(String resultPath, String version, ResourceOrigin.ConfigEntry entry) {
            this.path = resultPath;
            this.version = version;
            this.entry = entry;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }

        boolean done() {
            return path != null || error != null;
        }
    }

    private static void await(Result result) throws InterruptedException {
        for (int i = 0; i < 100 && !result.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetBundleOfAWantedVersionAnswers() throws Exception {
        RecceTestPages.initRecce();
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(OfflineEntry.getPresetDir(context, "recce_test_biz"), "1.2.0");
        dir.mkdirs();
        File bundle = new File(dir, "main.bundle");
        FileOutputStream out = new FileOutputStream(bundle);
        out.write(new byte[] {1, 2, 3});
        out.close();

        Result result = new Result();
        RecceOfflineManager3.loadOffline(context, "recce_test_biz", "{\"version\":\"2.0.0,1.2.0\"}", result);
        await(result);

        assertNull(result.error);
        assertEquals(bundle.getAbsolutePath(), result.path);
        assertEquals("1.2.0", result.version);
        assertEquals(ResourceOrigin.ConfigEntry.PRESET, result.entry);
    }

    @Test
    public void noBundleOnTheDeviceAndNoServiceFails() throws Exception {
        RecceTestPages.initRecce();
        Context context = RuntimeEnvironment.getApplication();

        Result result = new Result();
        RecceOfflineManager3.loadOffline(context, "recce_missing_biz", "{\"version\":\"3.0.0\"}", result);
        await(result);

        assertNull(result.path);
        assertNotNull(result.error);
    }

    @Test
    public void presetListWithoutAWantedVersionFails() {
        com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(RecceOfflineLoader.BUSINESS_NAME)
                .addLocal(new DDResource("recce_preset_biz", "1.0.0", "/preset/main.bundle", null));

        Result result = new Result();
        RecceOfflineLoader.fetchPresetFile(RuntimeEnvironment.getApplication(), "recce_preset_biz",
                Collections.singletonList("2.0.0"), result);

        assertNull(result.path);
        assertNotNull(result.error);
    }

    @Test
    public void latestFetchWithoutThisBusinessFails() {
        com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(RecceOfflineManager.BUSINESS_NAME)
                .addLocal(new DDResource("recce_other_biz", "1.0.0", "/other/main.bundle", null));

        Boolean[] success = new Boolean[1];
        RecceOfflineManager.fetchLatestResource(RuntimeEnvironment.getApplication(), "recce_latest_biz",
                "1.0.0", isSuccess -> success[0] = isSuccess);

        assertEquals(Boolean.FALSE, success[0]);
    }

    @Test
    public void bundleNeedingTheOfflinePluginsVersionIsCompatible() {
        RecceOfflinePluginVersionInfo range = new RecceOfflinePluginVersionInfo();
        range.setMinPluginVersion("1.0.0");
        range.setMaxPluginVersion("1.0.0");
        HashMap<String, RecceOfflinePluginVersionInfo> plugins = new HashMap<>();
        plugins.put("RecceOfflinePlugin", range);
        RecceOfflineInfo info = new RecceOfflineInfo();
        info.setPluginInfo(plugins);

        assertTrue(info.pluginVersionCompatible());
    }
}
