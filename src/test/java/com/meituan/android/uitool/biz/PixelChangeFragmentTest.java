/*
 * Opens the tool and adds PixelChangeFragment to a visible activity, then drives its width field
 * and switch. A width of 500 is refused: the switch flips back off and UiTestManager never starts.
 * A width of 800 starts the manager once the main looper has idled for a second. It also scales
 * the application's density to old density times widthPixels divided by 800. Switching off
 * restores the old density. UiTestManager and UEToolController are static, so tearDown stops and
 * closes both.
 */
package com.meituan.android.uitool.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Switch;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.biz.pixel.PixelChangeFragment;
import com.meituan.android.uitool.biz.uitest.utils.UiTestManager;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The resolution panel (Kotlin): switching it on shows the pages as on a screen of the entered
 * width (720 to 1080 pixels), switching it off restores the density.
 */
@RunWith(RobolectricTestRunner.class)
public class PixelChangeFragmentTest {

    @After
    public void tearDown() {
        UiTestManager.stop();
        UEToolController.close();
    }

    @Test
    public void switchScalesTheDensityWithinTheAllowedWidths() {
        UEToolController.open(false);
        // visible() attaches the window, which the density change works through.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().visible().get();
        PixelChangeFragment fragment = PixelChangeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "pixel").commitNow();
        EditText input = (EditText) fragment.getView().findViewById(R.id.et_pixel);
        Switch toggle = (Switch) fragment.getView().findViewById(R.id.switch_btn);
        // The field starts at 750.
        assertEquals("750", input.getText().toString());

        input.setText("500");
        toggle.setChecked(true);
        // 500 is below the 720 minimum, so the switch is turned back off at once.
        assertFalse(toggle.isChecked());
        assertFalse(UiTestManager.isStarted());

        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The density before any change, kept to check scaling and restoring.
        float density = metrics.density;
        input.setText("800");
        toggle.setChecked(true);
        // The change is posted to the main looper, so nothing applies until it has idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(UiTestManager.isStarted());
        assertEquals(800, UiTestUtils.getPixel());
        // For example, a density of 1.5 with widthPixels 480 becomes 1.5 × 480 / 800 = 0.9.
        assertEquals(density * metrics.widthPixels / 800, metrics.density, 0.001f);

        toggle.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(UiTestManager.isStarted());
        // Switching off puts back the density read before the change.
        assertEquals(density, metrics.density, 0.001f);
    }
}
