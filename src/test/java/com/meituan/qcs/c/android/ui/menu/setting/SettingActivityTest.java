/*
 * Opens SettingActivity after initApp with an order city already set. It checks that the
 * security-contact row is hidden and that tapping About starts an intent whose data contains the
 * /cab/aboutUs path.
 */
package com.meituan.qcs.c.android.ui.menu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void aboutOpensTheAboutPageAndUnconfiguredEntriesStayHidden() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // The home screen has picked the city to order in before the menu leads here.
        CityHolder.getInstance().submitOrderCity = CityInfo2.DEFAULT;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        // Nothing in this case configures the security contact, and the row must then stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_security_contact).getVisibility());

        activity.findViewById(R.id.setting_about).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // String.valueOf turns missing data into "null", so a missing URI fails this assertion
        // instead of throwing; only the path piece is checked, not the scheme or host.
        assertTrue(String.valueOf(next.getData()).contains("/cab/aboutUs"));
    }
}
