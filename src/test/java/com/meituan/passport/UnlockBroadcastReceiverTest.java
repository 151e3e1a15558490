/*
 * Registers an UnlockBroadcastReceiver with the local broadcast manager for three KNB actions and
 * checks how it forwards each one to the target that KnbChannelRouter holds for that receiver. The
 * target appends a label to a shared list for each callback, so the list's size and order show
 * which callback ran. The test expects a plain EventTarget to take the set-user-info and
 * unlock-fail actions. The second-verify action reaches a target only when that target also
 * implements UnlockHandler.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.unlock.UnlockHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockBroadcastReceiverTest {

    @Test
    public void unlockBroadcastsReachTheWaitingTargetAndOnlyUnlockHandlersTakeTheSecondVerify() {
        Context context = RuntimeEnvironment.application;
        final List<String> calls = new ArrayList<>();
        // The receiver object is also the key under which KnbChannelRouter stores a target, so the
        // same instance goes to registerReceiver and to register.
        UnlockBroadcastReceiver receiver = new UnlockBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PassportConstants.KNB_SET_USER_INFO);
        filter.addAction(PassportConstants.KNB_SECOND_VERIFY);
        filter.addAction(PassportConstants.KNB_UNLOCK_FAIL);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(receiver, filter);

        // Without a target the broadcast is dropped.
        manager.sendBroadcastSync(new Intent(PassportConstants.KNB_UNLOCK_FAIL));
        // No target is registered yet, so the unlock-fail send must record nothing and must not
        // throw.
        assertEquals(0, calls.size());

        KnbChannelRouter.getInstance().register(receiver, new KnbChannelRouter.EventTarget() {
            @Override
            public void onReceive(Intent intent) {
                calls.add("receive");
            }

            @Override
            public void onCancel(Intent intent) {
                calls.add("cancel");
            }
        });
        // sendBroadcastSync delivers on the calling thread before it returns, which lets the
        // assertions below read calls at once without waiting.
        manager.sendBroadcastSync(new Intent(PassportConstants.KNB_SET_USER_INFO));
        manager.sendBroadcastSync(new Intent(PassportConstants.KNB_UNLOCK_FAIL));
        // A plain target does not take the second verification step.
        manager.sendBroadcastSync(new Intent(PassportConstants.KNB_SECOND_VERIFY));
        // There are two entries, not three: set-user-info gave "receive", unlock-fail gave
        // "cancel", and the second-verify send added nothing.
        assertEquals(2, calls.size());
        assertEquals("receive", calls.get(0));
        assertEquals("cancel", calls.get(1));

        // This target also implements UnlockHandler, so the next second-verify send is expected to
        // reach its onSecondVerify.
        KnbChannelRouter.getInstance().register(receiver, new UnlockTarget(calls));
        manager.sendBroadcastSync(new Intent(PassportConstants.KNB_SECOND_VERIFY));
        assertEquals(3, calls.size());
        assertEquals("second", calls.get(2));

        // Both registrations are undone so that neither the shared router instance nor the manager
        // keeps this receiver for later tests.
        manager.unregisterReceiver(receiver);
        KnbChannelRouter.getInstance().unregister(receiver);
    }

    /**
     * A target that records each of its three callbacks under its own label, in the list it was
     * given.
     */
    private static class UnlockTarget extends KnbChannelRouter.EventTarget implements UnlockHandler {
        private final List<String> calls;

        UnlockTarget(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void onReceive(Intent intent) {
            calls.add("receive");
        }

        @Override
        public void onCancel(Intent intent) {
            calls.add("cancel");
        }

        @Override
        public void onSecondVerify(Intent intent) {
            calls.add("second");
        }
    }
}
