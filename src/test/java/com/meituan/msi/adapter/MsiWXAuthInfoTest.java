/*
 * Tests the authorization APIs whose screen comes from the OAuth hook installed in setUp; the hook
 * returns an intent tagged with the requested type, and each test answers that screen by firing
 * the result callback queued in the portal. Before each test the user is signed out and
 * MsiUserCenter.instance is cleared, so no signed-in state carries over, and the hook is removed
 * again in tearDown. Together the tests show that only one authorization can wait at a time, and
 * that a finished or failed one frees that slot.
 */
package com.meituan.msi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.user.MsiUserCenter;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.oauth.OauthToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat auth info APIs ("wxauthinfo" in ServiceRegistry), called through the portal; the
 * host's OAuth hook gives the authorization screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiWXAuthInfoTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // Signing out and dropping the cached user center instance is what makes bindWXAccount
        // find no user below.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        MsiUserCenter.instance = null;
        PluginManager.getInstance().setOAuthHook(new OAuthHook() {
            @Override
            public Intent getOAuthIntent(String type) {
                return new Intent("test.oauth").putExtra("type", type);
            }

            @Override
            public String parseError(Intent data) {
                // Every failed result is reported with this fixed text, which the cancel test
                // looks for.
                return "user cancelled";
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setOAuthHook(null);
    }

    /**
     * The token is returned under the oauth_result extra, and its scope field is what the API
     * answers as code, as code1 shows in the first test.
     */
    static Intent tokenResult(String scope) {
        OauthToken token = new OauthToken();
        token.setOpenId("open1");
        token.setScope(scope);
        return new Intent().putExtra("oauth_result", token);
    }

    @Test
    public void getWXAuthInfoOpensTheWeChatAuthorizationAndAnswersItsCode() {
        container.invoke("getWXAuthInfo", null);
        Intent started = shadowOf(container.activity).getNextStartedActivityForResult().intent;
        // The hook puts the requested type into its intent, so this shows which type the API asked
        // for.
        assertEquals("weixin", started.getStringExtra("type"));

        // A second call while the first one waits for the authorization is refused.
        container.invoke("getWXAuthInfo", null);
        assertTrue(container.lastAnswer.contains("操作进行中"));

        // Answering the first call's screen with a token resolves it with status 200 and the
        // token's code.
        container.pendingResults.get(0).onActivityResult(Activity.RESULT_OK, tokenResult("code1"));
        assertTrue(container.lastAnswer.contains("\"statusCode\":200"));
        assertTrue(container.lastAnswer.contains("\"code\":\"code1\""));
    }

    @Test
    public void cancelAndSignedOutBindFailAndFreeTheSlot() {
        container.invoke("getWXAuthInfo", null);
        // A cancelled result with no data is reported with the hook's parseError text.
        container.pendingResults.get(0).onActivityResult(Activity.RESULT_CANCELED, null);
        assertTrue(container.lastAnswer.contains("user cancelled"));

        // Binding needs a signed-in user; no one is signed in here.
        container.invoke("bindWXAccount", null);
        // The bind call still opens the screen and queues a second callback; the signed-out
        // failure comes only once the token is handed back.
        container.pendingResults.get(1).onActivityResult(Activity.RESULT_OK, tokenResult("code2"));
        assertTrue(container.lastAnswer.contains("用户未登陆"));

        // A third queued callback shows that the cancel and the bind failure both freed the
        // waiting slot, unlike the refused call in the first test.
        container.invoke("getWXAuthInfo", null);
        assertEquals(3, container.pendingResults.size());
    }
}
