/*
 * Builds the custom API map for a recce container under Robolectric and checks that five names are
 * present. It then calls the "neo.bridge" entry directly and reads the code field of its JSON
 * answer: 200 for a known bridge, 404 for an unknown one.
 */
package com.meituan.android.neohybrid.kernel.recce.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.kernel.recce.customapi.SyncCallApi;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.CustomApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The recce kernel hands a page the custom APIs of this package by name; "neo.bridge" runs a
 * container bridge and answers its JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomApiPackageTest {

    @Test
    public void neoBridgeRunsTheNamedBridge() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // initSdk runs on the activity's application before the container context is built from
        // the recce URL.
        NeoTestSupport.initSdk(activity.getApplication());
        ContainerContext context = NeoTestSupport.containerContext(activity, "recce://page.example/index");
        Map<String, CustomApi> apis = new CustomApiPackage(context).getCustomApis();
        // containsAll only checks that these names are present, so extra entries in the map would
        // not fail the test.
        assertTrue(apis.keySet().containsAll(java.util.Arrays.asList(
                "neo.bridge", "neo.bridge_async", "lx", "raptor", "networkRequest")));

        SyncCallApi api = (SyncCallApi) apis.get("neo.bridge");
        // The raw result is wrapped in a String and parsed as a JSON object. The arguments are the
        // action, the options JSON and the data JSON, here a toast with its text.
        JsonObject ok = new JsonParser().parse(new String(api.call("toast", "{}", "{\"toast_text\":\"hi\"}")))
                .getAsJsonObject();
        assertEquals(200, ok.get("code").getAsInt());
        // An action with no registered bridge still answers with a JSON body rather than throwing,
        // so its code can be read.
        JsonObject missing = new JsonParser().parse(new String(api.call("noSuchBridge", "{}", "{}")))
                .getAsJsonObject();
        assertEquals(404, missing.get("code").getAsInt());
    }
}
