/*
 * Checks that ActivityPayContainerService closes its activity only on failure. onLoadSuccess
 * leaves the activity running, while finishWithFailure finishes it and sets result code 703710.
 * The pay config provider is set and MTPayConfig initialised with the activity before the service
 * is built.
 */
package com.meituan.android.pay.common.component.container.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The result service that the pay container's fragment launcher registers for its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPayContainerServiceTest {

    @Test
    public void failureClosesWithItsOwnResultCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
        ActivityPayContainerService service = new ActivityPayContainerService(activity);

        // A success carries an intent but must not close the page, so isFinishing stays false
        // here.
        service.onLoadSuccess(new Intent());
        assertFalse(activity.isFinishing());

        service.finishWithFailure(new Intent());
        assertTrue(activity.isFinishing());
        // The shadow records the code passed to setResult. The expected value is this exact code,
        // not Activity.RESULT_CANCELED.
        assertEquals(703710, Shadows.shadowOf(activity).getResultCode());
    }
}
