package com.meituan.passport.onekeylogin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginStateHolder;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.PreloginHornUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OperatorLoginDialogFragmentTest {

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
        LoginStateHolder.getInstance().setLoginState(null);
        ContextSingleton.setContext(oldContext);
    }

    @Test
    public void theDefaultDialogReportShowsTheDialogAndAFailedTokenLeadsToTheOtherWays() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> model = new HashMap<>();
        model.put("cate_page", "c_page");
        model.put("type", "Native");
        PreloginHornUtils.reportDefaultDialog(activity, model);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("OperatorLoginDialogFragment") instanceof OperatorLoginDialogFragment);
        OperatorLoginDialogFragment dialog = (OperatorLoginDialogFragment) fragments.findFragmentByTag("OperatorLoginDialogFragment");
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_login_privacy_agreement_agreed_chinamobile),
                dialog.privacyAgreementView.getText().toString());
        assertTrue(dialog.closeButton.isShown() && dialog.closeButton.getDrawable() != null
                && dialog.closeButton.getDrawable().getIntrinsicWidth() > 0);

        // Without the agreement no token is asked for.
        dialog.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag("OperatorLoginDialogFragment.fail"));

        dialog.agreementCheckBox.setChecked(true);
        dialog.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog fail = (ConfirmDialog) fragments.findFragmentByTag("OperatorLoginDialogFragment.fail");
        assertNotNull(fail);
        assertEquals("其他方式登录", fail.positiveText);
        // The failure leaves no loading on screen.
        assertNull(dialog.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // "Other ways" leaves the dialog with the state the recommend pages read.
        fail.positiveListener.onClick(null);
        assertEquals("operator_login_dialog_to_other", LoginStateHolder.getInstance().getLastLoginType());
    }
}
