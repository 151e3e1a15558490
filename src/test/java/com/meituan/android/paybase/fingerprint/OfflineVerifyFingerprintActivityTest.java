/*
 * Robolectric tests for OfflineVerifyFingerprintActivity, run on Robolectric's shadow of the
 * system fingerprint manager. Setup installs the pay config and reports working hardware with one
 * enrolled finger. Each test opens the page, normally with a Gson-parsed VerifyFingerprintParam
 * under "param". It then drives a success, a failure or a cancel click, or removes the enrolment
 * or the parameter. Finally it checks whether the page finished and which result code and data it
 * set: 10 on success, 12 on cancel, 18 with no enrolled finger and 17 with no parameter.
 */
package com.meituan.android.paybase.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.fingerprint.bean.VerifyFingerprintParam;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Map;

/**
 * The offline fingerprint page, opened for its result with its parameter under "param", on the
 * system fingerprint manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVerifyFingerprintActivityTest {

    /**
     * The shadow behind the system fingerprint service. Setup configures it, and tests use it to
     * report a matching or a wrong finger.
     */
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider and MTPayConfig are set before any page opens, because the page reads them.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(app);
        fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // Hardware present and one enrolled finger let the page start listening during setup. A
        // test that wants otherwise sets zero fingers before opening the page.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    /**
     * Passing null leaves "param" out of the intent.
     */
    private ActivityController<OfflineVerifyFingerprintActivity> open(String paramJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineVerifyFingerprintActivity.class);
        if (paramJson != null) {
            intent.putExtra("param", new Gson().fromJson(paramJson, VerifyFingerprintParam.class));
        }
        return Robolectric.buildActivity(OfflineVerifyFingerprintActivity.class, intent).setup();
    }

    @Test
    public void aMatchingFingerEndsWithTheVerifiedResult() {
        // process 2 with a title: the title is shown, and the page waits for a finger.
        OfflineVerifyFingerprintActivity activity = open("{\"scene\":\"pay\",\"process\":2,\"title\":\"Pay 12.00\",\"tip\":\"\"}").get();
        assertEquals("Pay 12.00", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertFalse(activity.isFinishing());

        // A match finishes the page with result code 10 and a "verifyResult" map whose
        // "is_fingerprint_verify_ok" is "1".
        fingerprints.authenticationSucceeds();

        assertTrue(activity.isFinishing());
        assertEquals(10, shadowOf(activity).getResultCode());
        Map<?, ?> result = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("verifyResult");
        assertEquals("1", result.get("is_fingerprint_verify_ok"));
    }

    @Test
    public void aWrongFingerAsksAgainAndCancelEndsWith12() {
        OfflineVerifyFingerprintActivity activity = open("{\"scene\":\"pay\",\"process\":1}").get();

        // A wrong finger keeps the page open and switches the description to the try-again text.
        fingerprints.authenticationFails();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.paybase__fingerprint_try_again),
                ((TextView) activity.findViewById(R.id.fingerprint_pay_desc)).getText().toString());

        // Cancel then finishes the page with result code 12.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(12, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAnEnrolledFingerThePageEndsWithTheSensorError() {
        // Zero enrolled fingers are set before the page opens, so the page finishes during setup
        // with 18.
        fingerprints.setDefaultFingerprints(0);

        OfflineVerifyFingerprintActivity activity = open("{\"scene\":\"pay\",\"process\":1}").get();

        assertTrue(activity.isFinishing());
        assertEquals(18, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutItsParameterThePageEndsWith17() {
        // Only create() runs, because the page already finishes there with 17 when "param" is
        // missing.
        OfflineVerifyFingerprintActivity activity = Robolectric.buildActivity(OfflineVerifyFingerprintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineVerifyFingerprintActivity.class)).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(17, shadowOf(activity).getResultCode());
    }
}
