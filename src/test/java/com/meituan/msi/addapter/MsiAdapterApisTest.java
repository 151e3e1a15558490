package com.meituan.msi.addapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.common.utils.ProcessUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The adaptor APIs that ServiceRegistry lists, each called through the portal by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiAdapterApisTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        // The process name is read again (an earlier test may have left another one kept): the
        // main process runs the fingerprint's call itself.
        ProcessUtils.currentProcessName = null;
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void getRiskControlFingerprintAnswersTheDeviceFingerprint() {
        JsonObject result = container.invoke("getRiskControlFingerprint", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertTrue(result.getAsJsonObject("data").get("fingerprint").getAsString().length() > 0);
    }

    @Test
    public void openPaymentCommissionContractOpensTheAgreementPageInTheAppsWebContainer() {
        JsonObject args = new JsonObject();
        args.addProperty("iph_pay_merchant_no", "m1");
        args.addProperty("partner_id", 12);
        JsonObject result = container.invoke("openPaymentCommissionContract", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        Intent started = shadowOf(container.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("appqcsc", started.getData().getScheme());
        assertEquals("/web", started.getData().getPath());
        Uri page = Uri.parse(started.getData().getQueryParameter("url"));
        assertEquals("/resource/deduction/index.html", page.getPath());
        assertEquals("m1", page.getQueryParameter("iph_pay_merchant_no"));
        assertEquals("12", page.getQueryParameter("partner_id"));
        assertEquals(null, page.getQueryParameter("plan_id"));
    }

    @Test
    public void mtRequestPaymentOpensTheCashierAndAnswersFromItsResult() {
        JsonObject args = new JsonObject();
        args.addProperty("tradeno", "T1");
        args.addProperty("payToken", "P1");
        container.invoke("mtRequestPayment", args);
        ShadowActivity.IntentForResult started = shadowOf(container.activity).getNextStartedActivityForResult();
        assertEquals(MTCashierActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(97, started.requestCode);
        assertEquals("apppayment", started.intent.getData().getScheme());
        assertEquals("T1", started.intent.getData().getQueryParameter("trade_number"));
        assertEquals(1, container.pendingResults.size());

        container.pendingResults.get(0).onActivityResult(Activity.RESULT_OK, new Intent().putExtra("result", 1).putExtra("extra_data", "E1"));
        assertTrue(container.lastAnswer.contains("\"statusCode\":200"));
        assertTrue(container.lastAnswer.contains("\"status\":1"));
        assertTrue(container.lastAnswer.contains("E1"));

        container.invoke("mtRequestPayment", args);
        container.pendingResults.get(1).onActivityResult(Activity.RESULT_CANCELED, null);
        assertTrue(container.lastAnswer.contains("cancel"));
        assertTrue(!container.lastAnswer.contains("\"statusCode\":200"));
    }
}
