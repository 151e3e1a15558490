/*
 * Stores a config that sets only the daily reporter section, then reads it through
 * MonitorConfigHolder and expects the absent section to fall back to defaults.
 */
package com.meituan.qcs.diggers.stat.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.qcs.diggers.AppContextHolder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The monitor config comes from the stored config, its missing sections from the defaults. */
@RunWith(RobolectricTestRunner.class)
public class MonitorConfigHolderTest {

    @Test
    public void storedConfigIsReadAndMissingSectionsAreDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        // commit writes the change before returning, so the stored JSON is in place when getConfig
        // runs.
        app.getSharedPreferences("diggers_monitor_config", Context.MODE_PRIVATE).edit()
                .putString("config", "{\"monitorConfig\":{\"dailyReporterConfig\":{\"enable\":false,\"interval\":5000}}}")
                .commit();

        MonitorConfig config = MonitorConfigHolder.getConfig();

        assertFalse(config.dailyReporterConfig.enable);
        assertEquals(5000L, config.dailyReporterConfig.interval);
        // The log file info section is absent from the stored JSON, so it is expected to be
        // enabled with the default interval of six hours, 21600000 ms.
        assertTrue(config.logFileInfoReporterConfig.enable);
        assertEquals(TimeUnit.HOURS.toMillis(6), config.logFileInfoReporterConfig.interval);
    }
}
