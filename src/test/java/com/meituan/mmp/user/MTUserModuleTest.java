/*
 * Exercises the login and checkSession user APIs and the pending sign-in callback against a real
 * UserCenter with no user signed in. Every callback reply is recorded as a string in answers, so
 * each test checks the full order and content of replies in one comparison. setUp points
 * MMPEnvHelper's context at the test application and drops the UserCenter singleton, so each test
 * begins signed out with a fresh instance.
 */
package com.meituan.mmp.user;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.user.apis.CheckSessionApi;
import com.meituan.mmp.user.apis.LoginApi;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTUserModuleTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Replies are stored as text, JSON included, so payloads are compared exactly; onFail with a
     * null error records as "fail null", as the assertions expect.
     */
    private final IApiCallback callback = new IApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add("success " + result);
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }

        @Override
        public void onFail(JSONObject error) {
            answers.add("fail " + error);
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reflection sets the static context field and clears the singleton, so a signed-in state
        // from an earlier test cannot leak in.
        ReflectionHelpers.setStaticField(MMPEnvHelper.class, "context", app);
        ReflectionHelpers.setStaticField(UserCenter.class, "instance", null);
        UserCenter.getInstance(app).positiveLogout();
    }

    /**
     * Nobody signed in: "login" asks for the sign-in screen, which no page can start here, so the
     * call fails; "checkSession" fails at once without asking the server.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void apisFailWhenNotSignedIn() {
        // createApiFunction's result is cast to the parameter types that invoke needs.
        ApiFunction<AbsUserModule.LoginParams, ?> login = (ApiFunction<AbsUserModule.LoginParams, ?>) new LoginApi().createApiFunction();
        login.invoke(LoginApi.API_NAME, new AbsUserModule.LoginParams(), callback);
        ApiFunction<Empty, ?> check = (ApiFunction<Empty, ?>) new CheckSessionApi().createApiFunction();
        check.invoke("checkSession", new Empty(), callback);

        assertEquals("[fail {\"errCode\":-1,\"errMsg\":\"no activity\"}, fail null]", answers.toString());
    }

    /**
     * A pending sign-in hears only the first event: a sign-in answers the user's token as the code,
     * a later sign-out is not heard; a cancelled sign-in fails it.
     */
    @Test
    public void pendingSignInTakesFirstEventOnly() {
        MTUserModule.LoginCallbackAction action = new MTUserModule.LoginCallbackAction(app, callback);
        // The action is subscribed to login events before the sign-in, so it hears the login that
        // follows.
        action.subscription = UserSession.getInstance().loginEventObservable().subscribe(action);
        User user = new User();
        user.token = "t1";
        UserCenter.getInstance(app).loginSuccess(user);
        // If the first action still listened, this logout would add another entry to answers.
        UserCenter.getInstance(app).positiveLogout();

        MTUserModule.LoginCallbackAction other = new MTUserModule.LoginCallbackAction(app, callback);
        other.subscription = UserSession.getInstance().loginEventObservable().subscribe(other);
        // The cancel accounts for the trailing "fail null", and the later login reaches neither
        // action.
        UserCenter.getInstance(app).notifyLoginCancel();
        UserCenter.getInstance(app).loginSuccess(user);

        assertEquals("[success {\"code\":\"t1\"}, fail null]", answers.toString());
    }
}
