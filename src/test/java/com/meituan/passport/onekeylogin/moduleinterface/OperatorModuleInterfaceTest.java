/*
 * Checks the OperatorProvider registered under "passport.operatorlogin": after preLogin,
 * isSupported reflects whether the current operator plugin handed back a token. The same provider
 * instance runs twice. First the plugin's requestToken answers at once with an access token. Then
 * the plugin keeps the default requestToken, and the second call must clear what the first one
 * stored. clearPlugin removes the plugin after the test.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperatorModuleInterfaceTest {

    @After
    public void clearPlugin() {
        PluginManager.getInstance().setOperatorPlugin(null);
    }

    @Test
    public void preLoginKeepsOnlyATokenTheSdkGives() {
        // The service registry is set up only when it is not already initialised, so a registry
        // that another test set up in the same process is left as it is.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        List<OperatorProvider> providers = ServiceLoader.load(OperatorProvider.class, "passport.operatorlogin");
        assertEquals(1, providers.size());
        OperatorProvider provider = providers.get(0);

        // An operator SDK that gives a token: the one-tap sign-in can run.
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }

            @Override
            public void requestToken(UMCLoginListener listener) {
                // The listener is called inline, so preLogin has its token by the time it returns
                // and no looper idling is needed.
                UMCLoginListener.UMCLoginResultBean bean = new UMCLoginListener.UMCLoginResultBean();
                bean.accessToken = "token";
                listener.onUmcResult(bean);
            }
        });
        provider.preLogin(RuntimeEnvironment.getApplication(), null);
        assertTrue(provider.isSupported());
        // The provider returns the plugin's string type "1" as the number 1.
        assertEquals(1, provider.getOperatorType());

        // The plugin without an SDK refuses: the token is dropped.
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }
        });
        provider.preLogin(RuntimeEnvironment.getApplication(), null);
        assertFalse(provider.isSupported());
    }
}
