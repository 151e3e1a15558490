/*
 * Tests QQPayCallbackActivity, the screen the callback scheme resolves to, in two states: with
 * QQPayManager's static openApi cleared, and after getOpenApi has created it. setUp clears that
 * field by reflection and parks a listener on PayManager through a pay type with no payer. Any
 * result the screen delivers then lands in the results list. The first test shows the screen
 * finishing without delivering anything. The second passes three responses to the screen and
 * checks the pay type, result type and PayResult2 that reach the listener for each one.
 */
package com.meituan.android.cashier.qqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.android.cashier.payer.PayManager;
import com.meituan.android.cashier.payer.PayResult2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen that QQ calls back with the wallet's answer, opened by the callback scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class QQPayCallbackActivityTest {

    private static final Uri CALLBACK = Uri.parse("com.meituan.qcs.client.android.qqapppay://pay");

    /**
     * Each entry is {payType, resultType, payResult}, in the order the listener received them.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // openApi is static, since set is called with a null target, so it outlives a test.
        // Setting it to null makes each test start with no wallet API.
        Field openApi = QQPayManager.class.getDeclaredField("openApi");
        openApi.setAccessible(true);
        openApi.set(null, null);
        // A pay type with no payer only keeps the listener (the QQ payer needs a screen and its parameters).
        PayManager.getInstance().pay(null, "listener_only", null, null,
                (payType, resultType, payResult) -> results.add(new Object[]{payType, resultType, payResult}));
    }

    private static Intent callbackIntent() {
        return new Intent(Intent.ACTION_VIEW, CALLBACK);
    }

    @Test
    public void theCallbackSchemeOpensTheScreenWhichClosesWithoutAWalletApi() {
        // The package manager must resolve the callback URI to QQPayCallbackActivity through the
        // manifest.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callbackIntent(), 0);
        assertEquals(QQPayCallbackActivity.class.getName(), info.activityInfo.name);

        QQPayCallbackActivity activity = Robolectric.buildActivity(QQPayCallbackActivity.class, callbackIntent()).setup().get();

        // With openApi null, the screen finishes during setup and nothing reaches the listener.
        assertTrue(activity.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void theWalletsAnswerReachesThePayingScreenAsSuccessCancelOrFailure() {
        // Creating the wallet API before the screen lets the screen stay open to take responses.
        QQPayManager.getOpenApi(RuntimeEnvironment.getApplication(), "100");
        QQPayCallbackActivity activity = Robolectric.buildActivity(QQPayCallbackActivity.class, callbackIntent()).setup().get();
        assertFalse(activity.isFinishing());

        // Each response goes to the screen in turn. The asserts below show the mapping: code 0
        // gives result type 1 with no PayResult2, -1 gives -1, and -9999999 gives 0 with its
        // message kept as the PayResult2 error message.
        activity.a(response(0, null));
        activity.a(response(-1, null));
        activity.a(response(-9999999, "sign error"));

        assertEquals(3, results.size());
        assertEquals("qqapppay", results.get(0)[0]);
        assertEquals(1, results.get(0)[1]);
        assertNull(results.get(0)[2]);
        assertEquals(-1, results.get(1)[1]);
        assertEquals(0, results.get(2)[1]);
        assertEquals("sign error", ((PayResult2) results.get(2)[2]).getErrorMessage());
        // The screen finishes once the responses have been delivered.
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a response with the given code in field c and the given message in field d.
     */
    private static com.tencent.a.a.b.a.b_2 response(int code, String message) {
        com.tencent.a.a.b.a.b_2 response = new com.tencent.a.a.b.a.b_2();
        response.c = code;
        response.d = message;
        return response;
    }
}
