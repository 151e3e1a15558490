/*
 * Tests how LoginActivity is started and which sign-in channel fragment it shows. The first test
 * starts sign-in through UserCenter, checks that the intent resolves to LoginActivity and expects
 * the last saved channel to open. It then switches channels and expects the new fragment to
 * replace the old one. The second test expects a loading fragment before the looper runs, then the
 * dynamic-code channel, and a single cancel login event when back is pressed.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.LoginLoadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // The shadow records started intents instead of launching them, so the intent can be
        // checked and reused to build LoginActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserCenter.ACTION_LOGIN, started.getAction());
        // Resolving the intent through the package manager shows its action maps to LoginActivity.
        ResolveInfo resolved = host.getPackageManager().resolveActivity(started, 0);
        assertEquals(LoginActivity.class.getName(), resolved.activityInfo.name);

        // The last sign-in type is saved before the activity is built, so it opens on the account
        // channel.
        LoginChannel.getInstance(host).saveLastLoginType(LoginChannel.Type.ACCOUNT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // Idling runs the posted fragment work that adds the channel page and removes the loading
        // page.
        shadowOf(Looper.getMainLooper()).idle();

        FragmentManager fragments = activity.getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.ACCOUNT.getValue()));
        assertNull(fragments.findFragmentByTag(LoginActivity.TAG_LOADING));
        assertEquals(LoginChannel.ChannelType.ACCOUNT, LoginChannel.getInstance(activity).getChannelType());

        // Switching is expected to replace the account fragment with the recommend one and update
        // the channel type.
        activity.switchLoginChannel(LoginChannel.Type.RECOMMEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.RECOMMEND.getValue()));
        assertNull(fragments.findFragmentByTag(LoginChannel.Type.ACCOUNT.getValue()));
        assertEquals(LoginChannel.ChannelType.RECOMMEND, LoginChannel.getInstance(activity).getChannelType());
    }

    @Test
    public void theLoadingPageShowsUntilTheFirstChannelOpensAndBackCancelsTheSignIn() {
        // Only create() is called, not setup(), and the looper has not run, so the loading
        // fragment is still present.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).create().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(LoginActivity.TAG_LOADING) instanceof LoginLoadingFragment);

        // Idling lets the first channel open; with no earlier sign-in saved it is the dynamic-code
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        // No sign-in yet: the dynamic-code channel opens first.
        assertNotNull(fragments.findFragmentByTag(LoginChannel.Type.DYNAMIC.getValue()));

        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        // Subscribes before back is pressed to collect login event types, and unsubscribes right
        // after so later events aren't collected.
        Subscription subscription = UserCenter.getInstance(activity).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });
        activity.onBackPressed();
        subscription.unsubscribe();
        assertTrue(activity.isFinishing());
        // Back is expected to finish the activity and emit exactly one event, of type cancel.
        assertEquals(1, events.size());
        assertEquals(UserCenter.LoginEventType.cancel, events.get(0));
    }
}
