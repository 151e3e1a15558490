/*
 * Checks two behaviours of PayContainerRecceNeoFragment under Robolectric. newInstance builds the
 * fragment from a PayContainerData whose single nsf plugin carries a url and a cached response.
 * recordStatTime writes a stat_time into the fragment's arguments, depending on the bundle it is
 * given. The first test also shows that newInstance edits the passed data in place: the plugin
 * object it inspects afterwards has lost its nsf_response but still has nsf_url.
 */
package com.meituan.android.pay.common.component.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.pay.common.component.container.data.PayContainerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Recce page of the pay container, built the way the pay launcher builds it from the
 * container data.
 */
@RunWith(RobolectricTestRunner.class)
public class PayContainerRecceNeoFragmentTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it is a live host to
        // hand to newInstance.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK is initialised with this activity's application before any test builds a
        // fragment.
        NeoTestSupport.initSdk(activity.getApplication());
    }

    /**
     * Builds one container data with a single plugin entry whose nsf_response is set, so the first
     * test can see newInstance remove it.
     */
    private static PayContainerData containerData() {
        JsonObject nsf = new JsonObject();
        nsf.addProperty("plugin_name", "nsf");
        nsf.addProperty("nsf_url", "https://pay.example/nsf");
        nsf.addProperty("nsf_response", "{\"cached\":1}");
        JsonArray plugins = new JsonArray();
        plugins.add(nsf);
        PayContainerData data = new PayContainerData();
        data.setUrl("https://pay.example/recce/page");
        data.setScene("cashier");
        data.setPluginConfig(plugins);
        return data;
    }

    @Test
    public void newInstanceTakesTheUrlAndClearsTheStoredNsfResponse() {
        PayContainerData data = containerData();

        PayContainerRecceNeoFragment fragment = PayContainerRecceNeoFragment.newInstance(activity, data);

        // Only the host is checked, through the Bundle's string form, so the assertion holds
        // whatever argument key the url is stored under.
        assertTrue(fragment.getArguments().toString().contains("pay.example"));
        // Reads back the same plugin object that containerData put in, so a missing nsf_response
        // shows the removal happened on the caller's data.
        JsonObject nsf = data.getPluginConfig().get(0).getAsJsonObject();
        assertFalse(nsf.has("nsf_response"));
        assertEquals("https://pay.example/nsf", nsf.get("nsf_url").getAsString());
    }

    @Test
    public void onlyARestoredPageRefreshesItsStatTime() {
        PayContainerRecceNeoFragment fragment = PayContainerRecceNeoFragment.newInstance(activity, containerData());

        // A null bundle writes no stat_time key. A non-null bundle, even an empty one, makes
        // recordStatTime store the current time.
        fragment.recordStatTime(null);
        assertFalse(fragment.getArguments().containsKey("stat_time"));

        // Taking the time before the call lets the check accept any stored value at or after it;
        // with before=1000, a stored 1000 or 1003 both pass.
        long before = System.currentTimeMillis();
        fragment.recordStatTime(new Bundle());
        assertTrue(fragment.getArguments().getLong("stat_time") >= before);
    }
}
