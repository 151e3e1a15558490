/*
 * Drives the standard one-tap sign-in page through the sign-in screen under Robolectric. When an
 * operator plugin is set, the screen must open this page, and the page must not ask for a token
 * until the agreement is ticked. When the plugin's token request fails, a failure dialog must
 * show, and that dialog must lead to the account page. setUp and tearDown swap the process-wide
 * context singleton and operator plugin. After each click the main looper is idled so that
 * anything the page posted has run before the checks.
 */
package com.meituan.passport.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginChannel;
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

    /**
     * Context held by the singleton before the test, put back in tearDown.
     */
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
        // Opening the sign-in screen with the login action is enough: with the plugin set, the
        // screen itself picks the one-tap page and tags it with the China Mobile channel value.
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
        // A "fail" child dialog only appears after a token request, so its absence shows that no
        // request was made.
        assertNull(page.getChildFragmentManager().findFragmentByTag("fail"));

        page.operatorCheckBox.setChecked(true);
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the box ticked, the plugin's default token request fails. The page then shows a
        // ConfirmDialog tagged "fail" in its own child fragment manager, not in the activity's
        // manager.
        ConfirmDialog dialog = (ConfirmDialog) page.getChildFragmentManager().findFragmentByTag("fail");
        assertNotNull(dialog);
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_operator_login_dialog_text), dialog.title);
        // The positive button of the failure dialog carries the other-ways label.
        assertEquals("其他方式登录", dialog.positiveText);
        // The failure leaves no loading on screen: no loading is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(page.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // "Other ways" opens the account page of the sign-in screen.
        dialog.positiveListener.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The account page is looked up in the activity's fragment manager, not in the one-tap
        // page's child manager.
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.ACCOUNT.getValue()));
    }
}
