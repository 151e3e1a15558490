/*
 * Passes four messages to OPPOPushService one after another and checks that a message id is shown
 * only once, while every arrival gets a receipt. setUp swaps in a receipt sender that records each
 * receipt's code. tearDown clears both the sender and the message store, which are static
 * singletons.
 */
package com.dianping.base.push.pushservice.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.coloros.mcssdk.e.a_2;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.PushResultSender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OPPOPushServiceTest {

    private final List<Integer> receiptCodes = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Each receipt is parsed as JSON and only its code is kept; a receipt that is not JSON
        // fails the test.
        PushResultSender.instance = new PushResultSender(app) {
            @Override
            public void send(String receipt) {
                try {
                    receiptCodes.add(new JSONObject(receipt).getInt("code"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    @After
    public void tearDown() {
        PushResultSender.instance = null;
        PushMessageStore.instance = null;
    }

    @Test
    public void aMessageIsShownOnceAndEveryArrivalGetsAReceipt() {
        Application app = RuntimeEnvironment.getApplication();
        OPPOPushService service = Robolectric.buildService(OPPOPushService.class).create().get();
        // Carries an id, a group, a title and content.
        String message = "{\"pushmsgid\":\"m1\",\"groupid\":\"g\",\"title\":\"Your car\",\"content\":\"arrived\"}";

        service.a(app, new a_2(message));
        // The same id arrives a second time, followed by a message with an expired field and then
        // text that is not JSON.
        service.a(app, new a_2(message));
        service.a(app, new a_2("{\"pushmsgid\":\"m2\",\"expired\":1000}"));
        service.a(app, new a_2("not json"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first arrival posts a notification, and its id is kept in the store.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(PushMessageStore.getInstance(app).contains("m1"));
        // All four arrivals produce a receipt. The first three carry different codes, and the
        // fourth code is not checked.
        assertEquals(4, receiptCodes.size());
        assertEquals(101, (int) receiptCodes.get(0));
        assertEquals(102, (int) receiptCodes.get(1));
        assertEquals(103, (int) receiptCodes.get(2));
    }
}
