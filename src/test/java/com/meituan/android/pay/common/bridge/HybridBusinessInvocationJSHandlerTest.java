/*
 * Calls pay.hybridBusinessInvocation through a NeoJsHost on a plain FragmentActivity after pay
 * config has been set up. For a given scene, the handler starts a container screen for result with
 * the HybridTitans launch link, the titans container extra and a url tagged with the scene.
 * Feeding that request code back with result code 703711 makes it answer with 20102. Without a
 * scene it answers 20101 and starts nothing.
 */
package com.meituan.android.pay.common.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * "pay.hybridBusinessInvocation" as a page calls it: it opens the configured container for a scene
 * and hands that page's answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBusinessInvocationJSHandlerTest {

    private FragmentActivity activity;
    private NeoJsHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
        host = new NeoJsHost(activity);
    }

    /**
     * Each handler answer is a script recorded by the host, and the newest one is last in its
     * list. An empty list fails the test.
     */
    private String lastAnswer() {
        assertTrue("no answer", host.scripts.size() > 0);
        return host.scripts.get(host.scripts.size() - 1);
    }

    @Test
    public void aSceneOpensTheTitansContainerAndItsFailureIsAnswered() throws Exception {
        // The handler's registration in the factory is checked before the call, so a missing
        // registration fails here rather than later.
        assertEquals(HybridBusinessInvocationJSHandler.class, JsHandlerFactory.getJsHandler("pay.hybridBusinessInvocation"));
        // host.call returns the handler it ran, which is kept so the result can be delivered to it
        // later. business_params carries trade number T1.
        HybridBusinessInvocationJSHandler handler = (HybridBusinessInvocationJSHandler) host.call("pay.hybridBusinessInvocation",
                new JSONObject().put("scene", "bind_card").put("url", "https://example.test/page.html")
                        .put("business_params", new JSONObject().put("trade_no", "T1")));

        // Robolectric records the started intent together with its request code instead of
        // launching it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HybridBusinessInvocationJSHandler.HYBRID_BUSINESS_INVOCATION_REQUEST_CODE, started.requestCode);
        Intent intent = started.intent;
        assertEquals("meituanpayment://container/launch?containerType=HybridTitans&businessAdapterType=hybridBusiness", intent.getDataString());
        assertEquals("titans", intent.getStringExtra("container"));
        // The scene reaches the page as a bridge_scene query parameter in the url.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains("bridge_scene=bind_card"));

        // onActivityResult is called directly on the handler with null data. Result code 703711
        // leads to the 20102 answer.
        handler.onActivityResult(started.requestCode, 703711, null);
        assertTrue(lastAnswer(), lastAnswer().contains("20102"));
    }

    @Test
    public void aCallWithoutItsSceneIsRefused() throws Exception {
        // Only the url is given, with no scene.
        host.call("pay.hybridBusinessInvocation", new JSONObject().put("url", "https://example.test/page.html"));

        assertTrue(lastAnswer(), lastAnswer().contains("20101"));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
