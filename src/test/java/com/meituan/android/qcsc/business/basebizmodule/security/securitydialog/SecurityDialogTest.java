/*
 * Checks two small pieces of the security dialog. SecurityDialog must hand each window-focus
 * change to its focus listener, in order. SceneGuide.create must map a scene type to a fixed scene
 * instance.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityDialogTest {

    @Test
    public void theDialogPassesItsFocusChangesToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityDialog dialog = new SecurityDialog(activity);
        final List<Boolean> seen = new ArrayList<>();
        dialog.setFocusListener(seen::add);
        dialog.show();

        // Called directly rather than through a real focus change, so the listener must see
        // exactly these two values, in this order.
        dialog.onWindowFocusChanged(false);
        dialog.onWindowFocusChanged(true);

        assertTrue(dialog.isShowing());
        assertEquals(2, seen.size());
        assertFalse(seen.get(0));
        assertTrue(seen.get(1));
    }

    @Test
    public void theSceneTypeChoosesTheSceneAndItsPanel() {
        // Type 4 gives PAY, and a type with no scene of its own, such as 99, falls back to
        // IN_TRIP. assertSame checks that the shared instances come back.
        assertSame(SceneGuide.PAY, SceneGuide.create(4));
        assertSame(SceneGuide.IN_TRIP, SceneGuide.create(99));
        // The scene for type 2 is expected to report 2 as its page source.
        assertEquals(2, SceneGuide.create(2).getPageSource());
        assertTrue(SceneGuide.d(SceneGuide.WAIT_DRIVER));
        assertFalse(SceneGuide.d(SceneGuide.IN_TRIP));
        assertFalse(SceneGuide.d(null));
    }
}
