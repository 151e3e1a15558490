package com.meituan.qcs.c.android.ui.menu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.qcs.c.android.ui.about.AboutActivity;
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

        assertEquals(View.GONE, activity.findViewById(R.id.setting_security_contact).getVisibility());

        activity.findViewById(R.id.setting_about).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
        assertEquals(AboutActivity.class.getName(), target.activityInfo.name);
        next.setClassName(app, target.activityInfo.name);
        assertFalse(Robolectric.buildActivity(AboutActivity.class, next).setup().get().isFinishing());
    }
}
