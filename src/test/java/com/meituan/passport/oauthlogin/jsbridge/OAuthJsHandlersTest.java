/*
 * Runs the two bridge handlers QQLoginJSHandler and WechatUpdateAvatarHandler as a web container
 * would. exec loads the handler registered under a bridge method name, gives it a host backed by a
 * real activity, and captures every script it sends back. authorizingActivity installs a hook that
 * authorizes one platform with a fixed token and secret, and authorize answers the started
 * authorization with RESULT_OK. answer parses the JSON argument of the single captured script. The
 * user center is signed out before and after each test because it outlives a test.
 */
package com.meituan.passport.oauthlogin.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OAuthJsHandlersTest {

    /**
     * URLs the test server received, in order.
     */
    private final List<String> sentUrls = new CopyOnWriteArrayList<>();
    /**
     * Scripts the handler passed back through the host's loadJs, in order.
     */
    private final List<String> scripts = new CopyOnWriteArrayList<>();

    @Before
    public void signOutFirst() {
        // UserCenter is a singleton of the JVM: a user signed in by an earlier test stays.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
        PluginManager.getInstance().setOAuthHook(null);
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
    }

    @Test
    public void qqLoginSignsInWithTheAuthorizationAndAnswersTheUserId() throws Exception {
        // The served body signs in user 9, which the handler returns as the answer's data.
        PassportTestServer.serve("{\"id\":9,\"token\":\"t9\"}", sentUrls);
        FragmentActivity activity = authorizingActivity("tencent");

        exec("meituan.loginByQQ", QQLoginJSHandler.class, activity);
        authorize(activity);
        // The answer script arrives after the asynchronous sign-in, so the test waits for it.
        PassportTestServer.waitFor(() -> !scripts.isEmpty());

        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/oauth/login"));
        assertEquals(9, UserCenter.getInstance(activity).getUser().id);
        JSONObject answer = answer();
        assertEquals("success", answer.getString("status"));
        assertEquals(9, answer.getLong("data"));
    }

    @Test
    public void wechatAvatarAnswersTheUserInfoOfTheAuthorization() throws Exception {
        // The avatar handler needs a signed-in user, so user 7 signs in before it runs.
        PassportTestServer.serve("{\"nickname\":\"wx\"}", sentUrls);
        signIn();
        FragmentActivity activity = authorizingActivity("weixin");

        exec("meituan.wechatUpdateAvatar", WechatUpdateAvatarHandler.class, activity);
        authorize(activity);
        PassportTestServer.waitFor(() -> !scripts.isEmpty());

        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("v1/user/oauth/userinfo"));
        JSONObject answer = answer();
        assertEquals("userInfo", answer.getString("message"));
        // data is itself a JSON string and must be parsed a second time to read the nickname.
        assertEquals("wx", new JSONObject(answer.getString("data")).getString("nickname"));
    }

    @Test
    public void wechatAvatarFailsWithoutASignedInUser() throws Exception {
        // No hook and no signed-in user.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        exec("meituan.wechatUpdateAvatar", WechatUpdateAvatarHandler.class, activity);

        JSONObject answer = answer();
        assertEquals("fail", answer.getString("status"));
        assertEquals("请登录", answer.getString("errorMsg"));
        // The handler fails before starting any authorization.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheHostsAuthorizationTheCallFails() throws Exception {
        signIn();
        // Signed in but with no hook installed, so no authorization intent exists.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        exec("meituan.wechatUpdateAvatar", WechatUpdateAvatarHandler.class, activity);

        assertEquals("fail", answer().getString("status"));
        // The failure happens before any request is sent.
        assertTrue(sentUrls.isEmpty());
    }

    private void exec(String method, Class<?> type, Activity activity) {
        // Exactly one handler is registered under the method name, and it must be of the expected
        // class.
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        assertTrue(type.isInstance(handler));
        JsBean bean = new JsBean();
        bean.method = method;
        // A fixed callback id and empty arguments; the handler's reply goes through loadJs into
        // scripts.
        bean.callbackId = "cb";
        bean.argsJson = new JSONObject();
        handler.setJsHost(new JsHost() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        });
        handler.setJsBean(bean);
        // The host and bean must both be set before exec, which reads them.
        handler.exec();
    }

    private FragmentActivity authorizingActivity(final String platform) {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        PluginManager.getInstance().setOAuthHook(new OAuthHook() {
            @Override
            public Intent getOAuthIntent(String type) {
                // Only the given platform gets an intent; any other type gets null.
                return platform.equals(type) ? new Intent("test.oauth.authorize") : null;
            }

            @Override
            public OAuthResult parseResult(Intent data) {
                OAuthResult result = new OAuthResult();
                result.type = platform;
                result.token = "oauth-token";
                result.secret = "oauth-secret";
                return result;
            }
        });
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void authorize(FragmentActivity activity) {
        // Idling first lets the handler's posted work start the authorization before the shadow is
        // asked for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("test.oauth.authorize", started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }

    private static void signIn() {
        User user = new User();
        user.id = 7;
        user.token = "t7";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
    }

    private JSONObject answer() throws Exception {
        assertEquals(1, scripts.size());
        String js = scripts.get(0);
        // Takes the text between the first comma and the last closing parenthesis, so for a script
        // of the form name(id,{...}) the result is the object {...}; exactly one script must have
        // been captured.
        return new JSONObject(js.substring(js.indexOf(",") + 1, js.lastIndexOf(")")));
    }
}
