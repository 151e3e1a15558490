/*
 * Opens WithdrawIdentityAuthActivity with verify_type 25 and a PasswordDialogConfig holding only
 * priceText, after initApp, and reaches the WithdrawVerifyPasswordFragment placed in the host's
 * identity-authentication container. Server answers are injected by calling the host's onError and
 * onSuccess with request code 23. Started activities and the finish result are read through
 * shadows.
 */
package com.meituan.android.payaccount.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The withdrawal's password step in its host WithdrawIdentityAuthActivity (verify_type 25): the
 * amount of the config shows, a wrong password keeps the step with the server's message, a
 * confirmed withdrawal opens its result page, "forgot password" and back leave as the host expects.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawVerifyPasswordFragmentTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * Builds the host with the same config and verify_type extras that the withdraw screen's
     * confirm sends, and runs it through setup.
     */
    private static WithdrawIdentityAuthActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawIdentityAuthActivity.class);
        intent.putExtra("extra_psw_dialog_config", new Gson().fromJson("{\"priceText\":\"120.00\"}", PasswordDialogConfig.class));
        intent.putExtra("verify_type", 25);
        return Robolectric.buildActivity(WithdrawIdentityAuthActivity.class, intent).setup().get();
    }

    /**
     * The cast throws ClassCastException if the container holds another fragment, and the method
     * returns null if it holds none.
     */
    private static WithdrawVerifyPasswordFragment step(WithdrawIdentityAuthActivity host) {
        return (WithdrawVerifyPasswordFragment) host.getSupportFragmentManager()
                .findFragmentById(PayAccountResources.IdRes.wallet__identity_authentication_content);
    }

    @Test
    public void aWrongPasswordStaysAndAConfirmedWithdrawalOpensItsResult() {
        WithdrawIdentityAuthActivity host = open();
        View view = step(host).getView();
        // The config's priceText is shown as real_price.
        assertEquals("120.00", ((TextView) view.findViewById(PayAccountResources.IdRes.real_price)).getText().toString());

        // An error with code 118012 on request 23 must keep the step open and show the server's
        // message in error_tip.
        host.onError(23, new PayException(118012, "Wrong password", 5, "", ""));
        TextView tip = view.findViewById(PayCommonResources.PayCommonIds.error_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Wrong password", tip.getText().toString());

        WithdrawConfirmResult result = new WithdrawConfirmResult();
        result.setResultUrl("https://pay.test/withdraw/result");
        // A success on request 23 with a result url must start WebViewActivity for result with
        // request code 24.
        host.onSuccess(23, result);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(24, next.requestCode);
    }

    @Test
    public void forgotPasswordOpensTheRetrievalAndBackCancels() {
        WithdrawIdentityAuthActivity host = open();

        // onForgetPassword must start RetrievePasswordActivity for result.
        step(host).onForgetPassword();
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(RetrievePasswordActivity.class.getName(), next.getComponent().getClassName());

        // A true return from handleBackPressed means the step consumed the back press; once the
        // looper has run, the host must be finishing with RESULT_CANCELED.
        assertTrue(step(host).handleBackPressed());
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
