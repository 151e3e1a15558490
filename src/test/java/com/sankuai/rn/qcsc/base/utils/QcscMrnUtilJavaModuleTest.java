/*
 * Checks that the base util module gives the script the app type and its page URLs. The test sets
 * up EnvManager and WebSkipUtils the way the application does, runs the checks, then restores both
 * in a finally block, so the global state is put back even when an assertion fails. Two helpers
 * turn the module's callback methods into return values.
 */
package com.sankuai.rn.qcsc.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.basesdk.env.EnvConfig;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.WebSkipUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcscMrnUtilJavaModuleTest {

    @Test
    public void theScriptGetsTheAppTypeAndItsPageUrlsFromTheHost() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        QcscMrnUtilJavaModule util = null;
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QcscMrnUtil".equals(module.getName())) {
                util = (QcscMrnUtilJavaModule) module;
            }
        }
        assertNotNull(util);

        // the environment and web parameters the application sets up once the terms are accepted
        EnvConfig envBefore = EnvManager.envConfig;
        WebSkipUtils web = WebSkipUtils.getInstance();
        Context webContext = web.appContext;
        AppEnvironment environment = new AppEnvironment(RuntimeEnvironment.getApplication(), MApplication.APP_ID);
        EnvManager.init(environment);
        // Sets the app type to "qcs_c", along with the environment's version name and channel;
        // getAppType and the URL parameters below read "qcs_c" back.
        web.init(RuntimeEnvironment.getApplication(), "qcs_c", environment.getVersionName(), environment.getChannel());
        try {
            check(util);
        } finally {
            EnvManager.envConfig = envBefore;
            // Re-inits with the saved context and null for the other three values.
            web.init(webContext, null, null, null);
        }
    }

    private static void check(QcscMrnUtilJavaModule util) {
        // the app type the application set, one of the two the constants name
        Map<String, Object> constants = util.getConstants();
        assertEquals("qcs_c", util.getAppType());
        assertEquals("qcs_c", constants.get(QcscMrnUtilJavaModule.APP_TYPE_QCSC));
        // With the flag false, the common parameters added to the query include app_type=qcs_c.
        assertTrue(util.appendFeUrlCommonParams("https://fe.example/p", false).contains("app_type=qcs_c"));

        // a page path goes under the front-end host
        assertTrue(String.valueOf(first(util, "order/detail")).endsWith("/g/fe/order/detail"));

        // a web page opens in the web container, an app link stays as it is
        String page = "https://fe.example/help";
        // An https page comes back wrapped: the original URL is the query parameter that the env
        // config's getUrlParamName names.
        Uri wrapped = Uri.parse(nativeUrl(util, page));
        assertEquals(page, wrapped.getQueryParameter(EnvManager.getEnvConfig().getUrlParamName()));
        assertEquals("rideapp://ride.app.example/cab/home", nativeUrl(util, "rideapp://ride.app.example/cab/home"));

        // a bundle with a backup page gets it under the host; another gets none
        assertTrue(util.getMRNBackupUrl("paybill").endsWith("/ent/dache/home"));
        assertEquals("", util.getMRNBackupUrl("no-such-bundle"));
    }

    /**
     * Returns buildFeUrl's first callback argument, or null if the module did not call back before
     * returning.
     */
    private static Object first(QcscMrnUtilJavaModule util, String page) {
        final Object[] answer = new Object[1];
        util.buildFeUrl(page, new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        });
        return answer[0];
    }

    /**
     * Same pattern for buildNativeUrl, cast to String.
     */
    private static String nativeUrl(QcscMrnUtilJavaModule util, String page) {
        final Object[] answer = new Object[1];
        util.buildNativeUrl(page, new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        });
        return (String) answer[0];
    }
}
