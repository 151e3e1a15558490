/*
 * Tests PermissionModule's permission provider and its status checks on an engine that holds the
 * module and a PageManager whose top page is the `topPage` field. `setUp` clears the static
 * permission listener and sets the static default maximum of denials to 3, so each test starts
 * from the same static state. `tearDown` clears the static context.
 */
package com.meituan.msc.modules.api.msi.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.reload.PageReloadInfo;
import com.meituan.msc.modules.update.bean.AppInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {
    /**
     * The one location permission name used by every test. "Camera" serves as a permission that
     * isn't counted.
     */
    static final String[] LOCATE = {"Locate.once"};

    AppEngine engine;
    PermissionModule module;
    /**
     * Null unless a test sets it, so `getTopPage` returns null in the tests that don't.
     */
    Page topPage;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", RuntimeEnvironment.getApplication());
        PermissionModule.setPermissionListener(null);
        PermissionModule.setDefaultMaxDenials(3);
        engine = new AppEngine("app1");
        module = new PermissionModule(engine);
        engine.addModule(PermissionModule.class, module);
        engine.addModule(PageManager.class, new PageManager() {
            @Override
            public Stack<PageReloadInfo> getReloadInfoStack() {
                return new Stack<>();
            }

            @Override
            public Page getTopPage() {
                return topPage;
            }
        });
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
    }

    /**
     * Each location request counts; past the module's three the container refuses with the reason,
     * other permissions are not counted and go on to the top page (none here: not handled).
     */
    @Test
    public void locationRequestsPastTheLimitAreRefused() {
        // One builder is shared across all the calls. The empty check after the first four shows
        // that none of them wrote a reason.
        StringBuilder reason = new StringBuilder();
        // The three counted requests each return false: they are within the limit of 3, and with
        // `topPage` null no page takes them.
        for (int i = 0; i < 3; i++) {
            assertFalse(module.getPermissionProvider().handlePermission(LOCATE, "", reason));
        }
        // Camera isn't counted, so the location count stays at 3 after this call.
        assertFalse(module.getPermissionProvider().handlePermission(new String[]{"Camera"}, "", reason));
        assertEquals("", reason.toString());

        // The fourth location request is past the limit of 3. It returns true and writes the
        // refusal reason into the shared builder.
        assertTrue(module.getPermissionProvider().handlePermission(LOCATE, "", reason));
        assertEquals("auth denied system permission has been denied more than 3 times", reason.toString());
    }

    /**
     * Once the app's meta info is loaded, a second location check within 48 hours is refused.
     */
    @Test
    public void aLoadedAppChecksLocationOncePer48Hours() {
        // Once `metaInfo` is set, the first check passes and the immediate second one falls inside
        // the 48 hour window.
        engine.metaInfo = new AppInfoBean("app1", "App", "1.0", "b", "p", "pages/index", null);
        assertEquals(PermissionModule.STATUS_OK, module.checkPermissionStatus(LOCATE));
        assertEquals(PermissionModule.STATUS_ERROR_DENIED_48H, module.checkPermissionStatus(LOCATE));
        assertEquals("auth denied checkPermissionPer48h", module.getDenialMessage(PermissionModule.STATUS_ERROR_DENIED_48H));
    }

    /**
     * An allowed request is asked on the top page's screen through the handler set.
     */
    @Test
    public void anAllowedRequestGoesToTheTopPageScreen() {
        // Built without `setup`; only its identity matters, for the assertSame below.
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A page proxy that answers `getActivity` with that activity and null for every other
        // method.
        topPage = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[]{Page.class},
                (proxy, method, args) -> "getActivity".equals(method.getName()) ? activity : null);
        final Activity[] asked = new Activity[1];
        // A listener that records the screen it was asked on and returns true, which becomes the
        // provider's answer below.
        PermissionModule.setPermissionListener((screen, permissions, explainInfo) -> {
            asked[0] = screen;
            return true;
        });

        // The first location request in this test, well under the limit, with a non-empty
        // explanation.
        assertTrue(module.getPermissionProvider().handlePermission(LOCATE, "why", new StringBuilder()));
        assertSame(activity, asked[0]);
    }
}
