/*
 * Loads the passport debug-status provider through the service loader and checks that isDebug
 * follows the FeatureSwitch set on PluginManager. It is off with no switch and on once a switch
 * that returns true is set. clearSwitch removes the switch after the test so it does not leak into
 * other tests.
 */
package com.meituan.passport.moduleinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.passport.api.IPassportProvider;
import com.meituan.passport.plugins.FeatureSwitch;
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
public class PassportProviderImplTest {

    @After
    public void clearSwitch() {
        PluginManager.getInstance().setFeatureSwitch(null);
    }

    @Test
    public void loadedProviderFollowsTheHostsSwitch() {
        // The registry is initialised only if no earlier test has done so.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        // The name passport.status.debug picks the implementation registered for IPassportProvider
        // under that key. Exactly one must be found.
        List<IPassportProvider> providers = ServiceLoader.load(IPassportProvider.class, "passport.status.debug");
        assertEquals(1, providers.size());
        IPassportProvider provider = providers.get(0);

        // No switch from the host: off.
        assertFalse(provider.isDebug());
        PluginManager.getInstance().setFeatureSwitch(new FeatureSwitch() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        // The same provider object now reports true, so isDebug reads the switch on each call
        // rather than once at load.
        assertTrue(provider.isDebug());
        // Outside debugging a reported state is only logged.
        provider.throwExceptionIfDebug("unexpected state");
        provider.throwExceptionIfDebug(new IllegalStateException("unexpected"));
    }
}
