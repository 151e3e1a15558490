/*
 * Shows a fingerprint prompt page, runs fingerprint authentication through a FingerprintHelper,
 * and finishes with a numeric result code for the caller: 10 with a "verifyResult" map on success,
 * 12 on cancel, 13 on verification failure, 17 when the "param" extra is missing, and 18 on a
 * sensor or start-up error. onCreate reads the VerifyFingerprintParam, starts listening and fills
 * the views. onResume restarts listening when there is no helper or the helper reports itself
 * invalid, and onPause cancels it. The isResumed flag, set in onResume and cleared in onPause,
 * gates the success and sensor-error callbacks so they act only while the page is in the
 * foreground. Nearly every method first asks PatchProxy.isSupport and, when that returns true,
 * hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.paybase.fingerprint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.view.anim.AnimationHelper;
import com.meituan.android.paybase.fingerprint.auth.model.result.AuthSignatureResult;
import com.meituan.android.paybase.fingerprint.bean.VerifyFingerprintParam;
import com.meituan.android.paybase.fingerprint.manager.FingerprintCallback;
import com.meituan.android.paybase.fingerprint.manager.FingerprintHelper;
import com.meituan.android.paybase.fingerprint.manager.FingerprintHelperFactory;
import com.meituan.android.paybase.utils.AnalyticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Each finishing path calls setResult before finish, so the caller reads the outcome from the
 * result code and, on success, from the "verifyResult" extra.
 */
public class OfflineVerifyFingerprintActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy call in this class; whether a given method body runs or is
     * redirected depends on what PatchProxy.isSupport reports for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView descView;
    private ImageView iconView;

    /**
     * Null until startFingerprintListening runs, and also null if the factory returns null; every
     * use outside that method checks for null first or is reached only after a non-null check.
     */
    private FingerprintHelper fingerprintHelper;
    /**
     * Built in the constructor and filled only by finishWithSuccess, which sends it back as the
     * "verifyResult" extra.
     */
    private HashMap<String, String> resultParams;

    /**
     * True between onResume and onPause; read through isPageResumed by the success and
     * sensor-error callbacks.
     */
    private boolean isResumed;

    /**
     * Read from the "param" intent extra in onCreate and used for the title and tip texts, and for
     * the scene and process values in every analytics event and in the helper factory call.
     */
    private VerifyFingerprintParam verifyParam;

    public OfflineVerifyFingerprintActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a9cb8cdb23d3a54a92c375e96afaef7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a9cb8cdb23d3a54a92c375e96afaef7", new Class[0], Void.TYPE);
            return;
        }
        // Created here rather than inline, so the map only exists when the constructor body is not
        // redirected.
        resultParams = new HashMap<String, String>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c034013758c3be96b25b16b8b7bacc05", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c034013758c3be96b25b16b8b7bacc05", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__verify_fingerprint_activity);
        // When there is no intent this block is skipped and verifyParam stays null.
        if (getIntent() != null) {
            verifyParam = (VerifyFingerprintParam) getIntent().getSerializableExtra("param");
            if (verifyParam == null) {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b56ffb64d8e49758e7890d934595abbf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b56ffb64d8e49758e7890d934595abbf", new Class[0], Void.TYPE);
                } else {
                    AnalyticsUtils.logEvent(getString(R.string.paybase__verify_fingerprint_page), "onUpLoadKeyFail");
                    // Result 17 carries no data Intent, unlike the other failure results, which
                    // pass an empty Intent.
                    setResult(17);
                    finish();
                }
                // Without a parameter the page cannot be set up; it is already finishing.
                return;
            }
        }

        // On a first creation fingerprintHelper is always null, so listening always starts here;
        // the null test short-circuits so isFingerprintInvalid never dereferences a null helper.
        // If starting fails, finishWithSensorError only schedules teardown, and the rest of
        // onCreate still runs and fills the views.
        if (fingerprintHelper == null || isFingerprintInvalid()) {
            if (!startFingerprintListening()) {
                AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__verify_fingerprint_init_error), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
                finishWithSensorError();
            }
        }

        // The page has no action bar, and the window background is set to a color resource so the
        // layout sits over it.
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.paybase__toast_background_color);

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "283bd6bb633e75fe636c12b62aec3626", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "283bd6bb633e75fe636c12b62aec3626", new Class[0], Void.TYPE);
        } else {
            iconView = findViewById(R.id.fingerprint_pay_icon);
            descView = findViewById(R.id.fingerprint_pay_desc);
            TextView tvTip = findViewById(R.id.fingerprint_pay_tip);
            View cancelView = findViewById(R.id.cancel);
            // The cancel button ends the page with result 12 and an empty data Intent after
            // logging a cancel event.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, OfflineVerifyFingerprintActivity.this, changeQuickRedirect, false, "dc1a5f064111d6fdab5324a883714aaa", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, OfflineVerifyFingerprintActivity.this, changeQuickRedirect, false, "dc1a5f064111d6fdab5324a883714aaa", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (PatchProxy.isSupport(new Object[0], OfflineVerifyFingerprintActivity.this, changeQuickRedirect, false, "44159eafe2509bf59f03217a9944cfb3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], OfflineVerifyFingerprintActivity.this, changeQuickRedirect, false, "44159eafe2509bf59f03217a9944cfb3", new Class[0], Void.TYPE);
                        return;
                    }
                    AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__btn_cancel), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
                    setResult(12, new Intent());
                    finish();
                }

            });
            // Each text from the parameter is applied only when it is non-empty; otherwise the
            // layout's default title and description stay, and the tip view is hidden.
            if (verifyParam != null) {
                TextView titleTv = findViewById(R.id.title);
                if (!TextUtils.isEmpty(verifyParam.getTitle())) {
                    titleTv.setText(verifyParam.getTitle());
                }
                if (!TextUtils.isEmpty(verifyParam.getSubTip())) {
                    descView.setText(verifyParam.getSubTip());
                }
                if (!TextUtils.isEmpty(verifyParam.getTip())) {
                    tvTip.setText(verifyParam.getTip());
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }
        }
        // Logs the page-entry event only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null)
            AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__verify_fingerprint_enter), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
    }

    /**
     * Creates a new helper wired to this page's callbacks and starts authentication. It returns
     * true only when the factory returned a helper and authenticate() returned true. Any previous
     * helper reference is replaced without being cancelled here.
     */
    @SuppressLint("NewApi")
    private boolean startFingerprintListening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3c5495ff7b89eb4b607521ea4da0c1d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3c5495ff7b89eb4b607521ea4da0c1d", new Class[0], Boolean.TYPE);
        }

        boolean isOk = false;
        // The helper is created with the parameter's process and scene; verifyParam must be
        // non-null by this point or the call fails.
        fingerprintHelper = FingerprintHelperFactory.create(new FingerprintCallback() {

            @Override
            public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "15d00e4e05245945a650de8e2bba2f2e", 4611686018427387904L, new Class[]{FingerprintManager.AuthenticationResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "15d00e4e05245945a650de8e2bba2f2e", new Class[]{FingerprintManager.AuthenticationResult.class}, Void.TYPE);
                    return;
                }
                // A success that arrives while the page is paused is dropped, and this page does
                // not finish on it. The success path never passes an auth signature, so the result
                // map holds only the success flag.
                if (isPageResumed()) {
                    finishWithSuccess(null);
                }
            }

            @Override
            public void onFailed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15d7d8e436bcb259ae47bf02669e193d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15d7d8e436bcb259ae47bf02669e193d", new Class[0], Void.TYPE);
                    return;
                }
                // A single failed match does not end the page; it only shows the retry hint, so
                // the user can try again.
                showTryAgain();
            }

            @Override
            public void onSensorError() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2aae8e86cd92369e77cd0282dabd3aa7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2aae8e86cd92369e77cd0282dabd3aa7", new Class[0], Void.TYPE);
                    return;
                }
                // Like success, a sensor error is acted on only while resumed; the page finishes
                // with result 18 before the sensor-error event is logged.
                if (isPageResumed()) {
                    handleSensorError();
                    AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__verify_fingerprint_sensor_error), getVerifyParam().getScene(), String.valueOf(getVerifyParam().getProcess()));
                }
            }

            @Override
            public void onVerifyFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfc408cf543862168545a2c053901721", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfc408cf543862168545a2c053901721", new Class[0], Void.TYPE);
                    return;
                }
                // Unlike success and sensor error, verification failure is not gated on isResumed
                // and ends the page with result 13 at any time.
                finishWithFail();
            }
        }, verifyParam.getProcess(), verifyParam.getScene());
        // A null helper and a failed authenticate() call both leave isOk false, so the caller
        // handles them as the same start-up error.
        if (fingerprintHelper != null && fingerprintHelper.authenticate()) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Callers must ensure fingerprintHelper is non-null; both call sites test for null first.
     */
    private boolean isFingerprintInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a05b6d624c49245869446deb8b53d555", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a05b6d624c49245869446deb8b53d555", new Class[0], Boolean.TYPE);
        }
        return fingerprintHelper.isInvalid();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2325680132eb0753c0c0ac1b9f9b6fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2325680132eb0753c0c0ac1b9f9b6fb", new Class[0], Void.TYPE);
            return;
        }
        // Same check as in onCreate. Because onCreate has already created a helper, listening
        // restarts here only when the helper reports itself invalid, for example after onPause
        // cancelled it, if the helper treats that as invalid.
        if (fingerprintHelper == null || isFingerprintInvalid()) {
            if (!startFingerprintListening()) {
                AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__verify_fingerprint_init_error), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
                finishWithSensorError();
            }
        }
        // The flag is set after listening has been (re)started and before super.onResume, so
        // callbacks from the new session are accepted once the page counts as resumed.
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96be8ed0dbb8a064fc548ba6eb362b17", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96be8ed0dbb8a064fc548ba6eb362b17", new Class[0], Void.TYPE);
            return;
        }
        // Cleared before cancel, so any success or sensor-error callback that arrives during or
        // after cancellation is ignored.
        isResumed = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3970a073166b39f9eec2f68336e49c1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3970a073166b39f9eec2f68336e49c1", new Class[0], Void.TYPE);
        } else {
            if (fingerprintHelper != null) {
                fingerprintHelper.cancel();
            }
        }
        super.onPause();
    }

    /**
     * Shared end point for start-up failures and sensor errors: logs "sensorError" and returns
     * result 18 with an empty data Intent.
     */
    private void finishWithSensorError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f3a9b06eb3f0f042973bb5d548d4331", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f3a9b06eb3f0f042973bb5d548d4331", new Class[0], Void.TYPE);
            return;
        }
        AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), "sensorError", verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
        setResult(18, new Intent());
        finish();
    }

    /**
     * Only delegates, so a sensor error reported by the helper and a failed start both produce
     * result 18.
     */
    private void handleSensorError() {
        finishWithSensorError();
    }

    /**
     * Plays the error animation on the icon and swaps the description to the retry text in the
     * warning color. The description keeps that text until the page ends, because nothing here
     * restores the original subtitle.
     */
    private void showTryAgain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8e7d631aad876837463abdef95a0352", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8e7d631aad876837463abdef95a0352", new Class[0], Void.TYPE);
            return;
        }
        if (iconView != null) {
            AnimationHelper.playErrorAnimation(iconView);
        }
        descView.setText(R.string.paybase__fingerprint_try_again);
        descView.setTextColor(getResources().getColor(R.color.paybase__warning_text));
    }

    /**
     * Logs "fingerprintVerifyFail" and returns result 13 with an empty data Intent.
     */
    private void finishWithFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a522b918e403b73e0b4073de6076a574", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a522b918e403b73e0b4073de6076a574", new Class[0], Void.TYPE);
            return;
        }
        AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), "fingerprintVerifyFail", verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
        setResult(13, new Intent());
        finish();
    }

    /**
     * Builds the success result. The two auth entries are added only for a non-null authResult.
     * "is_fingerprint_verify_ok" is always "1", so the map has one entry when called with null and
     * three otherwise.
     */
    private void finishWithSuccess(@Nullable AuthSignatureResult authResult) {
        if (PatchProxy.isSupport(new Object[]{authResult}, this, changeQuickRedirect, false, "5e3fcf222c07df8a2c4d17a8f824bb63", 4611686018427387904L, new Class[]{AuthSignatureResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{authResult}, this, changeQuickRedirect, false, "5e3fcf222c07df8a2c4d17a8f824bb63", new Class[]{AuthSignatureResult.class}, Void.TYPE);
            return;
        }
        if (authResult != null) {
            resultParams.put("auth_json", authResult.getAuthJson());
            resultParams.put("auth_json_signature", authResult.getAuthJsonSignature());

        }

        resultParams.put("is_fingerprint_verify_ok", "1");
        AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__verify_fingerprint_success), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
        Intent intent = new Intent();
        // The HashMap travels as a Serializable extra under "verifyResult"; the caller reads it
        // back from the result Intent.
        intent.putExtra("verifyResult", resultParams);
        setResult(10, intent);
        finish();
    }

    /**
     * Back press counts as a cancel and logs the same event as the cancel button.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5179a752468185ce6b1fba105303ba98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5179a752468185ce6b1fba105303ba98", new Class[0], Void.TYPE);
            return;
        }
        AnalyticsUtils.logEventWithScene(getString(R.string.paybase__verify_fingerprint_page), getString(R.string.paybase__btn_cancel), verifyParam.getScene(), String.valueOf(verifyParam.getProcess()));
        // Result 12 is set here without a data Intent, whereas the cancel button sends an empty
        // Intent. A caller that checks the returned data for null will see the two cancel paths
        // differently.
        setResult(12);
        super.onBackPressed();
    }

    /**
     * Used by the anonymous callback so it reads the activity's current flag at the moment the
     * callback fires.
     */
    private boolean isPageResumed() {
        return isResumed;
    }

    /**
     * Gives the callback the current parameter, so analytics uses whatever verifyParam holds when
     * the sensor error arrives.
     */
    private VerifyFingerprintParam getVerifyParam() {
        return verifyParam;
    }


}
