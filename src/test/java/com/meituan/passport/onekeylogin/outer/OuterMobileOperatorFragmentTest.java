/*
 * Hosts the outer display's one-tap page in a bare FragmentActivity and walks it through the
 * agreement gate, the failed token request and the other-ways dialog. setUp points the context
 * singleton at the test application and installs an operator plugin that reports type "1" and
 * keeps the default token request. tearDown restores both. The page's checkbox, button and text
 * views are read directly as fields, and every click is followed by a looper idle so that posted
 * work has run.
 */
package com.meituan.passport.onekeylogin.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Nothing in the tree opens the outer display's one-tap page, so it is hosted here by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class OuterMobileOperatorFragmentTest {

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
    public void theOneTapPageAsksForTheAgreementFailsWithoutTheSdkAndListsTheOtherWays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A LinearLayout with a generated id gives the page a container to be added to, since this
        // FragmentActivity has no layout of its own.
        LinearLayout container = new LinearLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // The page is created through BasePassportFragment.newInstance, then committed
        // synchronously so its views exist for the first assert.
        OuterMobileOperatorFragment page = BasePassportFragment.newInstance(OuterMobileOperatorFragment.class);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_china_mobile_term_agreed),
                page.tipTermText.getText().toString());
        // The box is unticked explicitly, so the first click runs without agreement whatever the
        // page's starting state is.
        page.checkBox.setChecked(false);

        // Without the agreement no token is asked for.
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag("fail"));

        // With it the operator SDK stand-in refuses: the failure dialog shows, no sign-in.
        page.checkBox.setChecked(true);
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("fail"));

        // The other ways: only the SMS code sign-in without the host's OAuth hook.
        assertEquals(View.VISIBLE, page.chinaMobileServiceText.getVisibility());
        page.chinaMobileServiceText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = page.getChildFragmentManager().findFragmentByTag("");
        // The other-ways dialog is found in the page's child fragment manager, not the activity's.
        assertTrue(dialog instanceof OuterOtherLoginDialogFragment);
        // The count and the label are read from the page's data list, not from the dialog's views.
        assertEquals(1, page.getData().size());
        assertEquals("手机验证码登录", page.getData().get(0).value.getValue());
    }
}
