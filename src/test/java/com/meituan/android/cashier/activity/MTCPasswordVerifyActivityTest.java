package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCPasswordVerifyFragment;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pay password check, opened the way MTCFlashPayFragment opens it: its page is the
 * MTCPasswordVerifyFragment that the activity puts in.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCPasswordVerifyActivityTest {

    private static MTCPasswordVerifyActivity open(Intent intent) {
        return Robolectric.buildActivity(MTCPasswordVerifyActivity.class, intent).setup().get();
    }

    private static Intent intent(Activity from) {
        PasswordConfiguration configuration = new PasswordConfiguration();
        configuration.setPageTitle("Pay 12.00");
        Intent intent = new Intent(from, MTCPasswordVerifyActivity.class);
        intent.putExtra("passwordconfiguration", configuration);
        return intent;
    }

    private static void press(View root, String key) {
        if (root instanceof Button && key.equals(((Button) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), key);
            }
        }
    }

    @Test
    public void sixDigitsTypedOnTheKeyboardAnswerTheCallerWithThePassword() {
        MTCPasswordVerifyActivity activity = open(intent(Robolectric.setupActivity(Activity.class)));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("content") instanceof MTCPasswordVerifyFragment);
        assertEquals("Pay 12.00", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        View keyboard = activity.findViewById(R.id.safe_keyboard);
        for (String key : new String[]{"1", "2", "3", "9", "\u232B", "4", "5", "6"}) {
            press(keyboard, key);
        }

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("123456", shadow.getResultIntent().getStringExtra("password"));
    }

    @Test
    public void aPartlyTypedPasswordIsNotWrittenToTheSavedState() {
        MTCPasswordVerifyActivity activity = open(intent(Robolectric.setupActivity(Activity.class)));
        View keyboard = activity.findViewById(R.id.safe_keyboard);
        for (String key : new String[]{"1", "2", "3"}) {
            press(keyboard, key);
        }
        Bundle state = new Bundle();
        activity.getSupportFragmentManager().findFragmentByTag("content").onSaveInstanceState(state);
        assertFalse(state.containsKey("finalPassword"));
    }

    @Test
    public void afterFailedFingerprintsTheTipAsksForThePassword() {
        Intent intent = intent(Robolectric.setupActivity(Activity.class));
        intent.putExtra("failTooManyTimesToGoToPSW", true);
        MTCPasswordVerifyActivity activity = open(intent);
        TextView tip = activity.findViewById(R.id.tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.paycommon__fingerprint_pay_please_use_psw), tip.getText().toString());
    }
}
