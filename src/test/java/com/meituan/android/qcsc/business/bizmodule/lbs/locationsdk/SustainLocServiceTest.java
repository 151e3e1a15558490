package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SustainLocServiceTest {

    /** The app's own service only adds the channel, icon and launch intent. */
    public static class AppLocService extends SustainLocService {
        @Override
        public String getChannelId() {
            return "test";
        }

        @Override
        public int getSmallIconRes() {
            return android.R.drawable.ic_menu_mylocation;
        }

        @Override
        public Intent getLaunchIntent() {
            return new Intent();
        }
    }

    @Test
    public void launchStartsTheServiceAndBindingGivesItBack() {
        Application app = RuntimeEnvironment.getApplication();
        SustainLocService.launchService(app, AppLocService.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLocService.class.getName(), started.getComponent().getClassName());

        ServiceController<AppLocService> controller = Robolectric.buildService(AppLocService.class).create();
        AppLocService service = controller.get();
        assertEquals(android.app.Service.START_STICKY, service.onStartCommand(null, 0, 1));
        IBinder binder = service.onBind(new Intent());
        assertSame(service, ((SustainLocService.LocalBinder) binder).getService());

        SustainLocService.terminateService(app, AppLocService.class);
        assertEquals(AppLocService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void detachUnbindsOnlyWhileConnected() {
        Application app = RuntimeEnvironment.getApplication();
        SustainLocService.setConnected(false);
        SustainLocService.detachService(app);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        SustainLocService.attachService(app, AppLocService.class);
        SustainLocService.setConnected(true);
        SustainLocService.detachService(app);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(SustainLocService.connected);
    }

    @Test
    public void detachUnbindsABindingThatHasNotConnectedYet() {
        Application app = RuntimeEnvironment.getApplication();
        SustainLocService.setConnected(false);
        SustainLocService.attachService(app, AppLocService.class);
        SustainLocService.detachService(app);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
