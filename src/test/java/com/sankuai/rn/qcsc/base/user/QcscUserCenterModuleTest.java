/*
 * Checks the user-center module as the script sees it, with the module found by its script name
 * among the base package's modules. A user is signed in through the passport UserCenter. The
 * module's checkLogin and getUser callbacks must then report true and a user text containing the
 * id. After the module's logout they must report false and an empty JSON object, and UserCenter
 * must hold logout info.
 */
package com.sankuai.rn.qcsc.base.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcscUserCenterModuleTest {

    @Test
    public void theScriptSeesTheSignedInUserAndSignsOutWithAReason() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        QcscUserCenterModule userCenter = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QcscUserCenter".equals(module.getName())) {
                userCenter = (QcscUserCenterModule) module;
            }
        }
        assertNotNull(userCenter);

        // A user with only an id and a token set; loginSuccess makes it current, so getUser's
        // answer is expected to contain "4242".
        User user = new User();
        user.id = 4242;
        user.token = "t-4242";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        assertEquals(true, first(userCenter, "checkLogin"));
        assertTrue(String.valueOf(first(userCenter, "getUser")).contains("4242"));

        // an invalid token seen by the script signs the user out
        userCenter.logout();
        assertEquals(false, first(userCenter, "checkLogin"));
        assertEquals("{}", first(userCenter, "getUser"));
        // The sign-out through the module leaves a record that UserCenter returns from
        // getLastLogoutInfo.
        assertNotNull(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getLastLogoutInfo());
    }

    /**
     * Turns a callback method into a return value: the anonymous callback writes its first
     * argument into the one-element array, which the outer method can read. Any name other than
     * "checkLogin" calls getUser. The result is null unless the module calls back before
     * returning, and a call with no arguments would throw on args[0].
     */
    private static Object first(QcscUserCenterModule userCenter, String method) {
        final Object[] answer = new Object[1];
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        };
        if ("checkLogin".equals(method)) {
            userCenter.checkLogin(callback);
        } else {
            userCenter.getUser(callback);
        }
        return answer[0];
    }
}
