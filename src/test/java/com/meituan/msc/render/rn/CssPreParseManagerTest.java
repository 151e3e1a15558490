/*
 * Tests CssPreParseManager as an engine module. A launched container activity gets it switched
 * off. Stage preparation is queued on the main looper and applies only to pages the config module
 * calls native. parseCss runs only for the store page of the matching app id, and only when no
 * earlier parse has run on that engine. Each engine is built by hand with only the modules these
 * paths use.
 */
package com.meituan.msc.render.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class CssPreParseManagerTest {

    /**
     * Runs before and after every test, so a switch turned on in one test cannot leak into the
     * next.
     */
    @Before
    @After
    public void reset() {
        MSCRenderConfig.instance = null;
    }

    private static AppEngine nativePageEngine(String appId) {
        AppEngine engine = new AppEngine(appId);
        engine.addModule(ServiceEngineModule.class, new ServiceEngineModule(null));
        engine.addModule(ViewManagerModule.class, new ViewManagerModule());
        // The proxy answers every AppConfigModule call from its first argument. "/pages/web" gets
        // WEBVIEW and any other value gets NATIVE.
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(
                CssPreParseManagerTest.class.getClassLoader(), new Class<?>[]{AppConfigModule.class},
                (proxy, method, args) -> "/pages/web".equals(args[0]) ? RendererType.WEBVIEW : RendererType.NATIVE));
        engine.addModule(ICssPreParseManager.class, new CssPreParseManager());
        return engine;
    }

    @Test
    public void containerEngineHasTheManagerSwitchedOffByDefault() {
        // Opens the container for app1 with target path "/pages/home".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity0.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=app1&targetPath=%2Fpages%2Fhome"));
        MSCActivity0 activity = Robolectric.buildActivity(MSCActivity0.class, intent).setup().get();
        ICssPreParseManager manager = activity.getEngine().getCssPreParseManager();
        assertTrue(manager instanceof CssPreParseManager);
        assertFalse(manager.isEnabled());
        // A switched-off manager reports -1 for a page's stage.
        assertEquals(-1, manager.getStage("/pages/home"));
    }

    @Test
    public void nativePagesArePreparedOnceOnTheQueueAndReleasedTogether() {
        MSCRenderConfig.getInstance().config.enableCssPreParseV2 = true;
        ICssPreParseManager manager = nativePageEngine("app1").getCssPreParseManager();
        manager.setStage("/pages/a", 2);
        manager.setStage("/pages/web", 2);
        // The web page and the empty path are both passed over. Only "/pages/a" gets prepared.
        manager.setStage("", 2);
        // Preparation is queued on the main looper, so the stage stays -1 until the looper idles.
        assertEquals(-1, manager.getStage("/pages/a"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getStage("/pages/a"));
        assertEquals(-1, manager.getStage("/pages/web"));

        // A page already prepared keeps the stage of its first preparation.
        manager.setStage("/pages/a", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getStage("/pages/a"));

        // Release is queued too, so the stage is cleared only after the next idle.
        manager.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, manager.getStage("/pages/a"));
    }

    @Test
    public void onlyTheNamedStorePageIsParsedAndNotAfterALaunchParse() {
        // Runs with the switch at its default. An app id other than the store's starts no parse.
        ICssPreParseManager other = nativePageEngine("app1").getCssPreParseManager();
        other.parseCss("/pages/store/index");
        assertFalse(other.isParsing());

        ICssPreParseManager store = nativePageEngine("YOUR_MSC_APP_ID").getCssPreParseManager();
        // Once preParseStyle has run, a later parseCss of the same page, even with a query, starts
        // nothing.
        store.preParseStyle("/pages/store/index");
        store.parseCss("/pages/store/index?x=1");
        assertFalse(store.isParsing());

        // A fresh engine has had no earlier parse. The page with a query suffix still matches the
        // store page, so parsing starts.
        store = nativePageEngine("YOUR_MSC_APP_ID").getCssPreParseManager();
        store.parseCss("/pages/store/index?x=1");
        assertTrue(store.isParsing());
    }
}
