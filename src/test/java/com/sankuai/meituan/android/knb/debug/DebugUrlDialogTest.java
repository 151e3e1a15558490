/*
 * Opens the debug URL dialog on a started Robolectric activity and checks that it shows the page
 * URL as given. Tapping the validator entry must start an ACTION_VIEW intent whose data is
 * VALIDATE_URL followed by the whole page URL, percent-encoded.
 */
package com.sankuai.meituan.android.knb.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.sankuai.meituan.android.knb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugUrlDialogTest {

    @Test
    public void showsThePageUrlAndOpensTheValidatorWithTheWholeUrlEncoded() {
        // A debug tool of a started app: the terms are accepted, so pages open as asked.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        // setup drives the activity through create, start and resume, so the dialog has a live
        // window to show in and to start activities from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m.example/page?a=1&b=2#top";
        DebugUrlDialog dialog = new DebugUrlDialog(page).setUrl(url);
        dialog.show();

        assertEquals(url, ((TextView) dialog.findViewById(R.id.txt_url)).getText().toString());
        dialog.findViewById(R.id.txt_doctor).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Every reserved character is encoded: colon as %3A, slash as %2F, ? as %3F, = as %3D, &
        // as %26 and # as %23. The query and the fragment therefore stay inside the encoded value.
        assertEquals(DebugUrlDialog.VALIDATE_URL + "https%3A%2F%2Fm.example%2Fpage%3Fa%3D1%26b%3D2%23top",
                started.getData().toString());
    }
}
