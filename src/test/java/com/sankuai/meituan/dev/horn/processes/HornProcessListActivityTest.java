/*
 * Checks the process picker. Its RecyclerView adapter has one row per entry of
 * ProcessRegistry.processes, and tapping a row starts that process's dev activity and finishes the
 * picker. Each dev activity, once set up, starts HornConfigActivity and finishes itself. The first
 * test walks row 0, the main process, and the second walks rows 1 to 3.
 */
package com.sankuai.meituan.dev.horn.processes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.meituan.android.aurora.AuroraApplication;
import com.sankuai.meituan.dev.horn.HornConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HornProcessListActivityTest {

    @Test
    public void tappingAProcessOpensItsDevActivityWhichOpensTheConfigScreen() {
        // The dev tools are used after the user has accepted the terms; before that the app sends
        // every screen it opens to the splash.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        HornProcessListActivity activity = Robolectric.buildActivity(HornProcessListActivity.class).setup().get();
        HornProcessListActivity.LinearAdapter adapter =
                (HornProcessListActivity.LinearAdapter) activity.recyclerView.getAdapter();
        // The row count must equal the registry size, so each registered process gets exactly one
        // row.
        assertEquals(ProcessRegistry.processes.size(), adapter.getItemCount());

        // Creating and binding a holder directly reaches row 0's views without a layout pass; a
        // bare FrameLayout serves as the parent.
        HornProcessListActivity.ProcessViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("主进程", holder.processName.getText().toString());
        holder.processName.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HornDevActivityMain.class.getName(), started.getComponent().getClassName());
        // The picker finishes after starting the dev activity, so it does not stay underneath.
        assertTrue(activity.isFinishing());

        HornDevActivityMain dev = Robolectric.buildActivity(HornDevActivityMain.class, started).setup().get();
        // Setting up the dev activity is enough: it starts the config screen on its own and
        // finishes.
        Intent config = shadowOf(dev).getNextStartedActivity();
        assertEquals(HornConfigActivity.class.getName(), config.getComponent().getClassName());
        assertTrue(dev.isFinishing());
    }

    @Test
    public void theOtherProcessRowsOpenTheirOwnDevActivities() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        // The expected dev activity for each row, in registry order from position 1; position 0 is
        // covered by the first test.
        Class<?>[] expected = {HornDevActivityMiniApp0.class, HornDevActivityMiniApp1.class, HornDevActivityPush.class};
        for (int position = 1; position <= expected.length; position++) {
            // A fresh picker for each row, because each click finishes the picker and uses up its
            // next started intent.
            HornProcessListActivity activity = Robolectric.buildActivity(HornProcessListActivity.class).setup().get();
            HornProcessListActivity.LinearAdapter adapter =
                    (HornProcessListActivity.LinearAdapter) activity.recyclerView.getAdapter();
            HornProcessListActivity.ProcessViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, position);
            holder.processName.performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[position - 1].getName(), started.getComponent().getClassName());
            // asSubclass turns the Class<?> into a Class<? extends Activity>, which buildActivity
            // accepts.
            Activity dev = Robolectric.buildActivity(expected[position - 1].asSubclass(Activity.class), started).setup().get();
            assertEquals(HornConfigActivity.class.getName(),
                    shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
            assertTrue(dev.isFinishing());
        }
    }
}
