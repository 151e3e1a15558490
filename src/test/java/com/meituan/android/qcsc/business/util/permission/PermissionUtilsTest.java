/*
 * Checks PermissionUtils.requestPermissions against the permissions Robolectric records as granted
 * on the application. When every requested permission is already held, onGranted runs once before
 * the call returns and onDenied never runs. When the activity is finishing, onDenied gets the
 * whole request, including a permission that was granted.
 */
package com.meituan.android.qcsc.business.util.permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void permissionsAlreadyHeldAreGrantedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // An array, so the anonymous callback can count into it: index 0 counts onGranted calls
        // and index 1 counts onDenied calls.
        final int[] calls = new int[2];

        PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
                calls[0]++;
            }

            @Override
            public void onDenied(int requestCode, List<String> denied) {
                calls[1]++;
            }
        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});

        // The checks run right after the call with no looper idle, so the callback must run before
        // requestPermissions returns.
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void aFinishingActivityGetsTheDeniedPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Finished before the request, so the finishing branch is taken and the grant of CAMERA
        // does not matter.
        activity.finish();
        final List<?>[] denied = new List<?>[1];

        PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(int requestCode, List<String> list) {
                denied[0] = list;
            }
        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS});

        // Two entries: CAMERA, although granted, is reported with READ_CONTACTS.
        assertEquals(2, denied[0].size());
    }
}
