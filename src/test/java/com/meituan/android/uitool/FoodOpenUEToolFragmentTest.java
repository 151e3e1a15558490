/*
 * The launch helper starts a FragmentActivity with the given URI and adds the fragment through
 * commitNow, so its effects are visible as soon as the helper returns. The test walks three
 * launches in order: the first opens the tool and finishes, an immediate relaunch only finishes,
 * and a relaunch after lastCloseTime is zeroed shows a ConfirmDialog. UEToolController holds
 * static state, so tearDown closes it.
 */
package com.meituan.android.uitool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.uitool.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tool's launcher screen: a launch opens the tool (with the density flag of its URI) and
 * closes; a later launch while the tool is open asks before closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodOpenUEToolFragmentTest {

    @After
    public void tearDown() {
        UEToolController.close();
    }

    private FragmentActivity launch(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).create().start().resume().get();
        // commitNow runs the fragment's lifecycle immediately instead of waiting for a later
        // frame.
        activity.getSupportFragmentManager().beginTransaction().add(FoodOpenUEToolFragment.newInstance(), "uetool").commitNow();
        return activity;
    }

    @Test
    public void launchOpensTheToolAndAsksBeforeClosingIt() {
        FragmentActivity first = launch("imeituan://www.meituan.com/uetool?density=TRUE");
        assertTrue(UEToolController.isOpen());
        // The query value TRUE, in upper case, still enables density.
        assertTrue(UEToolController.isDensityEnabled());
        assertTrue(first.isFinishing());

        // A launch within a second of opening just finishes.
        FragmentActivity quick = launch("imeituan://www.meituan.com/uetool");
        assertTrue(quick.isFinishing());
        assertTrue(UEToolController.isOpen());

        // Zeroing the static lastCloseTime makes the next launch count as late, so it shows the
        // dialog instead of finishing at once.
        FoodOpenUEToolFragment.lastCloseTime = 0;
        FragmentActivity second = launch("imeituan://www.meituan.com/uetool");
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The launcher stays open while the dialog waits for an answer.
        assertFalse(second.isFinishing());
        assertTrue(dialog.positiveButton.getVisibility() == View.VISIBLE);
        dialog.positiveButton.performClick();
        assertFalse(UEToolController.isOpen());
        assertFalse(dialog.isShowing());
        // Confirming closes the tool, dismisses the dialog and finishes the launcher, all within
        // the click.
        assertTrue(second.isFinishing());
    }
}
