/*
 * Checks the pay token hand-off of ActivityCallbackRegistrar. After registerCallback, a
 * QQPayCallbackActivity created from the callback scheme carries the token in payToken. Once an
 * MTCashierActivity has been created, a later pay screen gets none. PayConfig is given the
 * application before each test and has its context cleared after it, and the registrar is
 * unregistered so its callback does not outlive the test.
 */
package com.meituan.android.cashier.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.qqpay.QQPayCallbackActivity;
import com.meituan.android.paybase.config.PayConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The registrar hands its pay token to each pay screen created after it, until the cashier screen
 * is created.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallbackRegistrarTest {

    private final ActivityCallbackRegistrar registrar = new ActivityCallbackRegistrar();

    @Before
    public void setUp() {
        PayConfig.config(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        registrar.unregisterCallback();
        PayConfig.context = null;
    }

    private static QQPayCallbackActivity payScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.meituan.qcs.client.android.qqapppay://pay"));
        // Only create() runs, which is already enough for payToken to be filled in.
        return Robolectric.buildActivity(QQPayCallbackActivity.class, intent).create().get();
    }

    @Test
    public void payScreensGetTheTokenUntilTheCashierScreenIsCreated() {
        registrar.registerCallback("token-1");

        assertEquals("token-1", payScreen().payToken);

        // Creating the cashier screen, here with an empty intent, ends the hand-off. The activity
        // itself is not kept.
        Robolectric.buildActivity(MTCashierActivity.class, new Intent()).create();

        assertNull(payScreen().payToken);
    }
}
