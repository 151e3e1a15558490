package com.meituan.android.qcsc.business.util.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.android.privacy.impl.PrivacyContextTest;
import com.meituan.android.privacy.interfaces.def.DefaultPermissionGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    /** The user allows the camera and refuses the contacts: the caller hears the refusal. */
    @Test
    public void aRefusalAfterAnAllowedPermissionReachesTheCaller() {
        PrivacyContextTest.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        PermissionChecker.checkAndRequest(activity, true, new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                heard.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissionList) {
                heard.add("denied " + deniedPermissionList);
            }
        }, "test", "Camera", "Contacts.read");
        shadowOf(Looper.getMainLooper()).idle();

        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        int next = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DefaultPermissionGuard.RequestFragment) {
                fragment.onRequestPermissionsResult(DefaultPermissionGuard.RequestFragment.REQUEST_CODE,
                        new String[0], new int[]{answers[next++]});
            }
        }
        assertEquals("[denied [Contacts.read]]", heard.toString());
    }
}
