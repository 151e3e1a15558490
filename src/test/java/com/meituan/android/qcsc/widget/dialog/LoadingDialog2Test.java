/*
 * Robolectric test that the static LoadingDialog2.showLoading factory returns a dialog that is
 * already showing, with the given text in its message view. It also checks that a later setMessage
 * overwrites that text on the same dialog.
 */
package com.meituan.android.qcsc.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialog2Test {

    @Test
    public void showLoadingShowsTheMessageAndAMessageSetLaterReplacesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoadingDialog2 dialog = LoadingDialog2.showLoading(activity, "Calling a car");

        assertTrue(dialog.isShowing());
        assertEquals("Calling a car", dialog.messageView.getText().toString());
        dialog.setMessage("Still looking");
        assertEquals("Still looking", dialog.messageView.getText().toString());
    }
}
