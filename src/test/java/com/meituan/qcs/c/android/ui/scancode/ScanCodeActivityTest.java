/*
 * Drives ScanCodeActivity under Robolectric by calling its decode handler directly with a
 * DecodeResult, so no camera is involved, and checks how the screen closes. A non-empty decoded
 * text goes back to the caller as RESULT_OK, with the text in the EXTRA_RESULT_URI extra, while an
 * empty text still ends the screen but with RESULT_CANCELED.
 */
package com.meituan.qcs.c.android.ui.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.client.android.DecodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @Test
    public void decodedTextGoesBackToTheCaller() {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();

        activity.handleDecode(new DecodeResult("https://mock.example/register?id=1", null));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://mock.example/register?id=1",
                shadowOf(activity).getResultIntent().getStringExtra(ScanCodeActivity.EXTRA_RESULT_URI));
    }

    @Test
    public void emptyTextClosesWithoutAResult() {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();

        // The empty string is the boundary case: the screen still finishes, but the result code it
        // reports is the cancel code and no text is checked.
        activity.handleDecode(new DecodeResult("", null));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
