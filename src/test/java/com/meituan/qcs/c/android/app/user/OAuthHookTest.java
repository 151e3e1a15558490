package com.meituan.qcs.c.android.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.PassportTestServer;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.app.android.ui.webview.WebViewActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's OAuth hook, set at the start: meituan.loginByQQ from a web page authorizes with QQ (its
 * SDK's stand-in asks the QQ app) and signs in with the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthHookTest {

    private WebViewActivity web;

    @After
    public void tearDown() {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
    }

    /** The app's web screen, opened by its link after the app's start; the page calls loginByQQ. */
    private ShadowActivity.IntentForResult loginByQq() {
        Application app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qcsc://url/web?url=" + Uri.encode("https://a.example/page"))).setPackage(app.getPackageName());
        web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        WebView webView = web.webFragment.knbWebCompat.getWebView();
        ((KNBWebCompat.JsInterface) shadowOf(webView).getJavascriptInterface(KNBWebCompat.JS_INTERFACE_NAME))
                .invoke("meituan.loginByQQ", "{}", "5");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult authorization = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(OAuthActivity.class.getName(), authorization.intent.getComponent().getClassName());
        return authorization;
    }

    /** Runs the authorization screen; QQ's screen (when there is one) answers the response. */
    private OAuthActivity authorize(Intent intent, String qqResponse) {
        OAuthActivity screen = Robolectric.buildActivity(OAuthActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult qq = shadowOf(screen).getNextStartedActivityForResult();
        if (qqResponse != null) {
            assertEquals("com.tencent.mobileqq", qq.intent.getComponent().getPackageName());
            shadowOf(screen).receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", qqResponse));
        }
        assertTrue(screen.isFinishing());
        return screen;
    }

    private JSONObject answer() throws Exception {
        String script = shadowOf(web.webFragment.knbWebCompat.getWebView()).getLastLoadedUrl();
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"5\",";
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void qqLoginFromAWebPageAuthorizesWithQqAndSignsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(200, "{\"id\":9,\"token\":\"t9\"}");
            ShadowActivity.IntentForResult authorization = loginByQq();

            OAuthActivity screen = authorize(authorization.intent, "{\"ret\":0,\"openid\":\"o1\",\"access_token\":\"a1\"}");
            shadowOf(web).receiveResult(authorization.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            PassportTestServer.waitFor(() -> UserCenter.getInstance(web).isLogin());

            String signIn = server.requests.get(0);
            assertTrue(signIn, signIn.startsWith("/v1/user/oauth/login?") && signIn.contains("oauthtoken=a1")
                    && signIn.contains("oauthsecret=o1"));
            assertEquals(9, UserCenter.getInstance(web).getUser().id);
            assertEquals(9, answer().getLong("data"));
        }
    }

    /** The account server's error of the sign-in is what the rider is shown and the page is told. */
    @Test
    public void theAccountServersErrorIsShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        try (PassportTestServer.Local server = new PassportTestServer.Local()) {
            server.answer(200, "{\"error\":{\"code\":101144,\"message\":\"该QQ已绑定其他账号\"}}");
            ShadowActivity.IntentForResult authorization = loginByQq();

            OAuthActivity screen = authorize(authorization.intent, "{\"ret\":0,\"openid\":\"o2\",\"access_token\":\"a2\"}");
            shadowOf(web).receiveResult(authorization.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            PassportTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("该QQ已绑定其他账号", ShadowToast.getTextOfLatestToast());
            assertEquals("该QQ已绑定其他账号", answer().getString("errorMsg"));
        }
    }

    /** Without the platform's app the authorization fails and says why; the page is told. */
    @Test
    public void withoutThePlatformsAppTheAuthorizationFails() throws Exception {
        ShadowActivity.IntentForResult authorization = loginByQq();

        OAuthActivity screen = authorize(authorization.intent, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(web).receiveResult(authorization.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject answer = answer();
        assertEquals("fail", answer.getString("status"));
        assertEquals("QQ is not installed", answer.getString("errorMsg"));

        OAuthHook hook = PluginManager.getInstance().getOAuthHook();
        OAuthActivity weixin = authorize(hook.getOAuthIntent("weixin"), null);
        assertEquals(weixin.getString(R.string.qcsc_oauth_weixin_not_installed), hook.parseError(shadowOf(weixin).getResultIntent()));
        assertEquals(null, hook.getOAuthIntent("sina"));
    }
}
