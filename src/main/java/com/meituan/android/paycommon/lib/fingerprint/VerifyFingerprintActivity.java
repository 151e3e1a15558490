package com.meituan.android.paycommon.lib.fingerprint;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.fingerprint.manager.FingerprintCallback;
import com.meituan.android.paybase.fingerprint.manager.FingerprintHelper;
import com.meituan.android.paybase.fingerprint.manager.FingerprintHelperFactory;
import com.meituan.android.paybase.R;

import java.util.HashMap;

/**
 * The fingerprint check of a payment, opened for a result with the server's
 * FingerprintPayResponse under "fingerprintPay" (the system fingerprint is the only kind the app
 * has, so the check does not depend on it). It answers 0 with "verifyResult"
 * ("is_fingerprint_verify_ok" "1") once a fingerprint matched, 1 when the user pays with the
 * password instead (cancel, or no fingerprint can be read on this device) and 3 after too many
 * failed tries (the password then).
 */
public class VerifyFingerprintActivity extends BaseActivity {

    public static final int RESULT_VERIFIED = 0;
    public static final int RESULT_USE_PASSWORD = 1;
    public static final int RESULT_TOO_MANY_FAILS = 3;

    private FingerprintHelper fingerprintHelper;
    private TextView descView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__verify_fingerprint_activity);
        descView = findViewById(R.id.fingerprint_pay_desc);
        findViewById(R.id.cancel).setOnClickListener(v -> finishWith(RESULT_USE_PASSWORD, null));
        fingerprintHelper = FingerprintHelperFactory.create(new FingerprintCallback() {
            @Override
            public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                HashMap<String, String> verifyResult = new HashMap<>();
                verifyResult.put("is_fingerprint_verify_ok", "1");
                finishWith(RESULT_VERIFIED, new Intent().putExtra("verifyResult", verifyResult));
            }

            @Override
            public void onFailed() {
                descView.setText(R.string.paybase__fingerprint_try_again);
            }

            @Override
            public void onSensorError() {
                finishWith(RESULT_USE_PASSWORD, null);
            }

            @Override
            public void onVerifyFail() {
                finishWith(RESULT_TOO_MANY_FAILS, null);
            }
        }, 0, null);
        if (fingerprintHelper == null || !fingerprintHelper.authenticate()) {
            finishWith(RESULT_USE_PASSWORD, null);
        }
    }

    @Override
    protected void onDestroy() {
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
        super.onDestroy();
    }

    private void finishWith(int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        setResult(resultCode, data);
        finish();
    }
}
