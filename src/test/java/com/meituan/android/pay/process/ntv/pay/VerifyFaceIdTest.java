/*
 * Drives VerifyFaceId under Robolectric against a plain set-up Activity, collecting every result
 * it passes to its callback into a list so both the number and the value of the reported results
 * can be checked. One test starts and then cancels an authentication on the emulated device. The
 * other shows the dialog by hand and feeds a failure and then an error into inner
 * FaceAuthenticationCallback instances.
 */
package com.meituan.android.pay.process.ntv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The face-id verify of the native pay: a device without MagicOS's face recognition can't verify a
 * face, so the verify fails at once; a failed or broken attempt closes its dialog and fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFaceIdTest {

    @Test
    public void aDeviceWithoutFaceRecognitionFailsAtOnceWithoutTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyFaceId verify = new VerifyFaceId(activity);
        List<Integer> results = new ArrayList<>();

        // Calling doCancel right after doAuthenticate checks that cancelling adds no second
        // result: the list must hold exactly one VERIFY_FAIL, and cancellationSignal must still be
        // null afterwards.
        verify.doAuthenticate(results::add);
        verify.doCancel();

        assertEquals(1, results.size());
        assertEquals(VerifyFaceId.VERIFY_FAIL, (int) results.get(0));
        assertFalse(verify.faceIdVerifyDialog.isShowing());
        assertNull(verify.cancellationSignal);
    }

    @Test
    public void anAttemptThatFailsOrBreaksClosesTheDialogAndFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyFaceId verify = new VerifyFaceId(activity);
        List<Integer> results = new ArrayList<>();

        verify.faceIdVerifyDialog.show();
        // The dialog is shown again before each callback so that each dismissal is seen on its
        // own; both callbacks write into the same list, which must end with two entries.
        verify.new FaceAuthenticationCallback(results::add).onAuthenticationFailed();
        assertFalse(verify.faceIdVerifyDialog.isShowing());

        verify.faceIdVerifyDialog.show();
        verify.new FaceAuthenticationCallback(results::add).onAuthenticationError(5, "cancelled");
        assertFalse(verify.faceIdVerifyDialog.isShowing());
        assertEquals(2, results.size());
        // Only the second entry is checked for VERIFY_FAIL; the entry from onAuthenticationFailed
        // is counted, but its value is not asserted.
        assertEquals(VerifyFaceId.VERIFY_FAIL, (int) results.get(1));
    }
}
