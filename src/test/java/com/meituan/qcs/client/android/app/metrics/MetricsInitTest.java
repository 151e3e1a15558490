package com.meituan.qcs.client.android.app.metrics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.appstatus.FragmentLifecycleListener;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetricsInitTest {

    @After
    public void reset() {
        CrashReporter.instance = null;
        FragmentLifecycleListener.listenerRef = null;
        MetricsInit.fragmentRecords.clear();
    }

    @Test
    public void theStartedAppReportsCrashesWithItsIdsAndTheLastFragments() throws Exception {
        CrashReporter.instance = null;
        MetricsInit.fragmentRecords.clear();
        // The process name is read again (an earlier test may have left another one kept).
        ProcessUtils.currentProcessName = null;
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").commitNow();
        shadowOf(getMainLooper()).idle();

        assertEquals(MetricsInit.appIdProd, CrashReporter.getInstance().getConfig().getAppToken());
        JSONObject crashInfo = new JSONObject(CrashReporter.getCrashOption());
        assertTrue(crashInfo.getBoolean("hasApplicationInit"));
        assertEquals(app.getPackageName(), crashInfo.getString("process"));
        assertTrue(crashInfo.getString("last_fragments"), crashInfo.getString("last_fragments")
                .contains(Fragment.class.getName() + " onResume"));
    }
}
