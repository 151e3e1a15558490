package com.meituan.android.cashier.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The pre-display answer of the cashier router keeps the client configs as one JSON text; the
 * cashier reads each config as a JSON object.
 */
@RunWith(RobolectricTestRunner.class)
public class PreDisplayDataTest {

    private static PreDisplayData data(String clientRouterInfo) {
        PreDisplayInfo info = new PreDisplayInfo();
        info.clientRouterInfo = clientRouterInfo;
        return new PreDisplayData(info);
    }

    @Test
    public void configJsonIsTheObjectStoredUnderItsType() {
        JsonObject config = data("{\"preorder_cashier\":{\"half_page\":true,\"url\":\"u\"}}")
                .getConfigJson("preorder_cashier");

        assertTrue(config.get("half_page").getAsBoolean());
        assertEquals("u", config.get("url").getAsString());
    }

    @Test
    public void missingOrNonObjectConfigGivesAnEmptyObject() {
        PreDisplayData data = data("{\"name\":\"value\"}");

        assertEquals(0, data.getConfigJson("absent").size());
        assertEquals(0, data.getConfigJson("name").size());
    }

    @Test
    public void noPreDisplayInfoGivesNoConfig() {
        assertNull(new PreDisplayData(null).getConfigJson("preorder_cashier"));
    }

    @Test
    public void basicInfoWithoutMerchantNoGivesAnEmptyMerchantNo() {
        PreDisplayInfo info = new PreDisplayInfo();
        info.basicInfo = new HashMap<>();
        info.basicInfo.put("tradeNo", "T1");

        assertEquals("", new PreDisplayData(info).getMerchantNo());
    }
}
