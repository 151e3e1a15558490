/*
 * Checks ChangeCityDialogRatify as one link of a ratify chain. A Recorder placed after it keeps
 * the data of each item passed on, so the tests can see whether the chain went on at once or
 * waited. Without data, the item passes straight through. With data, the dialog shows and the
 * chain waits until the NEXT_ACTION local broadcast arrives. After that, the limit of one dialog
 * is used up.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.ratifychain.Ratify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityDialogRatifyTest {

    /**
     * The last link of the test chain: it keeps each item's data in arrival order and passes
     * nothing further.
     */
    static class Recorder implements Ratify {
        final List<Object> dealt = new ArrayList<>();

        @Override
        public void deal(RatifyItem chainItem) {
            dealt.add(chainItem.getData());
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void withoutDataTheChainGoesOnAtOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeCityDialogRatify ratify = new ChangeCityDialogRatify(activity);
        Recorder next = new Recorder();
        List<Ratify> chain = Arrays.asList(ratify, next);

        // Index 0 points at the ratify under test within the chain. Null data is the case that
        // must not show the dialog.
        ratify.deal(new Ratify.RatifyItem(chain, 0, null));

        // With nothing to show, the dialog control is expected to be marked dealt, with a count
        // limit of -1.
        assertTrue(ratify.dialogControl.dealt);
        assertEquals(-1, ratify.dialogControl.countLimit);
        assertEquals(1, next.dealt.size());
        ratify.onDestroy();
    }

    @Test
    public void withDataTheDialogShowsOnceAndTheNextBroadcastGoesOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeCityDialogRatify ratify = new ChangeCityDialogRatify(activity);
        // Puts a plain Dialog in place of the ratify's dialog, so the test can read its showing
        // state.
        ratify.dialog = new Dialog(activity);
        Recorder next = new Recorder();
        List<Ratify> chain = Arrays.asList(ratify, next);

        ratify.deal(new Ratify.RatifyItem(chain, 0, "city"));
        assertTrue(ratify.dialog.isShowing());
        // While the dialog shows, the item is held and the next link has seen nothing.
        assertEquals(0, next.dealt.size());

        // This broadcast releases the waiting item. The main looper must run for the local
        // broadcast to be delivered.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ChangeCityDialogRatify.NEXT_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList((Object) "city"), next.dealt);

        // the limit of one is used up: a second item skips the dialog and goes on
        ratify.dialog.dismiss();
        ratify.deal(new Ratify.RatifyItem(chain, 0, "again"));
        assertFalse(ratify.dialog.isShowing());
        assertEquals(2, next.dealt.size());

        // Both tests end with onDestroy, so the ratify can let go of what it took on while
        // dealing.
        ratify.onDestroy();
    }
}
