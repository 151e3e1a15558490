package com.sankuai.meituan.dev.horn.processes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertEquals(ProcessRegistry.processes.size(), adapter.getItemCount());

        HornProcessListActivity.ProcessViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("主进程", holder.processName.getText().toString());
        holder.processName.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HornDevActivityMain.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        HornDevActivityMain dev = Robolectric.buildActivity(HornDevActivityMain.class, started).setup().get();
        Intent config = shadowOf(dev).getNextStartedActivity();
        assertEquals(HornConfigActivity.class.getName(), config.getComponent().getClassName());
        assertTrue(dev.isFinishing());
    }
}
