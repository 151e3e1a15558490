/*
 * Drives the OAuth sign-in fragment through one full weixin authorization under Robolectric. A
 * test hook turns the weixin type into a fake authorization intent and parses any result into a
 * fixed token, and a local test server answers the sign-in request and fills a URL list. The test
 * then checks the request URL, the stored token and the activity's result code. The plugin manager
 * and the user center are process-wide, so tearDown clears the hook, the network provider and the
 * user center's static instance after each test.
 */
package com.meituan.passport.mtui.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OAuthFragmentTest {

    @After
    public void tearDown() throws Exception {
        PluginManager.getInstance().setNetworkProvider(null);
        PluginManager.getInstance().setOAuthHook(null);
        // The signed-in user lives in the process-wide user center: later tests start without it.
        Field instance = UserCenter.class.getDeclaredField("instance");
        // The field is private to UserCenter, so reflection must make it accessible before writing
        // it.
        instance.setAccessible(true);
        // The first null is the target object, which a static field ignores; the second clears the
        // stored instance.
        instance.set(null, null);
    }

    @Test
    public void aWechatAuthorizationSignsTheUserInAndClosesTheScreen() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        // Every request gets user id 9 with token t9. The list is copy-on-write because URLs may
        // be added from a thread other than the test's.
        PassportTestServer.serve("{\"id\":9,\"token\":\"t9\"}", sentUrls);
        final Intent authorize = new Intent("test.oauth.authorize");
        final OAuthResult authorized = new OAuthResult();
        authorized.type = "weixin";
        authorized.token = "wx-token";
        PluginManager.getInstance().setOAuthHook(new OAuthHook() {
            @Override
            public Intent getOAuthIntent(String type) {
                // Only the weixin type gets an intent; any other type gets null.
                return "weixin".equals(type) ? authorize : null;
            }

            @Override
            public OAuthResult parseResult(Intent data) {
                // Whatever intent comes back, the parse yields the same weixin result with token
                // wx-token, so the empty Intent passed to receiveResult below is enough.
                return authorized;
            }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OAuthFragment fragment = new OAuthFragment();
        // commitNow attaches the fragment synchronously, and idling the main looper then runs any
        // posted work before the click.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.onOAuthItemClick(new OAuthItem("weixin", "WeChat", 0));
        // The shadow activity captures the intent started for a result instead of launching it, so
        // the test can check its action and answer it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("test.oauth.authorize", started.intent.getAction());
        // Answering RESULT_OK sends the result to the fragment, which parses it with the hook and
        // sends the sign-in request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        // The sign-in completes asynchronously, so the test polls until the activity is finishing
        // before it reads the results.
        PassportTestServer.waitFor(activity::isFinishing);
        assertTrue(sentUrls.get(0).contains("oauth/login"));
        // The stored token comes from the served body, t9, not from the authorization token
        // wx-token.
        assertEquals("t9", UserCenter.getInstance(activity).getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
