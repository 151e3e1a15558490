package com.meituan.passport.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MobileOperatorFragmentTest {

    private android.content.Context oldContext;

    @Before
    public void setUp() {
        oldContext = ContextSingleton.getContext();
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The host's operator plugin without an operator SDK: its token request fails.
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }
        });
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setOperatorPlugin(null);
        ContextSingleton.setContext(oldContext);
    }

    @Test
    public void withAnOperatorTheSignInScreenOpensTheOneTapPageAndAFailedTokenOffersTheOtherWays() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(LoginChannel.Type.CHINA_MOBILE.getValue()) instanceof MobileOperatorFragment);
        MobileOperatorFragment page = (MobileOperatorFragment) fragments.findFragmentByTag(LoginChannel.Type.CHINA_MOBILE.getValue());
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_china_mobile_login_tip),
                page.chinaMobileServiceView.getText().toString());

        // Without the agreement the tips show and no token is asked for.
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.privacyTipsView.getVisibility());
        assertEquals("请先勾选同意", ((TextView) page.privacyTipsView).getText().toString());
        assertNull(page.getChildFragmentManager().findFragmentByTag("fail"));

        page.operatorCheckBox.setChecked(true);
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) page.getChildFragmentManager().findFragmentByTag("fail");
        assertNotNull(dialog);
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_operator_login_dialog_text), dialog.title);
        assertEquals("其他方式登录", dialog.positiveText);
        // The failure leaves no loading on screen: no loading is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(page.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // "Other ways" opens the SMS page of the sign-in screen.
        dialog.positiveListener.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue()));
    }

    @Test
    public void otherPhoneSignInOpensTheSmsSignInPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        MobileOperatorFragment page = (MobileOperatorFragment) fragments.findFragmentByTag(LoginChannel.Type.CHINA_MOBILE.getValue());
        assertEquals("其他手机号登录", page.changeNumberButton.getText().toString());

        page.changeNumberButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue()) instanceof ElderDynamicAccountLoginFragment);
    }

    @Test
    public void withTheBoxUntickedSignInAsksForTheAgreementAndGoesOnOnlyWhenAgreed() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MobileOperatorFragment page = (MobileOperatorFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginChannel.Type.CHINA_MOBILE.getValue());

        // 不同意 leaves the page as it was: the box unticked and no sign-in.
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog prompt = (ConfirmDialog) page.getChildFragmentManager().findFragmentByTag("privacyDialog");
        assertEquals(R.string.passport_bind_phone_china_mobile_term_agreed, prompt.messageRes);
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag("privacyDialog"));
        assertFalse(page.operatorCheckBox.isChecked());
        assertNull(page.getChildFragmentManager().findFragmentByTag("fail"));

        // 同意并登录 ticks the box and goes on with the sign-in, which fails without the SDK.
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        prompt = (ConfirmDialog) page.getChildFragmentManager().findFragmentByTag("privacyDialog");
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.operatorCheckBox.isChecked());
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("fail"));
    }
}
