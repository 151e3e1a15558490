package com.meituan.android.qcsc.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    /** An app page's path goes out under the app's own scheme and host and reaches its screen. */
    @Test
    public void appPageLinksResolveToTheAppsScreens() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();

        IntentUtils.openAppPage(app, HomeUrlHandler.buildLoginUrl());
        Intent home = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(QcscHomeActivity.class.getName(), target.activityInfo.name);

        IntentUtils.openAppPage(app, "/cab/nowhere");
        assertNull(app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0));
    }
}
