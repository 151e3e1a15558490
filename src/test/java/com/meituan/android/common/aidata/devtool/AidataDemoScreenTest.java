/*
 * Drives the demo screens and the keyed TaskScheduler under Robolectric. setUp initialises AIData
 * and marks the Aurora application initialised before any activity is built. The first test clicks
 * the demo buttons in a set order and pops each started intent in that same order, then builds the
 * feature screen from the last intent. The second test uses latches to show that while the
 * "key1_0" task blocks, the "key1_1" task does not run but the "key2_0" task does; releasing the
 * first lets the second finish.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ui.activity.AidataDemoActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolFeatureActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolStressTestActivity;
import com.meituan.android.common.aidata.feature.task.KeyedTask;
import com.meituan.android.common.aidata.feature.task.TaskScheduler;
import com.meituan.android.common.statistics.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AidataDemoScreenTest {

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
    }

    /**
     * Each call takes one intent off the shadow application's queue, so the calls must follow the
     * order in which the clicks start activities.
     */
    private Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void demo_tagsTheChannel_andOpensTheFeatureScreen() {
        AidataDemoActivity demo = Robolectric.buildActivity(AidataDemoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AidataDemoActivity.class)).setup().get();
        // Adding the tag gives "homepage" a name of "main"; deleting it removes the whole tag, so
        // getTag then returns null.
        demo.addTagButton.performClick();
        assertEquals("main", Statistics.getChannel().getTag("homepage").get("name"));
        demo.delTagButton.performClick();
        assertNull(Statistics.getChannel().getTag("homepage"));
        // This click has no assertion and passes as long as it does not throw.
        demo.findViewById(ResourceIds.ResourceId.btn_cep).performClick();

        // The stress-test click must come before the feature click, because nextStarted reads
        // intents in the order they were started.
        demo.findViewById(ResourceIds.ResourceId.stressTestingBtn).performClick();
        assertEquals(DevToolStressTestActivity.class.getName(), nextStarted().getComponent().getClassName());
        demo.featureButton.performClick();
        Intent intent = nextStarted();
        assertEquals(DevToolFeatureActivity.class.getName(), intent.getComponent().getClassName());

        // The feature screen is built from the captured intent, so it gets whatever extras the
        // demo screen put in it.
        DevToolFeatureActivity feature = Robolectric.buildActivity(DevToolFeatureActivity.class, intent).setup().get();
        assertNotNull(feature.cepStreamProcessor);
        // These clicks have no assertions; they only check that the feature screen's buttons do
        // not throw.
        feature.findViewById(ResourceIds.ResourceId.btn_event_login).performClick();
        feature.findViewById(ResourceIds.ResourceId.btn_event_pay).performClick();
        feature.findViewById(ResourceIds.ResourceId.featureTest).performClick();
    }

    @Test
    public void scheduler_runsTasksOfEqualKeysOneAtATime() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch firstStarted = new CountDownLatch(1);
        final CountDownLatch otherKeyDone = new CountDownLatch(1);
        final CountDownLatch secondDone = new CountDownLatch(1);
        // A one-element array lets the anonymous task record that it ran, since a local boolean
        // could not be assigned from inside it.
        final boolean[] secondRan = new boolean[1];
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.submit(new KeyedTask(new AidataDemoActivity.TaskKey("key1_0")) {
            @Override
            public void runTask() {
                firstStarted.countDown();
                try {
                    // The first task holds its key until release counts down, and waits at most 5
                    // seconds so a failing run cannot hang.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        scheduler.submit(new KeyedTask(new AidataDemoActivity.TaskKey("key1_1")) {
            @Override
            public void runTask() {
                secondRan[0] = true;
                secondDone.countDown();
            }
        });
        scheduler.submit(new KeyedTask(new AidataDemoActivity.TaskKey("key2_0")) {
            @Override
            public void runTask() {
                otherKeyDone.countDown();
            }
        });
        // Once the key2 task has finished while the first task is still blocked, the second key1
        // task must not have run. This shows it is queued behind the first task and not simply
        // slow.
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        assertTrue(otherKeyDone.await(5, TimeUnit.SECONDS));
        assertFalse(secondRan[0]);
        // Releasing the first task should let the queued key1 task run within 5 seconds.
        release.countDown();
        assertTrue(secondDone.await(5, TimeUnit.SECONDS));
    }
}
