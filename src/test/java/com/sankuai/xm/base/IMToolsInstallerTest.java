package com.sankuai.xm.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.service.AppServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat SDK's installer provider: declared in the manifest, it sets up the activity tracker and
 * the service lookup when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class IMToolsInstallerTest {

    @Test
    public void providerFromTheManifestInstallsTheSdkAtStart() throws Exception {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.meituan.qcs.client.android.IMToolsInstaller", PackageManager.GET_META_DATA);
        assertTrue(info != null && IMToolsInstaller.class.getName().equals(info.name));

        // The flag is static: another test's app may have run the setup already.
        IMToolsInstaller.initialized = false;
        Robolectric.setupContentProvider(IMToolsInstaller.class, info.authority);
        assertTrue(IMToolsInstaller.initialized);
        assertSame(RuntimeEnvironment.getApplication(), ActivityTracker.getInstance().getContext());
        // No implementation of an unknown service is registered with the app's service loader.
        assertNull(AppServiceManager.getService(Runnable.class));

        // The tracker follows the activities of the app: the resumed one is the current one.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().resume();
        assertSame(controller.get(), ActivityTracker.getInstance().getCurrentActivity());
        assertSame(controller.get(), ActivityTracker.getInstance().getTopActivity());
        controller.pause().stop().destroy();
        assertNull(ActivityTracker.getInstance().getTopActivity());
    }
}
