/*
 * Builds TestEnvListActivity over a hand-made list of environment groups in the static
 * TestEnvSwitcher.envGroups. It checks that clicking a group toggles its expansion, which inserts
 * or removes the group's children in the adapter. The stored environment id is set to one in the
 * list before launch, and tearDown clears the static list so these groups don't leak into other
 * tests.
 */
package com.sankuai.meituan.switchtestenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.cipstorage.CIPStorageCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestEnvListActivityTest {

    @After
    public void tearDown() {
        // envGroups is static and the test fills it directly, so it must be emptied after every
        // test.
        TestEnvSwitcher.envGroups.clear();
    }

    @Test
    public void theLoadedEnvironmentsAreListedAndAGroupOpensToShowItsChildren() {
        Application app = RuntimeEnvironment.getApplication();
        ((AuroraApplication<?>) app).markInitialized();
        // An environment chosen before and still in the loaded list: the screen needs no fetch.
        CIPStorageCenter.instance(app, TestEnvSwitcher.ONECLICK_STORAGE_NAME, 2).setInteger(TestEnvSwitcher.KEY_TEST_ENV_ID, 7);
        // The second argument is the environment id; 7 matches the id stored above, which lets the
        // screen find the chosen environment in the list.
        TestEnvSwitcher.EnvGroup stable = new TestEnvSwitcher.EnvGroup("stable", 7);
        TestEnvSwitcher.EnvGroup lanes = new TestEnvSwitcher.EnvGroup("lanes", 8);
        lanes.commonEnvs.add(new TestEnvSwitcher.EnvGroup("lane-a", 81));
        lanes.commonEnvs.add(new TestEnvSwitcher.EnvGroup("lane-b", 82));
        TestEnvSwitcher.envGroups.add(stable);
        TestEnvSwitcher.envGroups.add(lanes);

        // As the QA screen's one-click button opens it.
        TestEnvListActivity activity = Robolectric.buildActivity(TestEnvListActivity.class,
                new Intent(app, TestEnvListActivity.class)).setup().get();
        // Only the two top-level groups are rows while lanes is collapsed; its children aren't
        // counted.
        assertEquals(2, activity.adapter.getCount());

        // Clicking position 1, the lanes group, expands it and inserts its two children after it.
        // That gives 4 rows: stable, lanes, lane-a, and lane-b at index 3.
        activity.getListView().performItemClick(null, 1, 1);
        assertTrue(lanes.expanded);
        assertEquals(4, activity.adapter.getCount());
        assertEquals("lane-b", ((TestEnvSwitcher.EnvGroup) activity.adapter.getItem(3)).envName);

        // A second click on the same row collapses the group and removes its children again, which
        // brings the count back to 2.
        activity.getListView().performItemClick(null, 1, 1);
        assertEquals(2, activity.adapter.getCount());
    }
}
