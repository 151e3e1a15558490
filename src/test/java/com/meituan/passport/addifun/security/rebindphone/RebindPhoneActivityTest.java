/*
 * Walks RebindPhoneActivity through its steps: the risk check, entering a new phone, sending and
 * checking the SMS code, the success screen, and saving and restoring its values. Most tests
 * install a NetworkProvider whose every call records its URL in sentUrls and fails with
 * IOException, so each request shows up as a URL plus a network error toast. open signs in user 7
 * with the given mobile and builds the activity. current reads the fragment in the activity
 * container, which tells the tests which step is showing. Because the choreographer is paused,
 * settle and waitFor move the main looper by set amounts of time.
 */
package com.meituan.passport.addifun.security.rebindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindInfo2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RebindPhoneActivityTest {

    private final List<String> sentUrls = new CopyOnWriteArrayList<>();

    /**
     * The check's animation starts itself again when it ends: frames come only as the clock moves
     * (16 ms apart), so a run of the looper that does not move the clock ends; the tests move the
     * clock a frame at a time, so the screen's drawing lets the queued work run.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void theRiskCheckRunsAndItsNetworkErrorIsShown() {
        unreachableServer();
        // A signed-in user with a mobile gets the change-mobile title and starts at
        // CheckSecurityFragment, which shows the first checking text.
        RebindPhoneActivity activity = open("13800138000");
        Fragment step = current(activity);
        assertTrue(step instanceof CheckSecurityFragment);
        assertEquals(activity.getString(R.string.passport_change_mobile), activity.getSupportActionBar().getTitle());
        TextView state = step.getView().findViewById(R.id.passport_check_state_text);
        assertEquals(activity.getString(R.string.passport_rebind_checksecurity_checking1), state.getText().toString());

        // The risk check request fails, so the network error toast appears and the first URL ends
        // with v1/user/mobile/riskcheck.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/mobile/riskcheck"));
        // Three more seconds of looper time let delayed work run. The rebind button is still
        // expected to be GONE after the failed check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, step.getView().findViewById(R.id.passport_check_to_rebind).getVisibility());
    }

    @Test
    public void aUserWithoutAPhoneIsOfferedToBindOneAndASignedOutUserLeaves() {
        unreachableServer();
        // An empty mobile switches the title from change-mobile to bind-mobile.
        RebindPhoneActivity activity = open("");
        assertEquals(activity.getString(R.string.passport_bind_mobile), activity.getSupportActionBar().getTitle());

        // After positiveLogout, a new instance of the screen is expected to finish during setup.
        UserCenter.getInstance(activity).positiveLogout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebindPhoneActivity.class);
        assertTrue(Robolectric.buildActivity(RebindPhoneActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void theNewPhoneIsCheckedWithTheTicketOfTheRiskCheck() {
        unreachableServer();
        RebindPhoneActivity activity = open("13800138000");
        // showInputNewMobile is called with three strings directly, which skips the risk check;
        // settle lets the fragment change finish.
        activity.showInputNewMobile("rq", "rs", "tk");
        settle();
        Fragment step = current(activity);
        assertTrue(step instanceof InputNewMobileFragment);
        Button next = step.getView().findViewById(R.id.passport_mobile_next);
        EditText mobile = step.getView().findViewById(R.id.passport_mobile_phone);
        // Seven digits keep next disabled. Eleven digits enable it and are shown grouped 3-4-4 as
        // 139 0013 9000.
        mobile.setText("1390013");
        assertTrue(!next.isEnabled());
        mobile.setText("13900139000");
        assertEquals("139 0013 9000", mobile.getText().toString());
        assertTrue(next.isEnabled());

        // Clearing sentUrls and the toast first ensures that what is read after the click comes
        // from this click alone.
        sentUrls.clear();
        ShadowToast.reset();
        next.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/mobile/check"));
        // After the failed check, the user is expected to stay on InputNewMobileFragment.
        assertTrue(current(activity) instanceof InputNewMobileFragment);
    }

    @Test
    public void aCodeThatCannotBeSentOffersToSendItAgain() {
        unreachableServer();
        RebindPhoneActivity activity = open("13800138000");
        // The step takes its inputs as values: a BindInfo2 holding the new mobile with country
        // code 86 and the ticket as an extra param, plus requestCode2.
        BindInfo2 bindInfo = new BindInfo2();
        bindInfo.mobile = ParamValues.fromValue(new Mobile("13900139000", "86"));
        bindInfo.putExtraParam("ticket", ParamValues.fromValue("tk"));
        BaseFragment step = new CheckNewMobileFragment();
        step.putValue("phone_number", bindInfo);
        step.putValue("requestCode2", "rq2");
        // commitNow attaches the fragment at once, so its view exists immediately. The test
        // expects it to request the code on its own.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, step).commitNow();

        TextView phone = step.getView().findViewById(R.id.phone_number);
        TextView time = step.getView().findViewById(R.id.time);
        // A failed smscode request is expected to replace the phone text with the send-failure
        // message and turn the countdown text into a clickable retry.
        waitFor(() -> activity.getString(R.string.passport_retrieve_again).equals(time.getText().toString()));
        assertTrue(sentUrls.get(sentUrls.size() - 1).endsWith("v1/user/mobile/smscode"));
        assertEquals(activity.getString(R.string.passport_sms_send_failue), phone.getText().toString());
        assertTrue(time.isClickable());

        // The six typed digits are checked at once; the check takes its network error too.
        ShadowToast.reset();
        com.meituan.passport.view.VerificationFrameView code = step.getView().findViewById(R.id.verify_layout);
        ((EditText) code.getChildAt(0)).setText("123456");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(sentUrls.get(sentUrls.size() - 1).endsWith("v1/user/mobile/smscode/verify"));
        assertTrue(current(activity) instanceof CheckNewMobileFragment);
    }

    @Test
    public void theLastStepShowsTheNewPhoneAndHandsItBack() {
        RebindPhoneActivity activity = open("13800138000");
        // Country code 86 and the number are expected to show as +86 139 0013 9000.
        activity.showCheckSuccess(new Mobile("13900139000", "86"));
        settle();
        Fragment step = current(activity);
        TextView mobile = step.getView().findViewById(R.id.passport_check_success_mobile);
        assertEquals("+86 139 0013 9000", mobile.getText().toString());

        // Back finishes with RESULT_OK and puts the bare number, without country code or spaces,
        // in the phone extra.
        step.getView().findViewById(R.id.passport_check_success_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900139000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aRestoredScreenGetsItsValuesBackAndANewOneStartsWithoutThem() {
        unreachableServer();
        Intent intent = open("13800138000").getIntent();
        ActivityController<RebindPhoneActivity> controller = Robolectric.buildActivity(RebindPhoneActivity.class, intent).setup();
        // The value put on this instance is written into the Bundle by pause, saveInstanceState
        // and stop, in that order.
        controller.get().putValue("kept", "value");
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop();
        // A newly opened screen without saved state does not see the kept value.
        assertNull(open("13800138000").getValue("kept"));
        // setup(state) hands the saved Bundle to the new instance, which is expected to read the
        // value back.
        RebindPhoneActivity restored = Robolectric.buildActivity(RebindPhoneActivity.class, intent).setup(state).get();
        assertEquals("value", restored.getValue("kept"));
    }

    private RebindPhoneActivity open(String mobile) {
        User user = new User();
        user.id = 7;
        user.token = "t7";
        user.mobile = mobile;
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebindPhoneActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        RebindPhoneActivity activity = Robolectric.buildActivity(RebindPhoneActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment current(RebindPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    private static void settle() {
        // 50 ms of main-looper time covers three full 16 ms frames, which the tests rely on for a
        // step change to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper a frame at a time until the condition holds, for at most five seconds
     * (the requests answer on a background thread).
     */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the looper's clock only moves when told to.
        // Each pass moves the looper one 16 ms frame, then sleeps 10 ms so background answers can
        // post.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and stops the wait, and the caller's assertions
                // then decide the outcome.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Every request made through this provider records its URL and then fails with IOException,
     * which the screens are expected to report as a network error toast.
     */
    private void unreachableServer() {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() throws IOException {
                        sentUrls.add(request.url());
                        throw new IOException("unreachable");
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
    }
}
