/*
 * Calls the "PaymentService" bus service through BusRegistry and checks how getPrefetchParams
 * fails. An id is allocated for the service name, and a BasicInvocationContext names the method.
 * Each dispatch reports through the callback's onError, which appends "stage code message" to a
 * list. The payment_service config is changed through its listener between the two dispatches:
 * with the switch off the call fails on the switch, and with it on the call fails on the missing
 * offline bundle.
 */
package com.meituan.android.cashier.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.meituan.android.pay.base.config.HornConfig;
import com.meituan.android.sakbus.service.BasicInvocationContext;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment service is the bus service listed as "PaymentService": a call through the bus
 * registry reaches it; the prefetch parameters need the config's switch and the component's
 * offline bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {

    @Test
    public void prefetchParamsThroughTheBusNeedTheSwitchAndTheBundle() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // A non-null id shows the name is registered once initApp has run.
        String id = BusRegistry.getInstance().allocateId("PaymentService");
        assertNotNull(id);
        // The same call object is dispatched twice; only the config differs between the
        // dispatches.
        BasicInvocationContext call = new BasicInvocationContext(id, "trace", "getPrefetchParams", app);
        final List<String> errors = new ArrayList<>();
        // Only onError is overridden, so the test sees errors alone, in the order they arrive.
        BusCallback callback = new BusCallback() {
            @Override
            public void onError(String errorStage, String errorCode, String errorMessage) {
                errors.add(errorStage + " " + errorCode + " " + errorMessage);
            }
        };

        // Feeding JSON straight to the config listener sets enable_prefetch_params without any
        // network fetch.
        HornConfig.getInstance("payment_service").listener.onValueChanged("{\"enable_prefetch_params\":false}");
        BusRegistry.getInstance().dispatch(call, new Object[0], callback);
        // With the switch false, the service fails at the "service" stage with code 500 before
        // looking for the bundle.
        assertEquals("service 500 prefetch horn config is false", errors.get(0));

        HornConfig.getInstance("payment_service").listener.onValueChanged("{\"enable_prefetch_params\":true}");
        BusRegistry.getInstance().dispatch(call, new Object[0], callback);
        // With the switch true, the call gets past it and fails because no offline bundle is on
        // the device.
        assertEquals("service 500 recce bundle resource is null", errors.get(1));
    }
}
