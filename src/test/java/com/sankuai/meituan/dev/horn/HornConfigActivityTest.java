/*
 * Starts HornConfigActivity in a Robolectric app. It checks that the title names the main process
 * and that the mock checkbox starts unchecked when no mock state was stored. It also checks that
 * tapping the process-list entry starts HornProcessListActivity.
 */
package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.devtools.R;
import com.sankuai.meituan.dev.horn.processes.HornProcessListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HornConfigActivityTest {

    @Test
    public void showsTheProcessAndTheStoredMockStateAndOpensTheProcessList() {
        // The tools run in a started app: the config service is set up and the terms accepted.
        Horn.init(RuntimeEnvironment.getApplication());
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();

        // setup() takes the activity through create, start and resume, so its views are inflated
        // and bound before they are read.
        HornConfigActivity activity = Robolectric.buildActivity(HornConfigActivity.class).setup().get();
        String title = ((TextView) activity.findViewById(R.id.tv_horn_title)).getText().toString();
        // The title is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(title, title.contains("主进程"));
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_horn_mock)).isChecked());

        activity.findViewById(R.id.tv_horn_process_list).performClick();
        // Robolectric records started intents instead of launching them, so the next one is taken
        // from the shadow and compared by its component class.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HornProcessListActivity.class.getName(), started.getComponent().getClassName());
    }
}
