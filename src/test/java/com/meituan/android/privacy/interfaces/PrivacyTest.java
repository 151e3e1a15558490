/*
 * Uses the public Privacy entry points with the test application. The permission guard's answer
 * for the location name changes once the system grants location, and the clipboard guard writes to
 * and reads from the system clipboard.
 */
package com.meituan.android.privacy.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void permissionCheckFollowsTheSystem() {
        Application app = RuntimeEnvironment.application;
        IPermissionGuard guard = Privacy.createPermissionGuard();

        // Before any grant the location name answers -4.
        assertEquals(-4, guard.checkPermission(app, "Locate.once", "token"));
        // a name with no runtime permission behind it is always usable
        assertEquals(2, guard.checkPermission(app, "Pasteboard", "token"));

        // Fine location alone is granted; after it the location name answers 2.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        assertEquals(2, guard.checkPermission(app, "Locate.once", "token"));
    }

    @Test
    public void clipboardGuardReachesTheSystemClipboard() {
        Application app = RuntimeEnvironment.application;
        ClipboardManagerGuard clipboard = Privacy.createClipboardManager(app, "token");

        // A plain-text clip set through the guard is read back through it with the same text.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "text"));

        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
