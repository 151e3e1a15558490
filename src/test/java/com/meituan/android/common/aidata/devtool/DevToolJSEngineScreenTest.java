/*
 * Opens DevToolJSEngineActivity from an explicit-component intent, checks that both engine fields
 * are set, clicks all five buttons, and expects the screen to still be open afterwards.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolJSEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DevToolJSEngineScreenTest {

    @Test
    public void jsEngineScreen_opensByItsIntent_andEachButtonRunsWithoutAnEngine() {
        AIData.init(RuntimeEnvironment.getApplication());
        // Starting from an explicit ComponentName builds the screen the same way a direct launch
        // would.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DevToolJSEngineActivity.class));
        DevToolJSEngineActivity activity = Robolectric.buildActivity(DevToolJSEngineActivity.class, intent).setup().get();

        assertNotNull(activity.jsEngine1);
        assertNotNull(activity.jsEngine2);
        // Load and run on both engines, then the benchmark of 100 engines: with no JS engine in
        // the build each answers its callback's error path, and the screen stays up.
        activity.loadJs1Button.performClick();
        activity.loadJs2Button.performClick();
        activity.runJs1Button.performClick();
        activity.runJs2Button.performClick();
        activity.benchMarkButton.performClick();
        // Idling the main looper runs any callbacks the clicks posted, so errors they raise show
        // up before the final check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // If the activity is not finishing, none of the error paths closed the screen.
        assertTrue(!activity.isFinishing());
    }
}
