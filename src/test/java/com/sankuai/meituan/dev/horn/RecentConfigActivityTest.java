package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.FetchRecord;
import com.meituan.android.common.horn2.HornController;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.HornLoadOptions;
import com.meituan.qcs.c.android.ui.qa.DevelopActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentConfigActivityTest {

    /**
     * How a fetcher ends a request that had no network.
     */
    private static void fetched(String name) {
        HornController controller = new HornController.DefaultHornController(name, null);
        HornFacade.dispatcher.registerConfig(controller);
        FetchRecord record = new FetchRecord(name);
        record.setSource("poll");
        record.setStatus("no_net");
        HornFacade.dispatcher.notifyResult(record, new HornLoadOptions(controller), false);
    }

    @Test
    public void theDeveloperScreensHornToolListsTheFetchesItsHookRecorded() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // What the start runs when test flight and Horn debug are on.
        HornDeveloperKit.init(app);
        fetched("h103_banner");
        fetched("h103_tips");

        DevelopActivity develop = Robolectric.buildActivity(DevelopActivity.class, new Intent(app, DevelopActivity.class)).setup().get();
        develop.findViewById(com.meituan.qcs.client.android.R.id.btn_horn_config_list).performClick();
        HornConfigActivity config = Robolectric.buildActivity(HornConfigActivity.class,
                shadowOf(develop).getNextStartedActivity()).setup().get();
        config.findViewById(R.id.btn_network_list).performClick();
        Intent started = shadowOf(config).getNextStartedActivity();
        assertEquals(RecentConfigActivity.class.getName(), started.getComponent().getClassName());

        RecentConfigActivity recent = Robolectric.buildActivity(RecentConfigActivity.class, started).setup().get();
        // The start's own configs may be listed too; the search keeps these two.
        recent.searchView.setQuery("h103_", false);
        assertEquals(2, recent.adapter.getItemCount());
        recent.searchView.setQuery("h103_tips", false);
        assertEquals(1, recent.requestList.size());
        assertEquals("h103_tips", recent.requestList.get(0).getName());
    }
}
