/*
 * After MApplication.initApp, KNBWebManager holds a KNBEnvironment whose app-info extras name the
 * "publish" flavor and whose device level is set. With no user signed in, a directly built
 * environment reports an empty user id and token. Its packageType follows the application's
 * FLAG_DEBUGGABLE bit as read on each getAppInfoExtras call. setUp sets up the shared context,
 * clears the user center singleton and runs initApp before every test.
 */
package com.meituan.qcs.app.android.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KNBEnvironmentTest {

    private MApplication application;

    @Before
    public void setUp() {
        application = (MApplication) RuntimeEnvironment.getApplication();
        // The shared context singleton is pointed at this test's application before initApp runs.
        ContextSingleton.setContext(application);
        // The user center is one per JVM: it keeps the user an earlier test signed in.
        ReflectionHelpers.setStaticField(UserCenter.class, "instance", null);
        // past the splash: the application hands the web container its environment
        application.initApp();
    }

    @Test
    public void applicationHandsTheWebContainerItsEnvironment() {
        KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();

        assertTrue(environment instanceof KNBEnvironment);
        assertEquals("publish", environment.getAppInfoExtras().get("flavor"));
        assertNotNull(environment.getDeviceLevel());
    }

    @Test
    public void loggedOutUserGivesEmptyIdAndToken() {
        // The environment is built directly, and with the user center cleared in setUp no user is
        // signed in, so id and token come back as empty strings.
        KNBEnvironment environment = new KNBEnvironment(application);

        assertEquals("", environment.getUserId());
        assertEquals("", environment.getUserToken());
    }

    @Test
    public void debuggableBuildIsReportedAsDevPackage() {
        KNBEnvironment environment = new KNBEnvironment(application);
        Map<String, String> release = environment.getAppInfoExtras();
        // The flag is set after the first map is taken; the earlier map still says "prod" while a
        // fresh call says "dev", so the extras are built per call and not cached.
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        assertEquals("prod", release.get("packageType"));
        assertEquals("dev", environment.getAppInfoExtras().get("packageType"));
    }
}
