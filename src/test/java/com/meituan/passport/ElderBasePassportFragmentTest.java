/*
 * Hosts a minimal subclass of ElderBasePassportFragment in a plain FragmentActivity to test its
 * third-party sign-in dialog. The test opens the dialog, clicks the WeChat option and expects the
 * dialog to close. It then expects a privacy-terms dialog on the activity and no third-party start
 * until the agree button is clicked. Page counts starts in its started field so the test can see
 * when the start happens.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.dialogs.ElderPrivacyAgreementDialog;
import com.meituan.passport.login.entry.LoginEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * No elder page of the build extends the base, so a plain one hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class ElderBasePassportFragmentTest {

    /**
     * Reuses an existing layout and only counts onThirdPartyLoginStart calls; agreeing to privacy
     * does nothing else here.
     */
    public static class Page extends ElderBasePassportFragment {
        int started;

        @Override
        public int getLayoutId() {
            return R.layout.passport_fragment_agency;
        }

        @Override
        public void onPrivacyAgreed() {
        }

        @Override
        public void onThirdPartyLoginStart() {
            started++;
        }
    }

    /**
     * Runs the fragment transactions and clicks posted to the main looper, so dialogs appear or
     * close before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aThirdPartyWayStartsOnlyOnceThePrivacyTermsAreAgreed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the page synchronously, so its child fragment manager can show the
        // dialog straight away.
        activity.getSupportFragmentManager().beginTransaction().add(page, "elder").commitNow();
        Bundle arguments = new Bundle();
        // The entry's type is expected to be written into the given arguments under
        // "arg_fragment_type".
        page.showOtherLoginDialog(R.string.passport_elder_agree, null, arguments, new LoginEntry("elder_dynamic"));
        idle();
        assertEquals("elder_dynamic", arguments.getString("arg_fragment_type"));
        OtherLoginDialogFragment dialog = (OtherLoginDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("otherLoginServiceDialog");
        // The dialog's root is a ViewGroup, and the WeChat option is found by its "weixin" tag.
        View weixin = ((ViewGroup) dialog.getView()).findViewWithTag("weixin");
        weixin.performClick();
        idle();
        // Choosing an option is expected to dismiss the sign-in dialog from the page's child
        // manager.
        assertNull(page.getChildFragmentManager().findFragmentByTag("otherLoginServiceDialog"));

        // WeChat asks for the privacy terms first; nothing starts before they are agreed.
        ElderPrivacyAgreementDialog privacy = (ElderPrivacyAgreementDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("privacyAgreementDialog");
        // The privacy dialog goes on the activity's fragment manager, not the page's child
        // manager.
        assertNotNull(privacy);
        assertEquals(0, page.started);
        // Clicking agree and idling the looper is what lets the third-party start run, exactly
        // once.
        privacy.getView().findViewById(R.id.passport_privacy_agreement_agree).performClick();
        idle();
        assertEquals(1, page.started);
    }
}
