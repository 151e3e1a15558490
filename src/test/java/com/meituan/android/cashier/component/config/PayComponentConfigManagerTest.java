/*
 * Tests PayComponentConfigManager along two paths. On app init, a PayComponentConfig is registered
 * with ConfigManager2, and its listener is bound to HornConfig under "payment_service". A manager
 * built directly takes its config text through onValueChanged. The CONFIG text turns pre-render on
 * with one "match" option, so preload hands an option to its callback only for an id in that
 * option's match list.
 */
package com.meituan.android.cashier.component.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.pay.base.config.HornConfig;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment component config is listed under the pay configs of ServiceRegistry: the pay
 * library's init gives it its default and binds it to the Horn key "payment_service".
 */
@RunWith(RobolectricTestRunner.class)
public class PayComponentConfigManagerTest {

    /**
     * One option with activeMode "match", bundle "pay" and a match list holding the single id
     * "c1".
     */
    private static final String CONFIG = "{\"enablePreRender\":true,\"preRenderOptions\":"
            + "[{\"activeMode\":\"match\",\"bundleName\":\"pay\",\"matchList\":[\"c1\"]}]}";

    @Test
    public void appStartBindsTheConfigToItsHornKey() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        PayComponentConfig config = ConfigManager2.getService(PayComponentConfig.class);
        assertNotNull(config);

        // What Horn hands over for the key.
        HornConfig.getInstance("payment_service").listener.onValueChanged(CONFIG);
        // Once the listener runs, the config's data is the parsed RemoteData.
        assertTrue(config.getHornConfig() instanceof PayComponentConfigManager.RemoteData);

        List<PayComponentConfig.PreloadOption> chosen = new ArrayList<>();
        // "c1" is in the match list, so the callback gets exactly one option, the "pay" bundle.
        config.preload("c1", "scene", chosen::add);
        assertEquals(1, chosen.size());
        assertEquals("pay", chosen.get(0).getBundleName());

        chosen.clear();
        // "c2" is not in the match list, so the callback never runs.
        config.preload("c2", "scene", chosen::add);
        assertTrue(chosen.isEmpty());
    }

    @Test
    public void aConfigThatFailsToParseKeepsThePreviousOne() {
        PayComponentConfigManager manager = new PayComponentConfigManager();
        manager.onValueChanged(CONFIG);
        PayComponentConfigManager.RemoteData before = manager.remoteData;
        assertNotNull(before);

        // Truncated JSON fails to parse, and assertSame shows the field still holds the very same
        // RemoteData object as before.
        manager.onValueChanged("{\"preRenderOptions\":");
        assertSame(before, manager.remoteData);
    }
}
