/*
 * Opens AboutActivity after initApp and checks three things: the version row shows the app's
 * version, the developer entry is hidden, and the legal row has a click handler.
 */
package com.meituan.qcs.c.android.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndKeepsTheDeveloperEntryHidden() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();

        View version = activity.findViewById(R.id.about_version);
        // The version row is an included layout, so its right-hand text view is looked up inside
        // that row and not in the whole activity.
        TextView right = version.findViewById(R.id.right_text_tv);
        // The expected text is "V" followed by the version name, so version name 1.2.0 must read
        // "V1.2.0".
        assertEquals("V" + AppUtils.getVersionName(activity), right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        // devEntrance is read straight from the activity's field, which this test in the same
        // package can reach; it must be GONE after a normal start.
        assertEquals(View.GONE, activity.devEntrance.getVisibility());
        assertTrue(activity.findViewById(R.id.about_law).hasOnClickListeners());
    }
}
