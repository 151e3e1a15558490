/*
 * Tests ProcessTokens' static bookkeeping of which apps the process holds, using AppLoader proxies
 * that answer only getLoadedPackageCount. Every field touched is static, so reset empties both
 * token maps and the current app and path before each test.
 */
package com.meituan.msc.common.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.modules.apploader.AppLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ProcessTokensTest {

    @Before
    public void reset() {
        ProcessTokens.appIdTokens.clear();
        ProcessTokens.auxTokens.clear();
        ProcessTokens.currentAppId = null;
        ProcessTokens.currentPath = null;
    }

    /**
     * Each proxy reports a fixed loaded-package count; every other method answers null.
     */
    static AppLoader loader(final int packageCount) {
        return (AppLoader) Proxy.newProxyInstance(AppLoader.class.getClassLoader(), new Class<?>[]{AppLoader.class},
                (proxy, method, args) -> method.getName().equals("getLoadedPackageCount") ? packageCount : null);
    }

    /**
     * Tokens count each acquire: an app acquired twice keeps one token after a release, and the
     * current app and path clear once no app holds a token.
     */
    @Test
    public void tokensClearWithTheLastRelease() {
        ProcessTokens.setCurrentAppId("app1");
        // Setting the current app also sets the current path to the same id.
        assertEquals("app1", ProcessTokens.getCurrentPath());
        ProcessTokens.acquireApp("app1", loader(3));
        ProcessTokens.acquireApp("app1", loader(3));
        // Two acquires of the same app give more than one aux token.
        assertTrue(ProcessTokens.hasMultipleAuxTokens("app1"));

        ProcessTokens.releaseApp("app1", loader(3));
        assertTrue(ProcessTokens.hasAuxToken("app1"));
        assertFalse(ProcessTokens.hasMultipleAuxTokens("app1"));
        assertEquals("app1", ProcessTokens.getCurrentAppId());

        ProcessTokens.releaseApp("app1", loader(3));
        assertFalse(ProcessTokens.hasAuxToken("app1"));
        // After the last release, the current app id and path read as empty strings, not null.
        assertEquals("", ProcessTokens.getCurrentAppId());
        assertEquals("", ProcessTokens.getCurrentPath());
    }

    /**
     * A release with another package count than the acquire's removes nothing.
     */
    @Test
    public void releaseOfAnotherCountKeepsTheToken() {
        ProcessTokens.acquireApp("app1", loader(2));
        // Acquired with count 2 and released with count 5: the release removes neither the aux
        // token nor the app entry.
        ProcessTokens.releaseApp("app1", loader(5));
        assertTrue(ProcessTokens.hasAuxToken("app1"));
        assertTrue(ProcessTokens.appIdTokens.containsKey("app1"));
    }
}
