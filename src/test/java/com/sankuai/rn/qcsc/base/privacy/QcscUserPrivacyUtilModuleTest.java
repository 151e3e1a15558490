/*
 * Checks that the privacy module's openAppSetting starts the system application-details settings
 * screen for this app's own package. Robolectric records started activities on the application,
 * and the test reads the next one back. The application's own start runs in setUp, before any
 * module is created.
 */
package com.sankuai.rn.qcsc.base.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscUserPrivacyUtilModuleTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void openAppSettingShowsTheDetailsPageOfThisApp() {
        // Set before the package builds its modules, in case one reads the shared context while
        // being created.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new BaseRNPackage().createNativeModules(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if ("QcscUserPrivacyUtil".equals(module.getName())) {
                ((QcscUserPrivacyUtilModule) module).openAppSetting();
            }
        }
        // The next activity started from the application; if openAppSetting started none, this is
        // null and the assertions throw.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // The data is a package: URI, so for a package named p the string is "package:p".
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), started.getDataString());
    }
}
