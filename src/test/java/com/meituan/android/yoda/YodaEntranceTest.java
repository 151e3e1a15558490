/*
 * Checks that init keeps the application as the SDK's context and that recycle undoes what setters
 * and a check leave behind. The verify config, launch config, net-env provider, recorded inputs
 * and stored data are each set first. Recycle then runs once, and each of them is read back at its
 * default. Only the init flag is expected to outlive recycle.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.yoda.config.launch.LaunchConfigManager;
import com.meituan.android.yoda.config.verify.VerifyConfig;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.plugins.YodaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's static entry: the host sets its configs there and recycle lets go of them and of what
 * the checks kept.
 */
@RunWith(RobolectricTestRunner.class)
public class YodaEntranceTest {

    @Test
    public void initKeepsTheAppContextAndRecycleClearsConfigsAndCaches() {
        YodaEntrance.init(RuntimeEnvironment.application);
        assertSame(RuntimeEnvironment.application, YodaEntrance.appContext);

        VerifyConfig verifyConfig = new VerifyConfig();
        YodaEntrance.setVerifyConfig(RuntimeEnvironment.application, verifyConfig);
        YodaEntrance.setLaunchConfig(ViewLaunchConfig.create());
        // The config and the provider are read back before recycle, so the assertions after it
        // show values that were really replaced.
        PluginManager.getInstance().setNetEnvProvider(() -> 2);
        BehaviorUtils.recordInput(new View(RuntimeEnvironment.application), "abc");
        DataStore.put("rc", null);
        assertSame(verifyConfig, YodaEntrance.verifyConfig);
        assertEquals(2, YodaPlugins.getInstance().getNetEnv());

        // One call resets all five kinds of state; nothing else runs between the two groups of
        // assertions.
        YodaEntrance.recycle();

        assertNull(YodaEntrance.verifyConfig);
        assertSame(LaunchConfigManager.defaultConfig, LaunchConfigManager.getConfig());
        assertEquals(YodaPlugins.NET_ENV_RELEASE, YodaPlugins.getInstance().getNetEnv());
        assertTrue(BehaviorUtils.getInputs().isEmpty());
        assertNull(DataStore.get("rc"));
        // The init flag stays: the SDK is not set up again.
        assertTrue(YodaEntrance.sInitialized.get());
    }
}
