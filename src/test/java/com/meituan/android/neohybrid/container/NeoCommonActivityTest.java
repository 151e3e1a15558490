package com.meituan.android.neohybrid.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.neohybrid.core.NeoCoreType;
import com.meituan.android.neohybrid.core.NeoDefaultFragment;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.loading.LoadingManager;
import com.meituan.android.neohybrid.neo.loading.LoadingState;
import com.meituan.android.neohybrid.neo.pool.NormalPool;
import com.meituan.android.neohybrid.neo.pool.PreloadTask;
import com.meituan.android.neohybrid.router.NeoRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The first-generation container screen opens from the url NeoRouter routes a mapped page to, and
 * shows the page in a NeoBaseFragmentImpl whose core holds a NeoDefaultFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoCommonActivityTest {
    private static final String PAGE = "https://page.example/pay/index.html";

    @After
    public void tearDown() {
        HornConfigManager.getInstance().configs.clear();
        NormalPool.entries.clear();
    }

    private Intent routedIntent(String scene) {
        HornConfigManager.getInstance().update(NeoHornConfig.class,
                "{\"route_url_scene\":{\"" + PAGE + "\":\"" + scene + "\"},"
                        + "\"scene_config\":{\"pooled\":{\"enable_preload\":true}}}");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("imeituan://www.meituan.com/web").buildUpon().appendQueryParameter("url", PAGE + "?a=1").build());
        assertTrue(new NeoRouter().processNeoRoute(RuntimeEnvironment.getApplication(), intent, 0, null));
        assertEquals(NeoCommonActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void showsTheRoutedPage() {
        ActivityController<NeoCommonActivity> controller = Robolectric.buildActivity(NeoCommonActivity.class,
                routedIntent("cashier")).setup();
        NeoCommonActivity activity = controller.get();
        assertTrue(activity.fragment instanceof NeoBaseFragmentImpl);
        NeoHost host = activity.getNeoHost();
        assertEquals(NeoCoreType.BASE, host.getInitType());
        assertEquals("cashier", host.getInfo().getScene());
        assertTrue(host.getFragment() instanceof NeoDefaultFragment);
        assertSame(activity, host.getActivity());
        assertEquals(PAGE + "?a=1", Shadows.shadowOf(host.getFragment().getWebView()).getLastLoadedUrl());

        // No page history: back closes the screen through the core.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(activity.fragment.getNeoCore());
    }

    @Test
    public void aSceneWithPreloadTakesThePooledCore() {
        NormalPool.addEntry(PreloadTask.INSTANCE.create(PreloadTask.PreloadPriority.NORMAL, new NeoConfig(), 0L));
        NormalPool.addEntry(PreloadTask.INSTANCE.create(PreloadTask.PreloadPriority.NORMAL, new NeoConfig(), 0L));
        assertEquals(1, NormalPool.size());

        NeoCommonActivity activity = Robolectric.buildActivity(NeoCommonActivity.class, routedIntent("pooled"))
                .setup().get();
        assertEquals(NeoCoreType.PRELOAD, activity.getNeoHost().getInitType());
        assertEquals(PAGE + "?a=1", activity.getNeoHost().getConfig().getUrl());
        assertEquals(0, NormalPool.size());
    }

    @Test
    public void pageLoadStagesReachTheCoreComponents() {
        NeoCommonActivity activity = Robolectric.buildActivity(NeoCommonActivity.class, routedIntent("pooled"))
                .setup().get();
        NeoHost host = activity.getNeoHost();
        // The scene has its own Horn entry, so the scene component is added.
        assertNotNull(host.manager.getComponent("neo_scene_plugin"));
        WebView webView = host.getWebView();
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, PAGE, null);
        assertEquals(LoadingState.SHOW, LoadingManager.getInstance(activity).loadingState);
        assertEquals("loading", host.getReportController().getParam("neo_status"));

        // The resumed page is on screen, so the show is sent at once.
        client.onPageFinished(webView, PAGE);
        assertEquals(LoadingState.HIDE, LoadingManager.getInstance(activity).loadingState);
        assertEquals("show", host.getReportController().getParam("neo_status"));
    }
}
