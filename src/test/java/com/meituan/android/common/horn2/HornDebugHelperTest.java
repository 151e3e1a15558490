/*
 * Checks two debug paths in Horn. One is HornDebugHelper.setDebugConfig storing a debug config and
 * notifying the registered callback. The other is the request monitor listing a finished fetch
 * once HornDeveloperKit is initialised. The init helper points Horn at a loopback URL, initialises
 * storage and saves a plain config under the given name, so each test starts with a known stored
 * type. Controllers are registered on HornFacade.dispatcher, and the debug helper and notifyResult
 * both reach them through it.
 */
package com.meituan.android.common.horn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.sankuai.meituan.dev.horn.HornDeveloperKit;
import com.sankuai.meituan.dev.horn.networkmonitor.HornNetworkMonitor;
import com.sankuai.meituan.dev.horn.networkmonitor.NetworkRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HornDebugHelperTest {

    private static void init(Context context, String name) {
        Horn.init(context, new HornClient() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:9/";
            }
        });
        HornFacade.storage.init(context);
        HornConfig saved = new HornConfig(name, 0);
        // The saved config has customer {"v":1}. Later checks read only the debug field.
        saved.customer = "{\"v\":1}";
        HornFacade.storage.saveConfig(saved);
    }

    @Test
    public void aDebugConfigIsStoredCompactAndHandedToTheRegisteredCallback() {
        init(RuntimeEnvironment.getApplication(), "h9_helper_demo");
        final List<String> heard = new ArrayList<>();
        HornFacade.dispatcher.registerConfig(new HornController.DefaultHornController("h9_helper_demo",
                new HornCallback() {
                    @Override
                    public void onChanged(boolean enable, String result) {
                        heard.add(enable + ":" + result);
                    }
                }));

        HornDebugHelper.setDebugConfig("h9_helper_demo", "{ \"v\" : 2 }");
        // Storage keeps the debug JSON in compact form, with the spaces of the input removed.
        assertEquals("{\"v\":2}", HornFacade.storage.getConfig("h9_helper_demo", 2).debug);
        // The callback gets enable true and the text exactly as passed, spaces included, unlike
        // the stored copy.
        assertTrue(heard.toString(), heard.contains("true:{ \"v\" : 2 }"));

        // Text that is not a JSON object is neither stored nor passed on.
        heard.clear();
        HornDebugHelper.setDebugConfig("h9_helper_demo", "broken");
        // The stored debug value is still the one from the valid call above.
        assertEquals("{\"v\":2}", HornFacade.storage.getConfig("h9_helper_demo", 2).debug);
        assertTrue(heard.toString(), heard.isEmpty());
    }

    @Test
    public void withTheDevToolsOnAFinishedFetchIsListedInTheRequestMonitor() {
        init(RuntimeEnvironment.getApplication(), "h9_monitor_demo");
        HornDeveloperKit.init(RuntimeEnvironment.getApplication());
        // A controller without a callback is enough here, since only the monitor record is
        // checked.
        HornController controller = new HornController.DefaultHornController("h9_monitor_demo", null);
        HornFacade.dispatcher.registerConfig(controller);

        // How a fetcher ends a request that had no network.
        FetchRecord record = new FetchRecord("h9_monitor_demo");
        record.setSource("poll");
        record.setStatus("no_net");
        // Finishing a record with source "poll" and status "no_net" through notifyResult puts an
        // entry into HornNetworkMonitor.
        HornFacade.dispatcher.notifyResult(record, new HornLoadOptions(controller), false);

        NetworkRecord listed = null;
        // Loops over a copy of the records and keeps the last one for this key. If none was added,
        // listed stays null and the assertions below fail with a NullPointerException.
        for (NetworkRecord one : new ArrayList<>(HornNetworkMonitor.getRecords())) {
            if ("h9_monitor_demo".equals(one.key)) {
                listed = one;
            }
        }
        // The monitor turns the "no_net" status and the default environment into the display
        // labels checked here.
        assertEquals("网络异常", listed.status);
        assertEquals("正式环境", listed.environment);
        // The listed url carries the config name in the from parameter, together with os=android.
        assertTrue(listed.url, listed.url.contains("horn?from=h9_monitor_demo&os=android"));
    }
}
