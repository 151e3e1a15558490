/*
 * Tests that LiveActivityManager, after fetching and showing a trip notification for an order,
 * posts nothing to the NotificationManager when run in Robolectric rather than on HarmonyOS.
 */
package com.meituan.android.qcsc.business.liveactivity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.meituan.android.singleton.ApplicationSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityManagerTest {

    @Test
    public void submittedOrder_offHarmonyOs_buildsButPostsNoLiveNotification() {
        Application context = RuntimeEnvironment.getApplication();
        // The application is registered with ApplicationSingleton before the manager is created.
        ApplicationSingleton.setApplication(context);
        LiveActivityManager manager = new LiveActivityManager();

        manager.fetchLiveActivity("order-1");
        manager.showNotification("Driver is coming", "2 min away", "order-1");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow counts posted notifications, and zero means nothing reached the notification
        // manager.
        assertEquals(0, Shadows.shadowOf(notificationManager).size());
    }
}
