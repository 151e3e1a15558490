/*
 * Covers the third-party sign-in module from four entry points: the provider found through the
 * service registry, the activity-result callback, the service handler and the bind handler. setUp
 * answers every request with a body that is not JSON, turns recommend mode off and signs out
 * anyone in the shared user center, then hosts a blank fragment in a FragmentActivity. Each test
 * installs its own OAuth hook and checks which URL, if any, was sent; calls that reach the server
 * end with the network error toast.
 */
package com.meituan.passport.oauthlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.interfaces.OAuthProvider;
import com.meituan.passport.oauthlogin.handler.api.OauthBindHandler;
import com.meituan.passport.oauthlogin.handler.api.OauthServiceHandler;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The third-party sign-in module through the registry, and the service handler's login and bind;
 * the host's OAuth hook is a test one, the account server is unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

    /**
     * Records each request URL in order; copy-on-write since requests may run off the test thread.
     */
    private final List<String> sentUrls = new CopyOnWriteArrayList<>();
    private FragmentActivity activity;
    private Fragment fragment;

    @Before
    public void setUp() {
        // No call can succeed against this body, yet sentUrls still shows what was asked.
        PassportTestServer.serve("not json", sentUrls);
        // The helper is a shared instance, so its mode is reset before every test.
        RecommendHelper.getInstance().setRecommendMode(false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenter.getInstance(activity).logoutWithoutCheck(new LogoutInfo("test", new LogoutInfo.DefaultData("test"), null), null);
        fragment = new Fragment();
        // Added by tag with no container, so the fragment has no view and serves only as the
        // target for results.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().setOAuthHook(null);
        PluginManager.getInstance().setNetworkProvider(null);
        // Signs out any user a test signed in, so the shared user center starts empty for the next
        // test.
        UserCenter.getInstance(activity).logoutWithoutCheck(new LogoutInfo("test", new LogoutInfo.DefaultData("test"), null), null);
    }

    /**
     * The parse returns a result of the given type with token code1, or null when the type is
     * null, and the error parse returns the given message; getOAuthIntent is not overridden.
     */
    private static OAuthHook hook(final String type, final String error) {
        return new OAuthHook() {
            @Override
            public OAuthResult parseResult(Intent data) {
                if (type == null) {
                    return null;
                }
                OAuthResult result = new OAuthResult();
                result.type = type;
                result.token = "code1";
                return result;
            }

            @Override
            public String parseError(Intent data) {
                return error;
            }
        };
    }

    @Test
    public void registryModuleSignsInWithTheAuthorizationAndFailsWithoutTheServer() {
        // The registry keeps its context across tests in the JVM, so it is initialised only the
        // first time.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        List<OAuthProvider> providers = ServiceLoader.load(OAuthProvider.class, "passport.oauthlogin");
        // Exactly one provider is registered under the key passport.oauthlogin.
        assertEquals(1, providers.size());
        OAuthProvider provider = providers.get(0);
        assertTrue(provider.isAvailable());
        // Without the host's authorization screen the intent is one that no screen takes.
        assertNull(provider.createIntent("weixin").resolveActivity(activity.getPackageManager()));

        PluginManager.getInstance().setOAuthHook(hook("weixin", null));
        // Request code 1 with RESULT_OK and a weixin result sends one login-by-code request.
        provider.handleResult(fragment, "account", 1, Activity.RESULT_OK, new Intent());
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v1/user/oauth/login/code"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledAuthorizationReadsTheMessageAndSendsNothing() {
        // Records each call to parseError.
        final List<String> asked = new CopyOnWriteArrayList<>();
        PluginManager.getInstance().setOAuthHook(new OAuthHook() {
            @Override
            public String parseError(Intent data) {
                asked.add("error");
                return "denied";
            }
        });
        // A cancelled authorization reads the platform's message (shown in a snackbar) and signs
        // nobody in; a given one without a result does nothing either.
        new OAuthLoginCallback().onActivityResult(fragment, "account", 1, Activity.RESULT_CANCELED, new Intent());
        new OAuthLoginCallback().onActivityResult(fragment, "account", 1, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the cancelled result read the error, so one entry is recorded.
        assertEquals(1, asked.size());
        // A result of another request code is not this callback's.
        new OAuthLoginCallback().onActivityResult(fragment, "account", 2, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three results sent a request.
        assertTrue(sentUrls.isEmpty());
    }

    @Test
    public void serviceHandlerFailsWithoutAnAuthorizationScreen() {
        // A one-element array lets the anonymous callback store the failure; it is read right
        // after the call without waiting, so the failure is reported before startOauth returns.
        final OauthException[] failure = new OauthException[1];
        OauthServiceHandler.getInstance().startOauth(OauthServiceHandler.OauthServiceType.LOGIN,
                OauthServiceHandler.OauthServiceProvider.WEIXIN, activity, new OauthServiceHandler.OauthCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(OauthException exception) {
                        failure[0] = exception;
                    }
                });
        assertNotNull(failure[0]);
        // Without an authorization screen the failure carries the no-service message.
        assertEquals(activity.getString(R.string.passport_oauth_service_none), failure[0].getMessage());
    }

    @Test
    public void bindAsksTheServerOnlyForASignedInUser() {
        OAuthInfo info = new OAuthInfo();
        info.platform = "weixin";
        info.code = "code2";
        // With nobody signed in, bind sends nothing.
        new OauthBindHandler().doOAuth(activity, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentUrls.isEmpty());

        User user = new User();
        user.id = 7;
        user.token = "t7";
        // After user 7 signs in, the same bind sends one request to the bind-by-code endpoint.
        UserCenter.getInstance(activity).loginSuccess(user);
        new OauthBindHandler().doOAuth(activity, info);
        PassportTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, sentUrls.size());
        assertTrue(sentUrls.get(0).contains("v1/user/oauth/bind/code"));
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        // The bind failure shows a toast but leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
