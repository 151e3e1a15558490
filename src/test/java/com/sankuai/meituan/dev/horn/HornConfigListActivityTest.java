/*
 * Follows the path from the tools screen's edit button to HornConfigListActivity and checks its
 * three tabs against one stored config. The environment tab and the cache tab both fill their
 * adapters outside the test's own calls. So each check first polls with
 * HornDevToolsTestSupport.waitFor, which idles the main looper between tries. The environment row
 * must be unchecked because no debug switch was made, and the cache tab must list the name on the
 * adapter attached to its list view.
 */
package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.horn.devtools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HornConfigListActivityTest {

    @Test
    public void theEditButtonOpensTheListWhoseTabsShowTheStoredConfigs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HornDevToolsTestSupport.initHorn(app);
        ((AuroraApplication<?>) app).markInitialized();
        HornDevToolsTestSupport.saveConfig("h9_list_demo", "{\"on\":true}");

        HornConfigActivity tools = Robolectric.buildActivity(HornConfigActivity.class).setup().get();
        tools.findViewById(R.id.horn_debug_edit).performClick();
        Intent started = shadowOf(tools).getNextStartedActivity();
        // Resolving the intent works whether it names a component or only an action, and the
        // result must be the list activity.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(HornConfigListActivity.class.getName(), resolved.activityInfo.name);

        final HornConfigListActivity activity = Robolectric.buildActivity(HornConfigListActivity.class, started)
                .setup().get();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());

        // The environment tab: one switch per stored config, off while the config uses the
        // formal environment.
        final HornDevFragment envTab = (HornDevFragment) activity.hornFragment;
        // waitFor gives up silently after its tries, so the assertions below are what fail if the
        // row never appears.
        HornDevToolsTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return indexOf(envTab.adapter, "h9_list_demo") >= 0;
            }
        });
        int row = indexOf(envTab.adapter, "h9_list_demo");
        assertTrue(row >= 0);
        // Unchecked means the config is still on the formal environment, since nothing switched
        // it.
        assertFalse(envTab.adapter.getItem(row).isChecked());

        // The cache tab lists the same config by name.
        final HornConfigListFragment cacheTab = (HornConfigListFragment) activity.cacheFragment;
        HornDevToolsTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null first, so an early poll does not throw before
                // the tab has built it.
                return cacheTab.adapter != null && cacheTab.adapter.getItems().contains("h9_list_demo");
            }
        });
        assertTrue(cacheTab.adapter.getItems().contains("h9_list_demo"));
        // The identity comparison confirms that the fragment's adapter is the one actually
        // attached to its list view.
        assertTrue(((ListView) cacheTab.getView().findViewById(R.id.config_list)).getAdapter() == cacheTab.adapter);
    }

    /**
     * Scans the adapter's rows for a matching key and returns -1 when there is none, as on polls
     * before the load has filled it.
     */
    private static int indexOf(DevTypeAdapter adapter, String key) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(adapter.getItem(i).getKey())) {
                return i;
            }
        }
        return -1;
    }
}
