package com.meituan.android.payaccount.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The withdrawal's password step, as its host screen (WithdrawIdentityAuthActivity, still out)
 * adds it: the amount of the screen's config shows, six digits go to the host, back and "forgot
 * password" leave as the host expects.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawVerifyPasswordFragmentTest {

    /** Stands in for the withdrawal screen: it hosts the step and takes the typed password. */
    public static class Host extends AppCompatActivity implements WithdrawVerifyPasswordFragment.PasswordSubmitListener {
        String password;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            PasswordDialogConfig config = (PasswordDialogConfig) getIntent().getSerializableExtra("extra_psw_dialog_config");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WithdrawVerifyPasswordFragment.newInstance(config)).commitNow();
        }

        @Override
        public void onPasswordSubmit(String str) {
            password = str;
        }
    }

    private static Host open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putExtra("extra_psw_dialog_config", new Gson().fromJson("{\"priceText\":\"120.00\"}", PasswordDialogConfig.class));
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    private static WithdrawVerifyPasswordFragment step(Host host) {
        return (WithdrawVerifyPasswordFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theAmountShowsAndSixDigitsGoToTheHost() {
        Host host = open();
        View view = step(host).getView();

        assertEquals(View.GONE, view.findViewById(PayAccountResources.IdRes.bank_container).getVisibility());
        assertEquals("120.00", ((TextView) view.findViewById(PayAccountResources.IdRes.real_price)).getText().toString());
        step(host).onPasswordChanged("12345", false);
        assertNull(host.password);
        step(host).onPasswordChanged("123456", true);
        assertEquals("123456", host.password);
    }

    @Test
    public void forgotPasswordOpensTheRetrievalAndBackCancels() {
        Host host = open();

        step(host).onForgetPassword();
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(RetrievePasswordActivity.class.getName(), next.getComponent().getClassName());

        assertTrue(step(host).handleBackPressed());
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
