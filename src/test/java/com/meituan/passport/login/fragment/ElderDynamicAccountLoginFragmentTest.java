/*
 * Hosts the elder SMS-code page by itself in a plain activity and clicks its send-code button with
 * no network provider, so the code request fails. It checks that the button is disabled right
 * after the click. It then waits for the tip view to become visible and checks the tip's text, its
 * colour, and that the button is enabled again.
 */
package com.meituan.passport.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.passport.DynamicLoginFragment;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElderDynamicAccountLoginFragmentTest {

    /** Nothing in the tree opens the elder SMS page, so it is hosted alone: without the account server the code request fails and the page shows the elder failure tip and lets the code be asked for again. */
    @Test
    public void aFailedCodeRequestShowsTheElderTipAndEnablesTheButtonAgain() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // Cleared after initApp, so the request runs with no provider whatever initApp installed.
        PluginManager.getInstance().setNetworkProvider(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ElderDynamicAccountLoginFragment page = new ElderDynamicAccountLoginFragment();
        Bundle arguments = new UtilsArguments.ParamsBuilder().setMobile("13800000000").setCountryCode("86").build();
        arguments.putInt(DynamicLoginFragment.KEY_LOGIN_TYPE, 3);
        page.setArguments(arguments);
        // commitNow attaches the page synchronously, so its views exist for the click below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.sendCodeView.performClick();
        // The button is disabled synchronously inside the click, before the failing request
        // reports back.
        assertFalse(page.sendCodeView.isEnabled());
        // Polls because the failure arrives asynchronously. The tip only becomes visible on the
        // failure path.
        PassportTestServer.waitFor(() -> page.tipView.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.passport_sms_code_timeout), page.tipView.getText().toString());
        // The colour is compared as a full ARGB int, alpha byte included, so a colour differing
        // only in alpha would fail.
        assertEquals(0xFFFF2D19, page.tipView.getCurrentTextColor());
        assertTrue(page.sendCodeView.isEnabled());
    }
}
