/*
 * Asks for the pay component's pre-cashier environment in two ways. The first goes through msi:
 * WalletConfigurator starts the pay SDK, and MsiTestPortal hosts an MSC container on a real
 * activity and invokes the registered API by name. The second calls
 * UpsePayStatusUtils.removeUpsePayKeys directly on a map to check which keys are dropped.
 */
package com.meituan.android.cashier.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.component.compat.UpsePayStatusUtils;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The pre-cashier environment of a pay component, asked through msi as a page does.
 */
@RunWith(RobolectricTestRunner.class)
public class MSIGetPayPreCashierEnvInfoTest {

    @Test
    public void answersTheComponentParamsThroughTheRegisteredApi() {
        // The app starts the pay SDK through the wallet's configurator.
        WalletConfigurator.init(RuntimeEnvironment.getApplication());
        // The container needs a running activity as its host, so one is built through setup().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject args = new JsonObject();
        args.addProperty("payComponentName", "prePaymentComponent");

        // invoke returns the answer as JSON. container.lastAnswer serves as the assertion message,
        // so a failure prints the raw answer.
        JsonObject result = container.invoke("mtpay.getPayPreCashierEnvInfo", args);

        assertEquals(container.lastAnswer, 200, result.get("statusCode").getAsInt());
        // The environment values sit two levels deep, under "data" inside "data".
        JsonObject data = result.getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("recce", data.get("nb_container").getAsString());
        assertTrue(data.has("sdk_version"));
        // The SE pay of the device is unknown here, so its keys are not sent on.
        assertFalse(data.has("upse_pay_status"));
        assertFalse(data.has("upsepay_type"));
    }

    @Test
    public void dropsTheSePayKeysOfAStatusThatIsNoSuccess() {
        Map<String, Object> map = new HashMap<>();
        // A status of "fail" makes both SE keys go, while an unrelated key such as
        // app_display_type stays.
        map.put("upse_pay_status", "fail");
        map.put("upsepay_type", "02");
        map.put("app_display_type", "1");
        UpsePayStatusUtils.removeUpsePayKeys(map);
        assertFalse(map.containsKey("upse_pay_status"));
        assertFalse(map.containsKey("upsepay_type"));
        assertEquals("1", map.get("app_display_type"));
    }
}
