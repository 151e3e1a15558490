package com.meituan.android.cashier.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.qqpay.QQPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel payment handed to PayManager: the QQ wallet's payer opens the wallet API of the
 * order's app id; QQ is not on the device, so the user is told and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private static final String QQ_PARAMS = "{\"appId\":\"1104\",\"bargainorId\":\"b\",\"nonce\":\"n\","
            + "\"sig\":\"s\",\"sigType\":\"HMAC-SHA1\",\"tokenId\":\"t\",\"timeStamp\":1}";

    @Test
    public void aQQWalletPayWithoutQQTellsTheUserAndPaysNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();

        PayManager.getInstance().pay(activity, "qqapppay", "", QQ_PARAMS,
                (payType, resultType, payResult) -> results.add(resultType));

        assertEquals("1104", QQPayManager.getInstance().appId);
        assertEquals(activity.getString(R.string.cashier__qq__not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aQQWalletPayWithoutParamsPaysNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();

        PayManager.getInstance().pay(activity, "qqapppay", "", "",
                (payType, resultType, payResult) -> results.add(resultType));

        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }
}
