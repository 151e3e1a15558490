/*
 * Seeds NetworkMonitor with two fetch records and opens RecentConfigActivity from the config
 * screen's network-list button. It checks that the activity's request list shows both records. It
 * then checks that a search query narrows the list to the one record whose name matches.
 */
package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.devtools.R;
import com.sankuai.meituan.dev.horn.networkmonitor.NetworkMonitor;
import com.sankuai.meituan.dev.horn.networkmonitor.RequestRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentConfigActivityTest {

    @After
    public void tearDown() {
        // NetworkMonitor is used through static calls, so the records added here would stay around
        // for later tests unless cleared.
        NetworkMonitor.clear();
    }

    @Test
    public void theConfigScreenOpensTheFetchRecordsWhichListAndFilterByKeyword() {
        // Sets up the config service and marks the app as started, so the config screen opens
        // normally.
        Horn.init(RuntimeEnvironment.getApplication());
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        // The two records differ in name and URL, and only "order_tips" contains the search term
        // used below.
        NetworkMonitor.record(new RequestRecord("home_banner", "GET", "https://cfg.example/home_banner", "10:00", "android", "net", "main", null));
        NetworkMonitor.record(new RequestRecord("order_tips", "GET", "https://cfg.example/order_tips", "10:01", "android", "net", "main", null));

        HornConfigActivity config = Robolectric.buildActivity(HornConfigActivity.class).setup().get();
        config.findViewById(R.id.btn_network_list).performClick();
        Intent started = shadowOf(config).getNextStartedActivity();
        // The button's intent names RecentConfigActivity directly, and the same intent is then
        // used to build it.
        assertEquals(RecentConfigActivity.class.getName(), started.getComponent().getClassName());

        RecentConfigActivity recent = Robolectric.buildActivity(RecentConfigActivity.class, started).setup().get();
        assertEquals(2, recent.requestList.size());
        // setQuery with submit set to false still filters, and the list drops from 2 to the 1
        // record whose name contains "order".
        recent.searchView.setQuery("order", false);
        assertEquals(1, recent.requestList.size());
        assertEquals("order_tips", recent.requestList.get(0).name);
    }
}
