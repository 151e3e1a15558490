/*
 * Tests UpdateModeHelper's low-frequency and storage-check modes. The test sets the static
 * CIPSStrategy.lowFreqStorageCache directly to decide whether the device counts as low-frequency
 * and low-storage. setUp hands the application to ContextSingleton and Reporter. tearDown clears
 * the cache and the preload result, because both are static and would otherwise carry over into
 * the next test.
 */
package com.meituan.mtwebkit.internal.update.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.Reporter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.mtwebkit.MTWebViewFactory;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateModeHelperTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        Reporter.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CIPSStrategy.lowFreqStorageCache = null;
        MTWebViewManager.setPreloadResult(0);
    }

    @Test
    public void onALowFreqLowStorageDeviceTheModesSendNoKernelVersionUntilAnUpdateIsAllowed() {
        // true makes the device low-frequency and low-storage, so both enable calls take effect
        // and putKernelVersion is expected to put 0 under "kernelVersion".
        CIPSStrategy.lowFreqStorageCache = true;
        UpdateModeHelper.enableLowFreqUpdate();
        UpdateModeHelper.enableStorageCheck();
        Map<String, Object> params = UpdateModeHelper.putKernelVersion(new HashMap<String, Object>(), false);
        assertEquals(0, params.get("kernelVersion"));

        // No kernel folder on the device: nothing blocks, both flags are reset.
        UpdateModeHelper.checkAndApplyUpdate();
        // After checkAndApplyUpdate both flags are expected off, and putKernelVersion then adds
        // nothing, leaving the map empty.
        assertFalse(MTWebViewConfigManager.isLowFreqUpdateEnabled());
        assertFalse(MTWebViewConfigManager.isStorageCheckEnabled());
        assertTrue(UpdateModeHelper.putKernelVersion(new HashMap<String, Object>(), false).isEmpty());
    }

    @Test
    public void aLoadedKernelBlocksTheUpdateUnlessItsFileIsAnEntryOfTheMode() throws Exception {
        // With the cache false, enableStorageCheck is expected to leave the storage check off, as
        // the next assertion checks.
        CIPSStrategy.lowFreqStorageCache = false;
        UpdateModeHelper.enableStorageCheck();
        assertFalse(MTWebViewConfigManager.isStorageCheckEnabled());

        // A kernel folder for the current arch under the package root, holding SELF_FILE_NAME,
        // plus a successful preload result, stands for a loaded kernel, which is expected to block
        // the update.
        File dir = new File(MTWebViewManager.getPackageRoot(), MTWebViewManager.currentArch());
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, UpdateModeHelper.SELF_FILE_NAME).createNewFile());
        MTWebViewManager.setPreloadResult(MTWebViewFactory.PRELOAD_RESULT_SUCCESS);
        assertFalse(UpdateModeHelper.isUpdateAllowed(true));

        // Once the storage check is on and SELF_FILE_NAME is set as the entry for all modes, the
        // loaded kernel's file no longer blocks the update for true, but does for false.
        MTWebViewConfigManager.setStorageCheckEnabled(true);
        UpdateModeHelper.setEntryForAll(UpdateModeHelper.SELF_FILE_NAME);
        assertTrue(UpdateModeHelper.isUpdateAllowed(true));
        assertFalse(UpdateModeHelper.isUpdateAllowed(false));
    }
}
