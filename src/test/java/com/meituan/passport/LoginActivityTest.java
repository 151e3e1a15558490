package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.LoginLoadingFragment;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startLoginOpensTheSignInScreenOnTheLastChannelUsed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenter.getInstance(host).startLoginActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserCenter.ACTION_LOGIN, started.getAction());
        ResolveInfo resolved = host.getPackageManager().resolveActivity(started, 0);
        assertEquals(LoginActivity.class.getName(), resolved.activityInfo.name);

        LoginChannel.getInstance(host).saveLastLoginType(LoginChannel.Type.ACCOUNT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentManager fragments = activity.getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.ACCOUNT.getValue()));
        assertNull(fragments.findFragmentByTag(LoginActivity.TAG_LOADING));
        assertEquals(LoginChannel.ChannelType.ACCOUNT, LoginChannel.getInstance(activity).getChannelType());

        activity.switchLoginChannel(LoginChannel.Type.RECOMMEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.RECOMMEND.getValue()));
        assertNull(fragments.findFragmentByTag(LoginChannel.Type.ACCOUNT.getValue()));
        assertEquals(LoginChannel.ChannelType.RECOMMEND, LoginChannel.getInstance(activity).getChannelType());
    }

    @Test
    public void theLoadingPageShowsUntilTheFirstChannelOpensAndBackCancelsTheSignIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).create().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(LoginActivity.TAG_LOADING) instanceof LoginLoadingFragment);

        shadowOf(Looper.getMainLooper()).idle();
        // No sign-in yet: the dynamic-code channel opens first.
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue()));

        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        Subscription subscription = UserCenter.getInstance(activity).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });
        activity.onBackPressed();
        subscription.unsubscribe();
        assertTrue(activity.isFinishing());
        assertEquals(1, events.size());
        assertEquals(UserCenter.LoginEventType.cancel, events.get(0));
    }

    /** The first page without a sign-in yet: a whole phone number sends the code request, the typed code the sign-in. */
    @Test
    public void theDynamicCodePageSendsThePhoneForACodeAndThenSignsInWithTheCode() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        List<String> sentUrls = new ArrayList<>();
        PassportTestServer.serve("{\"value\":\"rq1\",\"action\":1,\"id\":9,\"token\":\"t9\"}", sentUrls);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ElderDynamicAccountLoginFragment page = (ElderDynamicAccountLoginFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue());

        assertEquals(View.VISIBLE, page.mobileInputView.getVisibility());
        assertFalse(page.sendCodeView.isEnabled());
        page.mobileInputView.getEditText().setText("138 0000");
        assertFalse(page.sendCodeView.isEnabled());
        page.mobileInputView.getEditText().setText("13800000000");
        assertTrue(page.sendCodeView.isEnabled());
        assertFalse(page.loginButton.isEnabled());

        page.sendCodeView.performClick();
        PassportTestServer.waitFor(() -> page.smsHintView.getText().length() > 0);
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/login/mobile/code"));
        assertEquals(activity.getString(R.string.passport_elder_sms_will_send_to_mobile, "13800000000"),
                page.smsHintView.getText().toString());
        assertFalse(page.sendCodeView.isEnabled());

        page.codeEditText.setText("123456");
        page.loginButton.performClick();
        PassportTestServer.waitFor(activity::isFinishing);
        PluginManager.getInstance().setNetworkProvider(null);
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("v1/user/login/mobile"));
        assertEquals(9, UserCenter.getInstance(activity).getUser().id);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
