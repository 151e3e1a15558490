/*
 * Checks how SnackBarReceiver handles a local broadcast sent twice. On a live activity it takes
 * the first message and stops receiving, so only one call is counted. On a finishing activity it
 * receives both. CountingReceiver counts each call before handing the intent to the real receiver.
 */
package com.sankuai.meituan.android.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnackBarReceiverTest {

    private static final String ACTION = "com.sankuai.meituan.snackbar";

    static class CountingReceiver extends SnackBarReceiver {
        int received;

        CountingReceiver(Activity activity) {
            super(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is taken before super, so a delivered intent is counted even if the
            // receiver then ignores it.
            received++;
            super.onReceive(context, intent);
        }
    }

    private static int deliverTwice(Activity activity) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        CountingReceiver receiver = new CountingReceiver(activity);
        manager.registerReceiver(receiver, new IntentFilter(ACTION));
        Intent intent = new Intent(ACTION).putExtra("message", "Order paid").putExtra("showBottom", true);
        // sendBroadcastSync delivers on the calling thread before it returns, so the count is
        // final once deliverTwice returns.
        manager.sendBroadcastSync(intent);
        manager.sendBroadcastSync(intent);
        return receiver.received;
    }

    @Test
    public void aMessageIsShownOnceAndTheReceiverLetsGoButAFinishingPageKeepsIt() {
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, deliverTwice(shown));

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // After finish the activity is finishing, and the receiver is expected to stay registered,
        // so both sends arrive.
        assertEquals(2, deliverTwice(finishing));
    }
}
