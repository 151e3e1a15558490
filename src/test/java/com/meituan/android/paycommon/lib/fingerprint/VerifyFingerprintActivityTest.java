package com.meituan.android.paycommon.lib.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The flash pay's fingerprint check, opened the way MTCFlashPayFragment opens it: on a device
 * whose fingerprint can't be read it sends the user to the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFingerprintActivityTest {

    @Test
    public void withoutAReadableFingerprintThePasswordIsAskedFor() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), VerifyFingerprintActivity.class);
        intent.putExtra("fingerprintPay", new FingerprintPayResponse());

        VerifyFingerprintActivity page = Robolectric.buildActivity(VerifyFingerprintActivity.class, intent).setup().get();

        assertTrue(page.isFinishing());
        assertEquals(VerifyFingerprintActivity.RESULT_USE_PASSWORD, shadowOf(page).getResultCode());
    }
}
