package com.meituan.android.cashier.component;

import static org.junit.Assert.assertEquals;

import com.meituan.android.pay.protocol.CashierComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The cashier component that pay callers create asks the services registered as "GetRequestInfo"
 * and "PreloadAsync": both are the payment component's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class PayComponentProtocolImplTest {

    @Test
    public void theRequestInfoIsTheComponentsServerParameters() {
        Map<String, Object> info = CashierComponentFactory.createCashierComponent()
                .getRequestInfo(RuntimeEnvironment.getApplication(), "token");

        assertEquals("recce", info.get("nb_container"));
        assertEquals(ComponentParams.getServerParams().keySet(), info.keySet());
    }
}
