/*
 * Tests the user APIs and the "onUserLoginStatusChange" module against UserCenter. setUp
 * initialises the application and MsiEnvironment, signs out and clears the cached
 * MsiUserCenter.instance, so the test starts with no user. The test checks the signed-out answers
 * and that "login" starts the login screen for a result. It then checks that a loginSuccess
 * answers the pending login with the user's token and reaches the subscribed page. Finally, after
 * unsubscribing and signing out, no further events arrive and the user is gone.
 */
package com.meituan.msi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.module.ApiModule;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "user" APIs and the login status module, as msi loads them: the user comes from passport's
 * user center through its provider, and a sign-in there answers a pending login.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiUserApisTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        MsiEnvironment.init(RuntimeEnvironment.getApplication());
        // The static instance would survive from earlier tests, so it is nulled along with the
        // sign-out to start from no user.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        MsiUserCenter.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersWithTheSignedInUsersToken() {
        // While signed out, mtCheckSessionSync reports isLogin false and the mtGetUserInfo answer
        // contains "10001".
        assertFalse(container.invokeSync("mtCheckSessionSync", null).getAsJsonObject("data").get("isLogin").getAsBoolean());
        assertTrue(container.invoke("mtGetUserInfo", null).toString().contains("10001"));

        final List<BroadcastEvent> events = new ArrayList<>();
        ApiModule module = ServiceRegistry.load(ApiModule.class, "onUserLoginStatusChange").get(0);
        module.subscribe(container.activity, new Dispatcher2() {
            @Override
            public void dispatch(BroadcastEvent event) {
                events.add(event);
            }
        });

        container.invoke("login", null);
        ShadowActivity.IntentForResult started = shadowOf(container.activity).getNextStartedActivityForResult();
        // The login screen is started for a result with request code 97 and
        // UserCenter.ACTION_LOGIN as its intent action.
        assertEquals(97, started.requestCode);
        assertEquals(UserCenter.ACTION_LOGIN, started.intent.getAction());

        User user = new User();
        user.id = 42;
        user.token = "tk";
        user.username = "neo";
        // Signing in directly through UserCenter, with no activity result, is what answers the
        // pending login call.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        shadowOf(Looper.getMainLooper()).idle();
        // The pending login is answered once the main looper runs, carrying the user's token as
        // "code"; lastAnswer is the assertion message, so a failure shows it.
        assertTrue(container.lastAnswer, container.lastAnswer.contains("\"code\":\"tk\""));
        // told is the event count after sign-in; it must not grow after unsubscribe.
        int told = events.size();
        assertTrue(told > 0);
        assertEquals("onUserLoginStatusChange", events.get(0).getName());
        assertTrue(container.invokeSync("mtCheckSessionSync", null).getAsJsonObject("data").get("isLogin").getAsBoolean());
        JsonObject info = container.invoke("mtGetUserInfo", null).getAsJsonObject("data").getAsJsonObject("userInfo");
        // userIdString is the numeric id 42 rendered as a string.
        assertEquals("42", info.get("userIdString").getAsString());

        // Once unsubscribed the page hears no more; after a sign-out the user is gone.
        module.unsubscribe(container.activity);
        // The sign-out comes after unsubscribe, so its status change must not be heard.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(told, events.size());
        assertTrue(container.invoke("mtGetUserInfo", null).toString().contains("10001"));
    }
}
