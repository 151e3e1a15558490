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
import android.widget.TextView;

import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.bindphone.DynamicBindPhoneFragment;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.LoginLoadingFragment;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.qcs.c.android.app.shark.SharkNetworkFactory;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** The sign-in screen as the app opens it after its start: the dynamic-code page shows first. */
    private static ElderDynamicAccountLoginFragment dynamicPage() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ElderDynamicAccountLoginFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue());
    }

    /** The screen the app starts next of the given class, waiting for the requests that start it. */
    private static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        PassportTestServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(type.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        return next[0];
    }

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
        com.meituan.android.yoda.plugins.PluginManager.getInstance().recycle();
        DynamicBindPhoneFragment.clearPendingState();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
    }

    /**
     * The first page without a sign-in yet: a whole phone number sends the code request (sent again
     * once the risk check it meets passes), the typed code the sign-in (with the code's request code
     * only), both through the app's network to the account server.
     */
    @Test
    public void theDynamicCodePageSendsThePhoneForACodeAndThenSignsInWithTheCode() throws Exception {
        YodaConfirmTest.serve(new ArrayList<>(), "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(200, "{\"error\":{\"code\":101190,\"message\":\"需要验证\",\"data\":{\"requestCode\":\"rc1\"}}}")
                    .answer(200, "{\"value\":\"rq1\",\"action\":1}").answer(200, "{\"id\":9,\"token\":\"t9\"}");
            ElderDynamicAccountLoginFragment page = dynamicPage();
            Activity activity = page.getActivity();

            assertEquals(View.VISIBLE, page.mobileInputView.getVisibility());
            assertFalse(page.sendCodeView.isEnabled());
            page.mobileInputView.getEditText().setText("138 0000");
            assertFalse(page.sendCodeView.isEnabled());
            page.mobileInputView.getEditText().setText("13800000000");
            assertTrue(page.sendCodeView.isEnabled());
            assertFalse(page.loginButton.isEnabled());

            page.sendCodeView.performClick();
            Robolectric.buildActivity(YodaConfirmActivity.class, started(YodaConfirmActivity.class)).setup().get().onSuccess("rc1", "ok1");
            PassportTestServer.waitFor(() -> page.smsHintView.getText().length() > 0);
            String codeRequest = server.requests.get(0);
            assertTrue(codeRequest, codeRequest.startsWith("/v1/user/login/mobile/code?") && codeRequest.contains("mobile=13800000000"));
            assertEquals(activity.getString(R.string.passport_elder_sms_will_send_to_mobile, "13800000000"),
                    page.smsHintView.getText().toString());
            assertFalse(page.sendCodeView.isEnabled());

            page.codeEditText.setText("123456");
            page.loginButton.performClick();
            PassportTestServer.waitFor(activity::isFinishing);
            String signIn = server.requests.get(2);
            assertTrue(signIn, signIn.startsWith("/v1/user/login/mobile?") && signIn.contains("smscode=123456")
                    && signIn.contains("requestCode=rq1") && !signIn.contains("responseCode"));
            assertEquals(9, UserCenter.getInstance(activity).getUser().id);
            assertEquals("t9", UserCenter.getInstance(activity).getToken());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    /**
     * The account server's errors of a sign-in go to passport's handling: a message shows; 101190
     * opens the risk check, whose pass sends the sign-in again with its codes; 101155 opens the
     * phone binding.
     */
    @Test
    public void theSignInsErrorsShowTheirMessageOrOpenTheRiskCheckOrThePhoneBinding() throws Exception {
        YodaConfirmTest.serve(new ArrayList<>(), "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(400, "{\"error\":{\"code\":101005,\"message\":\"验证码错误\",\"type\":\"sms\"}}")
                    .answer(200, "{\"error\":{\"code\":101155,\"message\":\"请绑定手机号\",\"data\":{\"ticket\":\"tk5\"}}}")
                    .answer(200, "{\"error\":{\"code\":101190,\"message\":\"需要验证\",\"data\":{\"requestCode\":\"rc5\"}}}")
                    .answer(200, "{\"id\":9,\"token\":\"t9\"}");
            ElderDynamicAccountLoginFragment page = dynamicPage();
            Activity activity = page.getActivity();
            page.mobileInputView.getEditText().setText("13800000000");
            page.codeEditText.setText("123456");

            page.loginButton.performClick();
            PassportTestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            assertFalse(UserCenter.getInstance(activity).isLogin());

            page.loginButton.performClick();
            Intent binding = started(BindPhoneActivity.class);
            assertEquals("tk5", binding.getStringExtra(BindPhoneActivity.TICKET_KEY));
            assertEquals(101155, binding.getIntExtra(BindPhoneActivity.CODE_KEY, 0));

            page.loginButton.performClick();
            Intent check = started(YodaConfirmActivity.class);
            assertEquals("rc5", check.getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
            YodaConfirmActivity screen = Robolectric.buildActivity(YodaConfirmActivity.class, check).setup().get();
            screen.onSuccess("rc5", "ok5");
            PassportTestServer.waitFor(activity::isFinishing);
            String again = server.requests.get(3);
            assertTrue(again, again.contains("requestCode=rc5") && again.contains("responseCode=ok5"));
            assertEquals(9, UserCenter.getInstance(activity).getUser().id);
        }
    }

    /** A sign-in answered 101155 opens the phone binding; its success closes the sign-in screen signed in. */
    @Test
    public void aBindingThatSucceedsClosesTheSignInScreenSignedIn() throws Exception {
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(200, "{\"error\":{\"code\":101155,\"message\":\"请绑定手机号\",\"data\":{\"ticket\":\"tk6\"}}}")
                    .answer(200, "{\"requestCode\":\"rq6\"}").answer(200, "{\"id\":6,\"token\":\"t6\"}");
            ElderDynamicAccountLoginFragment page = dynamicPage();
            Activity activity = page.getActivity();
            page.mobileInputView.getEditText().setText("13800000000");
            page.codeEditText.setText("123456");
            page.loginButton.performClick();

            Intent binding = started(BindPhoneActivity.class);
            BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, binding).setup().get();
            ((PassportMobileInputViewV2) bind.findViewById(R.id.bind_phone_input)).setCountryCodeAndPhone("86", "13900000000");
            bind.findViewById(R.id.bind_phone_get_dynamic_btn).performClick();
            TextView sentTo = bind.findViewById(R.id.phone_number);
            PassportTestServer.waitFor(() -> sentTo.getText().length() > 0);
            ((VerificationFrameView) bind.findViewById(R.id.input_dynamic_code)).setCode("654321");
            PassportTestServer.waitFor(bind::isFinishing);
            shadowOf(activity).receiveResult(binding, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("t6", UserCenter.getInstance(activity).getToken());
        }
    }

    /** A risk challenge (HTTP 418) answered to a request of the app's network opens the check's screen. */
    @Test
    public void aChallengeAnsweredThroughTheSharkClientOpensTheCheck() throws Exception {
        YodaConfirmTest.serve(new ArrayList<>(), "{\"status\":1,\"data\":{\"type\":[0],\"action\":\"login\"}}");
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(418, "{\"code\":406,\"customData\":{\"requestCode\":\"rc9\"}}", "sec-yoda-check", "true");
            // The app's client is made once a process, with the app of its time: made anew for this test's app.
            SharkNetworkFactory.sharedClient = null;
            ElderDynamicAccountLoginFragment page = dynamicPage();
            page.mobileInputView.getEditText().setText("13800000000");

            page.sendCodeView.performClick();
            Intent check = started(YodaConfirmActivity.class);
            assertEquals("rc9", check.getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
            assertTrue((check.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/v1/user/login/mobile/code?"));
        }
    }
}
