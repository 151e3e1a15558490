package com.meituan.passport.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportResources;
import com.meituan.passport.UserCenter;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.UtilsArguments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElderMobileOperatorFragmentTest {

    private android.content.Context oldContext;

    @Before
    public void setUp() {
        oldContext = ContextSingleton.getContext();
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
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
    public void theElderPageKeepsTheTickedAgreementIntoTheOtherWays() {
        // No screen in the build opens this page, so it is put in the sign-in screen's page
        // container here.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ElderMobileOperatorFragment page = new ElderMobileOperatorFragment();
        page.setArguments(new UtilsArguments.ParamsBuilder().setCheckboxChecked(true).build());
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().replace(PassportResources.IdRes.activity_container, page,
                LoginChannel.Type.CHINA_MOBILE.getValue()).commitNow();
        assertTrue(page.operatorCheckBox.isChecked());
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_elder_mobile_term_agreed),
                page.termAgreeView.getText().toString());

        activity.findViewById(mtscan.android.meituan.com.onekeylogin.R.id.passport_index_other_login_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment next = fragments.findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue());
        assertTrue(new UtilsArguments.BundleArgs(next.getArguments()).isCheckboxChecked());
    }
}
