package com.meituan.android.common.statistics.dd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDManagerTest {

    @Test
    public void anUnreachableDeviceListStopsFurtherRequestsOnlyForTheChecksThatAsked() {
        Context context = RuntimeEnvironment.getApplication();
        Statistics.init(context);
        DDManager.requestDD = true;
        DDManager.requestImmediateDD = true;

        // Without a union id nothing is asked.
        DDManager.getInstance().handleNoNativeError(context, "");
        assertTrue(DDManager.requestImmediateDD);

        // The rebuild check is off by default, so only the immediate-report list is asked for; it
        // cannot be fetched, and it is not asked for again in this process.
        DDManager.getInstance().handleNoNativeError(context, "union-1");
        assertTrue(DDManager.requestDD);
        assertFalse(DDManager.requestImmediateDD);
        assertFalse(DDManager.getInstance().isImmediateReport());

        ConfigManager.getInstance(context).preferences.edit().putBoolean(ConfigManager.KEY_DB_RESET_3D, true).commit();
        DDManager.getInstance().handleNoNativeError(context, "union-1");
        assertFalse(DDManager.requestDD);
    }
}
