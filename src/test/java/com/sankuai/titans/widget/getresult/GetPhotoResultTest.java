/*
 * Runs a photo pick through GetPhotoResult on a Robolectric activity. The request is started for
 * result through a helper fragment, and Robolectric feeds back an OK reply. The test checks that
 * the widget singleton's picker callback gets the reply's extras and that the fragment tagged
 * GetResult.FRAGMENT_TAG is gone afterwards.
 */
package com.sankuai.titans.widget.getresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sankuai.titans.widget.MediaWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GetPhotoResultTest {

    @Test
    public void thePickersResultReachesThePickerCallbackAndTheHelperFragmentLeaves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand the delivered Bundle back to the
        // test method.
        final Bundle[] picked = new Bundle[1];
        MediaWidget.getInstance().setPickerCallback(new MediaWidget.PickerCallback() {
            @Override
            public void onPicked(Bundle result) {
                picked[0] = result;
            }
        });

        // Request code 7 is used; the shadow records the started intent rather than launching
        // anything.
        new GetPhotoResult(activity).getPhoto(new Intent(Intent.ACTION_PICK), 7);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The fragment's request: its own code in the low bits.
        assertEquals(7, started.requestCode & 0xffff);

        // receiveResult matches the reply to the started intent, so the activity gets the full
        // request code along with the "path" extra.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/a.jpg"));
        assertEquals("/sdcard/a.jpg", picked[0].getString("path"));
        // Null here means the helper fragment removed itself once the result was passed on.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(GetResult.FRAGMENT_TAG));
    }
}
