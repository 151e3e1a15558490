package com.meituan.qcs.client.android.app.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coloros.mcssdk.e.a_2;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.PushResultSender;
import com.dianping.base.push.pushservice.oppo.OPPOPushService;
import com.meituan.qcs.c.android.ui.about.AboutActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.app.push.inner.InnerPushFragment;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.client.android.app.push.inner.InnerPushShowHolder;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private MApplication app;
    private OPPOPushService service;

    @Before
    public void setUp() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // The banner manager is a process singleton; a banner left from another test would hold
        // the queue.
        InnerPushManager.InstanceHolder.instance = new InnerPushManager();
        PushResultSender.instance = new PushResultSender(app) {
            @Override
            public void send(String receipt) {
            }
        };
        service = Robolectric.buildService(OPPOPushService.class).create().get();
    }

    @After
    public void tearDown() {
        PushResultSender.instance = null;
        PushMessageStore.instance = null;
        PushMessageReceiver.dispatcher = null;
    }

    private String passThrough(String id, int dataType, String data) throws Exception {
        JSONObject extra = new JSONObject().put("msgid", id)
                .put("message", new JSONObject().put("dataType", dataType).put("data", new JSONObject(data)).toString());
        return new JSONObject().put("pushmsgid", id).put("passthrough", 1).put("title", "Coupon")
                .put("content", "A ride coupon for you").put("url", "rideapp://ride.example/cab/activity")
                .put("extra", extra).toString();
    }

    @Test
    public void anActivityMessageFromThePushServiceShowsABanner() throws Exception {
        AboutActivity top = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();

        service.a(app, new a_2(passThrough("p1", 4, "{\"reservedValue\":2,\"messageId\":\"m4\"}")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Fragment banner = top.getFragmentManager().findFragmentByTag(InnerPushShowHolder.FRAGMENT_TAG);
        assertTrue(banner instanceof InnerPushFragment);
        assertEquals("m4", ((InnerPushFragment) banner).message.messageId);
    }

    @Test
    public void aTypeNoHandlerKnowsBecomesANotification() throws Exception {
        service.a(app, new a_2(passThrough("p2", 42, "{\"messageId\":\"m42\"}")));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Coupon", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void aPushWhoseInnerMessageIsNotJsonStillBecomesANotification() throws Exception {
        String raw = new JSONObject().put("pushmsgid", "p3").put("passthrough", 1).put("title", "Coupon")
                .put("content", "A ride coupon for you")
                .put("extra", new JSONObject().put("msgid", "p3").put("message", "{\"dataType\":4,")).toString();
        service.a(app, new a_2(raw));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Coupon", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
