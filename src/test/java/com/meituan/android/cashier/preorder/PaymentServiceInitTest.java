package com.meituan.android.cashier.preorder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.debug.MRNDevLoadActivity;
import com.meituan.android.pay.base.config.HornConfig;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment service's start-up work is listed under IInitSDK: from app start on, an MRN page
 * whose key the payment_service config lists has the payment component preloaded when it is
 * created.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceInitTest {

    @Test
    public void aListedMrnPageAsksForThePaymentComponent() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        HornConfig.getInstance("payment_service").listener.onValueChanged(
                "{\"enable_preload_component\":true,\"preload_pages\":[\"pay,main,Comp\"]}");
        PaymentComponentManager.componentCache = null;

        Intent intent = new Intent(app, MRNDevLoadActivity.class)
                .setData(Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=pay&mrn_entry=main&mrn_component=Comp"));
        Robolectric.buildActivity(MRNDevLoadActivity.class, intent).create();

        // Asked for; no offline bundle of the component is on the device, so nothing is cached.
        assertNotNull(PaymentComponentManager.componentCache);
        assertNull(PaymentComponentManager.fetchComponent(app));
    }
}
