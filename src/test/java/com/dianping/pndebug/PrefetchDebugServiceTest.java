package com.dianping.pndebug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrefetchDebugServiceTest {

    private void setForeground(int processState) throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState").setInt(info, processState);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    private boolean waitForProbe(PrefetchDebugService service, boolean showing) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (service.probe != null && service.probe.isShowing() == showing) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void theProbeShowsOnlyWhileTheAppIsOnTopAndGoesWithTheService() throws Exception {
        setForeground(2);
        ServiceController<PrefetchDebugService> controller = Robolectric.buildService(PrefetchDebugService.class).create().startCommand(0, 1);
        PrefetchDebugService service = controller.get();
        assertTrue(waitForProbe(service, true));

        setForeground(12);
        assertTrue(waitForProbe(service, false));

        controller.destroy();
        assertFalse(service.probe.isShowing());
        assertTrue(service.scheduledTask == null);
    }

    @Test
    public void aShowQueuedBeforeTheServiceEndsLeavesNoOverlay() throws Exception {
        setForeground(2);
        ServiceController<PrefetchDebugService> controller = Robolectric.buildService(PrefetchDebugService.class).create();
        PrefetchDebugService service = controller.get();
        // Started directly, as the controller's startCommand idles the main thread afterwards and
        // could run the first tick's show. The show is posted; the service ends before it runs.
        service.onStartCommand(null, 0, 1);
        for (int i = 0; i < 40 && !service.handler.hasMessages(0); i++) {
            Thread.sleep(50);
        }
        // The wait must end on a post, not on the time limit, and the tick must see the app on
        // top, so its first post is the show and not only the update.
        assertTrue(service.handler.hasMessages(0));
        Method isForeground = PrefetchDebugService.class.getDeclaredMethod("isForeground");
        isForeground.setAccessible(true);
        assertTrue((Boolean) isForeground.invoke(service));
        assertFalse(service.probe.isShowing());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.probe.isShowing());
    }
}
