/*
 * Builds the permission screen with and without an intent action and checks only whether it
 * finishes during set-up.
 */
package com.meituan.android.paydebugkit.library.container;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug kit's permission screen stays open for the action it is started with and closes at
 * once without one.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyPermissionActivityTest {

    @Test
    public void staysOpenForItsAction() {
        // The action carries the permission name, and the component is set by class so the screen
        // is picked by class, not by action.
        Intent intent = new Intent("android.permission.CAMERA")
                .setClass(RuntimeEnvironment.getApplication(), ApplyPermissionActivity.class);
        ApplyPermissionActivity activity = Robolectric.buildActivity(ApplyPermissionActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAction() {
        // Built with no intent, so there is no action, and the screen finishes during its own
        // set-up.
        ApplyPermissionActivity activity = Robolectric.buildActivity(ApplyPermissionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
