/*
 * Checks how exit records of the previous run, planted through the Robolectric ActivityManager
 * shadow, become cached ExitInfoEvent records. Each test plants one exit with lastRunEnded, calls
 * uploadExitInfo and reads the single cached record through lastEvent. The first test checks that
 * a low-memory kill carries no trace URL and that the current pid is stored afterward. The second
 * checks that an ANR gets an upload URL for its trace and is counted in the ANR monitor's storage
 * along with its description.
 */
package com.meituan.metrics.exitinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.laggy.anr.AnrMonitor;
import com.meituan.metrics.model.ExitInfoEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ExitInfoManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ContextProvider.init(context);
        // The record cache is a singleton shared across tests, so it is emptied here or
        // lastEvent's size check of 1 would count leftovers.
        MetricsCacheManager.getInstance().records.clear();
        // no earlier run recorded: the last exits of the app are looked at, whatever their pid
        CIPStorageCenter.instance(context, "metrics_exit_info", 2).setInteger("KEY_PID", 0);
    }

    /**
     * Plants one foreground exit for this package with pid 4321, a timestamp one second in the
     * past and description "test exit"; a trace stream is attached only when trace text is given.
     */
    private void lastRunEnded(int reason, String trace) {
        ShadowActivityManager.ApplicationExitInfoBuilder builder = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(context.getPackageName())
                .setPid(4321)
                .setReason(reason)
                .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                .setTimestamp(System.currentTimeMillis() - 1000)
                .setDescription("test exit");
        if (trace != null) {
            builder.setTraceInputStream(new ByteArrayInputStream(trace.getBytes()));
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow hands this record back to later exit-reason queries made on the activity
        // manager.
        shadowOf(am).addApplicationExitInfo(builder.build());
    }

    private ExitInfoEvent lastEvent() {
        // Exactly one record is expected per upload, and the cast fails if that record is not an
        // ExitInfoEvent.
        assertEquals(1, MetricsCacheManager.getInstance().records.size());
        return (ExitInfoEvent) MetricsCacheManager.getInstance().records.get(0);
    }

    @Test
    public void aForegroundRunKilledForMemoryIsCachedAsAnExitEventWithoutTrace() {
        lastRunEnded(ApplicationExitInfo.REASON_LOW_MEMORY, null);

        ExitInfoManager.getInstance().uploadExitInfo(context);

        ExitInfoEvent event = lastEvent();
        // The event's value carries the exit reason code, compared here as an int.
        assertEquals(ApplicationExitInfo.REASON_LOW_MEMORY, (int) event.getValue());
        assertNull(event.traceUrl);
        // After the upload the stored pid is this process's own, replacing the 0 written in setUp.
        assertEquals(android.os.Process.myPid(), CIPStorageCenter.instance(context, "metrics_exit_info", 2).getInteger("KEY_PID", 0));
    }

    @Test
    public void anAnrCarriesTheUploadUrlOfItsTraceAndIsCountedOnce() {
        lastRunEnded(ApplicationExitInfo.REASON_ANR, "\"main\" prio=5 tid=1 Blocked");

        ExitInfoManager.getInstance().uploadExitInfo(context);

        ExitInfoEvent event = lastEvent();
        // The URL itself is the assertion message, so a failing run shows what was built.
        assertTrue(event.traceUrl, event.traceUrl.contains("/simple-perf/exitTrace_") && event.traceUrl.endsWith(".txt"));
        CIPStorageCenter anr = CIPStorageCenter.instance(context, AnrMonitor.STORAGE_NAME, 2);
        // The ANR storage shows a count of 1 and keeps the description of the planted exit.
        assertEquals(1, anr.getInteger(AnrMonitor.KEY_COUNT, 0));
        assertEquals("test exit", anr.getString(AnrMonitor.KEY_LAST_DESCRIPTION, ""));
    }
}
