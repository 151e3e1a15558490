/*
 * Drives PreloadManager through three entry points under Robolectric. A preload that is waiting
 * for the update download shows up as a registered MTWebViewDownloadCompleteReceiver, and
 * downloadReceivers counts these. The tests check that such a receiver is registered when no
 * kernel package is set and removed after the download-complete broadcast. They also check that
 * none is registered when preloading is disabled. The last test checks that a listener added after
 * a finished preload gets the stored result at once.
 */
package com.meituan.mtwebkit.internal.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.mtwebkit.MTWebViewFactory;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.update.tasks.DownloadCompleteBroadCast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {

    /**
     * Only download-complete receivers are counted; any other receiver the application registered
     * is skipped, so the count is 0 or more whatever else is registered.
     */
    private static int downloadReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof MTWebViewDownloadCompleteReceiver) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void withoutAKernelPackageThePreloadWaitsForTheUpdatesDownloadBroadcast() throws Throwable {
        // No package path is set in this test, so the preload is expected to register exactly one
        // receiver and wait.
        PreloadManager.preloadWithDownloadReceiver(1);
        assertEquals(1, downloadReceivers());

        // Executing the broadcast task only queues the broadcast; idling the main looper delivers
        // it, after which the receiver is expected to have unregistered itself.
        new DownloadCompleteBroadCast().execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void aDisabledOpportunityNeitherPreloadsNorWaits() {
        // With the preload switch off, the same call is expected to neither preload nor register a
        // receiver.
        MTWebViewConfigManager.setBoolean(MTWebViewConfigManager.KEY_PRELOAD_ENABLED, false);
        PreloadManager.preloadWithDownloadReceiver(1);
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void aPreloadEndsWithItsResultAndLaterListenersGetItAtOnce() throws Exception {
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        MTWebViewConfigManager.setPackagePath(config.getProperty("android_resource_apk"));
        assertTrue(MTWebViewManager.isLocalPackageAvailable());

        // The preload runs against the resource APK and is expected to have closed its state by
        // the time the call returns.
        PreloadManager.preload(2);
        assertTrue(PreloadState.getInstance().isClosed());
        final int[] result = new int[1];
        // No looper idling happens between this call and the assertion, so the listener must be
        // called synchronously with the stored success result.
        PreloadManager.preloadForOpportunity(3, new PreloadListener() {
            @Override
            public void onPreloadResult(int i) {
                result[0] = i;
            }
        });
        assertEquals(MTWebViewFactory.PRELOAD_RESULT_SUCCESS, result[0]);
    }
}
