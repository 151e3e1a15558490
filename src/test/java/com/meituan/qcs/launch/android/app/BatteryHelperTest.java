package com.meituan.qcs.launch.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.battery.core.BatteryExceptionMonitorInstance;
import com.sankuai.battery.core.BatteryMonitor;
import com.sankuai.battery.core.SupportTypes.SupportMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryHelperTest {

    /** As in a fresh process: other tests in this JVM may have started the monitors already. */
    @Before
    public void freshProcess() {
        BatteryMonitor.getInstance().initialized = false;
    }

    @After
    public void leaveTestMode() {
        QcscUtils.setTestMode(false);
        BatteryMonitor.getInstance().initialized = false;
    }

    /** A release build without the remote switch keeps the monitors off. */
    @Test
    public void withoutDebugOrSwitchTheMonitorStaysOff() {
        assertFalse(BatteryHelper.enable());
    }

    /** A test-flight build starts the battery monitors with the app, on the host's choices. */
    @Test
    public void theAppStartsTheMonitorsInADebugBuild() {
        QcscUtils.setTestMode(true);
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();

        assertTrue(BatteryMonitor.getInstance().initialized);
        assertTrue(BatteryMonitor.listener.isMonitorEnabled());
        BatteryExceptionMonitorInstance monitor = BatteryExceptionMonitorInstance.getInstance();
        assertEquals(SupportMode.SupportBgAndFgType, monitor.cpuType);
        assertEquals(SupportMode.SupportBgAndFgType, monitor.hardWareType);
        assertEquals(SupportMode.SupportFgType, monitor.powerDownType);
        assertFalse(monitor.livePushEnabled);
    }
}
