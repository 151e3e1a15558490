/*
 * Tests the live notifier's factory, and what happens when a notification is handed to it, using a
 * fixed environment subclass. The factory is expected to return null when either the context or
 * the environment is null. A notification handed to a created notifier is expected to post nothing
 * on the emulated device, which is checked by the notification manager shadow holding no
 * notifications.
 */
package com.meituan.android.livenotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LiveNotifierTest {

    /**
     * Supplies constant values for the four environment getters it overrides: channel id, token
     * address, app name and business name.
     */
    static class Env extends NotificationEnvironment {
        @Override
        public String getChannelId() {
            return "live";
        }

        @Override
        public String getTokenUrl() {
            return "https://token.example/";
        }

        @Override
        public String getAppName() {
            return "app";
        }

        @Override
        public String getBusinessName() {
            return "ride";
        }
    }

    @Test
    public void create_needsContextAndEnvironment() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(LiveNotifier.create(null, new Env()));
        assertNull(LiveNotifier.create(context, null));
        assertNotNull(LiveNotifier.create(context, new Env()));
    }

    @Test
    public void createLiveNotification_postsNothingOffHarmonyOs() {
        Context context = RuntimeEnvironment.getApplication();
        LiveNotifier notifier = LiveNotifier.create(context, new Env());
        // A small icon is set because Android treats a notification without one as invalid, so an
        // empty manager afterwards reflects the notifier's own choice not to post.
        Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_info).build();

        notifier.createLiveNotification(notification);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(manager).size());
    }
}
