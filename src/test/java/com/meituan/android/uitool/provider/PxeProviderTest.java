/*
 * Finds the tool's provider in the merged manifest by its authority and lets Robolectric create
 * it. It then checks that the application reaches the initializer and that the tool's activity
 * tracking follows a page as it resumes and finishes.
 */
package com.meituan.android.uitool.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.uitool.UiToolInitializer;
import com.meituan.android.uitool.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tool's start-up provider, declared in the manifest: once the app has created it, the tool
 * follows the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PxeProviderTest {

    @Test
    public void providerFromTheManifestMakesTheToolFollowThePages() {
        // resolveContentProvider returns null when no provider declares the authority, hence the
        // null check below.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.meituan.qcs.client.android.PxeProvider", PackageManager.GET_META_DATA);
        assertTrue(info != null && PxeProvider.class.getName().equals(info.name));

        // setupContentProvider creates the provider and attaches it, which runs its onCreate.
        Robolectric.setupContentProvider(PxeProvider.class, info.authority);
        assertSame(RuntimeEnvironment.getApplication(), UiToolInitializer.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        assertSame(page, ActivityUtils.getCurrentActivity());
        assertSame(page, ActivityUtils.getResumedActivity());
        page.finish();
        // A finished page must stop being the current activity.
        assertNull(ActivityUtils.getCurrentActivity());
    }
}
