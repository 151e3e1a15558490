/*
 * Follows the bind-mobile broadcast path. BindMobileReceiverManager registers a
 * UserIdBindMobileBroadcastReceiver for the local broadcast action, and KnbChannelRouter maps that
 * receiver to the EventTarget that gets each intent. The test shows the order that matters: a
 * broadcast sent before a target is registered is lost, and one sent after reaches onReceive. A
 * different action is ignored, and unregister clears both the manager's receiver and the router's
 * entry.
 */
package com.meituan.passport.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.KnbChannelRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserIdBindMobileBroadcastReceiverTest {

    private static final String ACTION = "KNB.Channel.Account.RecommendLogin.BindMobile";

    @Test
    public void bindMobileBroadcastReachesTheWaitingTargetUntilUnregistered() {
        // sendBroadcastSync delivers on this thread, so each assert sees the effect at once.
        Context context = RuntimeEnvironment.application;
        final List<String> received = new ArrayList<>();
        BindMobileReceiverManager manager = BindMobileReceiverManager.getInstance();
        manager.register(context);
        // The receiver taken from the manager is the key the router uses to find a target.
        UserIdBindMobileBroadcastReceiver receiver = manager.getReceiver();
        // The receiver is known to the router before the screen attaches its target: until then
        // the broadcast is dropped.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION).putExtra("data", "early"));
        assertEquals(0, received.size());

        KnbChannelRouter.getInstance().register(receiver, new KnbChannelRouter.EventTarget() {
            @Override
            public void onReceive(Intent intent) {
                received.add(intent.getStringExtra("data"));
            }

            @Override
            public void onCancel(Intent intent) {
            }
        });
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION).putExtra("data", "{\"mobile\":\"1\"}"));
        // Another channel action is sent to show that the receiver filters by action; only one
        // delivery is counted.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("KNB.Channel.Other").putExtra("data", "other"));
        assertEquals(1, received.size());
        assertEquals("{\"mobile\":\"1\"}", received.get(0));

        manager.unregister(context);
        assertNull(manager.getReceiver());
        // After unregister the router has no target left for the old receiver, so the late
        // broadcast below is not counted.
        assertNull(KnbChannelRouter.getInstance().findTarget(receiver));
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION).putExtra("data", "late"));
        assertEquals(1, received.size());
    }
}
