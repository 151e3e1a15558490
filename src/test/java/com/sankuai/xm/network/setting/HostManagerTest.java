/*
 * Checks host selection for the SDK's environments. A translator answers the i18n key "IM.URL"
 * with JSON hosts for release and staging, and HostManager must build API URLs on the release host
 * from that JSON. Switching to staging updates the env name, the global config's env and the
 * login-host-changed flag. With the translator removed, clearSetting falls back to the built-in
 * release setting. Teardown resets both singletons.
 */
package com.sankuai.xm.network.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.xm.base.IMToolsInstaller;
import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.im.http.HttpApiPaths;
import com.sankuai.xm.network.i18n.MessageResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat SDK's hosts: an i18n "IM.URL" entry gives them for the environment, else the built-in
 * setting of that environment; the API paths are built on the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {

    @After
    public void tearDown() {
        // The translator and host setting are global singletons. Resetting them to no translator
        // and release keeps other tests on the built-in hosts.
        XmConfig.getInstance().setTranslator(null);
        HostManager.getInstance().initSetting(EnvType.ENV_RELEASE);
    }

    @Test
    public void i18nHostsWinAndTheApiPathsAreBuiltOnThem() {
        IMToolsInstaller.init(RuntimeEnvironment.getApplication());
        XmConfig.getInstance().setTranslator(new MessageResolver() {
            @Override
            public String resolve(String key) {
                // Only "IM.URL" gets an answer, a JSON object with a release and a staging HTTP
                // host. Every other key returns null.
                return "IM.URL".equals(key) ? "{\"ReleaseHttpHost\":\"https://im.example\",\"StHttpHost\":\"https://st.example\"}" : null;
            }

            @Override
            public String getLanguage() {
                return "en";
            }
        });
        HostManager manager = HostManager.getInstance();
        manager.initSetting(EnvType.ENV_RELEASE);
        // The user-info path is appended to the release host taken from the JSON, not to the
        // built-in one.
        assertEquals("https://im.example/uinfo/api/v1/user/get", HttpApiPaths.buildUrl(HttpApiPaths.userInfoPath));
        // Saving the setting already in use leaves the login host unchanged.
        manager.saveSetting(manager.getSetting());
        assertFalse(manager.isLoginHostChanged());

        // Switching to staging also sets the config's env, and because the host differs from the
        // saved one it flags a login-host change.
        manager.initSetting(EnvType.ENV_STAGING);
        assertEquals("st", manager.getEnvName());
        assertEquals(EnvType.ENV_STAGING, XmConfig.getInstance().getEnv());
        assertTrue(manager.isLoginHostChanged());

        // With no translator, clearSetting can only fall back to the built-in release setting and
        // environment.
        XmConfig.getInstance().setTranslator(null);
        manager.clearSetting();
        assertTrue(manager.getSetting() instanceof ReleaseSetting);
        assertEquals(EnvType.ENV_RELEASE, manager.getEnvType());
    }
}
