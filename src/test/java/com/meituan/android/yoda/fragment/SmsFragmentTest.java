package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.network.NetworkClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The SMS page of a check of type 4: the code is sent to the number, then the typed code is
 * verified; the country chooser opens the country list over the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    final YodaResponseListener listener = YodaConfirmTest.record(outcomes);

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void aCodeSentToTheServersNumberVerifiesTheCheck() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[4],\"action\":\"login\","
                        + "\"mobile\":\"138****5678\",\"mobileInterCode\":\"86\"}}",
                "{\"status\":1,\"data\":{}}",
                "{\"status\":1,\"data\":{\"response_code\":\"sms-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-sms", listener);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof SmsFragment);
        TextView phone = screen.findViewById(R.id.yoda_sms_voice_editText_phone);
        TextView send = screen.findViewById(R.id.yoda_sms_voice_btn_send_code);
        TextView verify = screen.findViewById(R.id.yoda_sms_voice_btn_verify);
        assertEquals("138****5678", phone.getText().toString());
        assertFalse(phone.isEnabled());

        send.performClick();
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 2 && send.getText().toString().endsWith("秒") && !send.isEnabled());
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/login/info"));
        assertEquals("60秒", send.getText().toString());
        assertFalse(verify.isEnabled());

        ((TextView) screen.findViewById(R.id.yoda_sms_voice_editText_code)).setText("123456");
        assertTrue(verify.isEnabled());
        verify.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-sms sms-ok", outcomes.get(0));
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCountryPickedFromTheListSetsTheDialingCodeAndTheNumbersRule() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[4],\"action\":\"login\","
                        + "\"mobileInterCode\":\"86\",\"country\":\"China\"}}",
                "{\"status\":1,\"data\":{\"list\":[{\"title\":\"A\",\"items\":[{\"name\":\"Australia\",\"code\":\"+61\"}]}]}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-country", listener);
        TextView phone = screen.findViewById(R.id.yoda_sms_voice_editText_phone);
        TextView send = screen.findViewById(R.id.yoda_sms_voice_btn_send_code);
        phone.setText("1381234567");
        assertFalse(send.isEnabled());
        phone.setText("13812345678");
        assertTrue(send.isEnabled());

        screen.findViewById(R.id.yoda_sms_voice_choose_country_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag("yoda_page");
        assertTrue(list instanceof CountryCodeFragment);
        RecyclerView countries = screen.findViewById(R.id.yoda_countrycode_recyclerView);
        YodaConfirmTest.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() == 1);
        countries.measure(0, 0);
        countries.layout(0, 0, 480, 800);
        countries.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("+61", ((TextView) screen.findViewById(R.id.yoda_sms_voice_country_code)).getText().toString());
        assertEquals("Australia", ((TextView) screen.findViewById(R.id.yoda_sms_voice_choose_country_code)).getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof SmsFragment);
        phone.setText("0412345678");
        assertTrue(send.isEnabled());
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void leavingTheCountryListRightAfterATapKeepsTheCheckOpen() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[4],\"action\":\"login\","
                        + "\"mobileInterCode\":\"86\",\"country\":\"China\"}}",
                "{\"status\":1,\"data\":{\"list\":[{\"title\":\"A\",\"items\":[{\"name\":\"Australia\",\"code\":\"+61\"}]}]}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-country-back", listener);
        screen.findViewById(R.id.yoda_sms_voice_choose_country_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView countries = screen.findViewById(R.id.yoda_countrycode_recyclerView);
        YodaConfirmTest.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() == 1);
        countries.measure(0, 0);
        countries.layout(0, 0, 480, 800);
        countries.getChildAt(0).performClick();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof SmsFragment);
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void aNumberInUseThatGetsNoCodeSwitchesToTheVoiceWay() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[4,40],\"action\":\"login\","
                + "\"mobile\":\"138****5678\",\"mobileInterCode\":\"86\",\"autoSend\":\"true\",\"switchText\":\"No code?\"}}",
                "{\"status\":1,\"data\":{}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-switch", listener);
        TextView noCode = screen.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);
        assertEquals("No code?", noCode.getText().toString());

        noCode.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) VoiceFragmentTest.find(choice.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 480, 400);
        assertEquals("手机号在使用", ((TextView) reasons.getChildAt(0)).getText().toString());
        reasons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(choice.isShowing());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof VoiceFragment);
        assertTrue(outcomes.isEmpty());
    }
}
