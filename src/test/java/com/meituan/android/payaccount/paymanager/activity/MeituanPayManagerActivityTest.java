/*
 * Robolectric tests for MeituanPayManagerActivity, the pay settings page, opened from a
 * meituanpayment link with scene "mine". Parsed answers passed to onSuccess decide which setting
 * rows are shown and which check page each entry starts. The "mine" scene from the link is carried
 * on to the password check. A second test drives WalletConfirmPswActivity in scene 3 to see the
 * result of a refused fingerprint change. A third checks that PayManagerInfoStorage returns a
 * stored answer only when its user id matches PayUserInfo's current user.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.paymanager.bean.PayManagerInfoStorage;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.verifysms.VerifySMSActivity;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay settings page, opened by its link: a user without a pay password is offered to set one
 * (the SMS check to the answered phone), the no-password entry leads through the password check
 * of scene 2, a fingerprint check of scene 3 answers 1 or 2; the answered page is kept for the
 * same user only.
 */
@RunWith(RobolectricTestRunner.class)
public class MeituanPayManagerActivityTest {

    /**
     * Runs the application's initialisation before each test, so the pages and the current user
     * info start as they do in the app.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * The page is opened through its link data, and the link's scene=mine is later passed on as
     * sceneForTransmission.
     */
    private static MeituanPayManagerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeituanPayManagerActivity.class);
        intent.setData(Uri.parse("meituanpayment://paymanager?scene=mine"));
        return Robolectric.buildActivity(MeituanPayManagerActivity.class, intent).setup().get();
    }

    @Test
    public void theSettingsLeadToTheirChecks() {
        MeituanPayManagerActivity page = open();
        // The answer under request code 0 has a payhashInfo, so the "set password" row is shown
        // and "modify password" is hidden. Because noPassPay.show is true, the no-password row is
        // visible as well.
        page.onSuccess(0, new Gson().fromJson("{\"payhashInfo\":{\"title\":\"Set a password\",\"mobile\":\"138****0000\"},"
                + "\"noPassPay\":{\"show\":true,\"tip\":\"Off\"}}", PayPassResponse.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_passoword).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.modify_password).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_without_password).getVisibility());

        // Clicking "set password" starts VerifySMSActivity with payhashInfo.mobile as the "phone"
        // extra.
        page.findViewById(R.id.set_passoword).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(VerifySMSActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("138****0000", sms.getStringExtra("phone"));

        // An empty PasswordPageText under request code 6 starts the password check with scene 2
        // and the link's "mine".
        page.onSuccess(6, new PasswordPageText());
        Intent check = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletConfirmPswActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(2, check.getIntExtra("scene", 0));
        assertEquals("mine", check.getStringExtra("sceneForTransmission"));
    }

    @Test
    public void theFingerprintCheckAnswersWhetherItWasOpened() {
        // The check page is built directly in scene 3, without going through the settings page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletConfirmPswActivity.class);
        intent.putExtra("scene", 3);
        WalletConfirmPswActivity check = Robolectric.buildActivity(WalletConfirmPswActivity.class, intent).setup().get();
        // A fingerprint answer with success false, under request code 3, sets result code 2 and
        // puts the answer's message under "fingerprint_pay_result".
        check.onSuccess(3, new Gson().fromJson("{\"success\":false,\"message\":\"Not now\"}", WalletOperateFingerprintPayResponse.class));
        assertEquals(2, shadowOf(check).getResultCode());
        assertEquals("Not now", shadowOf(check).getResultIntent().getStringExtra("fingerprint_pay_result"));
    }

    @Test
    public void theStoredPageIsGivenOnlyForItsUser() {
        // A bare Activity supplies the context and the cache directory for the storage.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = activity.getCacheDir() + "/pay_pass_Info";
        PayManagerInfoStorage storage = PayManagerInfoStorage.getInstance(activity, dir);
        storage.setCacheDir(dir);
        PayPassResponse response = new PayPassResponse();
        response.setUserId("someone else");
        // An answer stored for a different user id is not returned.
        storage.updatePayManagerInfo(activity, response);
        assertNull(storage.getPayManagerInfo());

        // After the same answer is stored again under the current PayUserInfo user id,
        // getPayManagerInfo returns it.
        response.setUserId(com.meituan.android.paycommon.lib.config.PayUserInfo.getInstance().getUserId());
        storage.updatePayManagerInfo(activity, response);
        assertNotNull(storage.getPayManagerInfo());
    }
}
