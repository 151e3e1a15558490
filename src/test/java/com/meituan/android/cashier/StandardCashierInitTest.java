/*
 * Robolectric test that looks up the IInitSDK implementations registered under the key
 * standardCashier and expects a single StandardCashierInit. It then runs initApp and advances the
 * main looper by five seconds to check that the pay channels were set up.
 */
package com.meituan.android.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paymentchannel.utils.PaymentChannelInitUtils;
import com.meituan.android.paymentchannel.utils.WxApiProvider;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The standard cashier's start-up work is listed under IInitSDK and run by the pay library's init
 * at app start; five seconds later the pay channels are set up.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardCashierInitTest {

    @Test
    public void appStartSetsThePayChannelsUpLater() {
        // This is the imported com.sankuai ServiceLoader, looked up by interface and key; it
        // returns a list.
        List<IInitSDK> inits = ServiceLoader.load(IInitSDK.class, "standardCashier");
        assertEquals(1, inits.size());
        assertTrue(inits.get(0) instanceof StandardCashierInit);

        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // The channel set-up comes five seconds after app start, so the main looper is advanced by
        // that much before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        // shouldInit turning false and wxApi being set both show that the channel set-up ran.
        assertFalse(PaymentChannelInitUtils.shouldInit());
        assertNotNull(WxApiProvider.wxApi);
    }
}
