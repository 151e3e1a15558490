package com.meituan.android.neohybrid.app.base.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoBaseActivity;
import com.meituan.android.neohybrid.framework.container.NeoFragment;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The container screen opens from a neo url, the way UrlBuilder.open and the openPage bridges
 * start it, and shows the page of its "url" parameter in a NeoFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoActivityTest {

    @Before
    public void setUp() {
        NeoTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNeoUrlWithAnEmptyPageUrlClosesTheScreen() {
        // No kernel takes an empty page url.
        Intent intent = new Intent(Intent.ACTION_VIEW, new UrlBuilder("").setScene("test_scene").buildUri());
        ActivityController<NeoActivity> controller = Robolectric.buildActivity(NeoActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void opensThePageOfTheNeoUrl() {
        JsonObject ui = new JsonObject();
        ui.addProperty("transparent", true);
        Uri uri = new UrlBuilder("https://page.example/index.html")
                .setScene("test_scene")
                .addPluginWithConfig("ui", ui)
                .buildUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent resolves to this screen through its manifest entry.
        assertEquals(NeoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        ActivityController<NeoActivity> controller = Robolectric.buildActivity(NeoActivity.class, intent).setup();
        NeoActivity activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(NeoBaseActivity.FRAGMENT_TAG);
        assertTrue(fragment instanceof NeoFragment);
        ContainerContext context = ((NeoFragment) fragment).delegate.getContainerContext();
        NeoConfig config = context.getConfigHost().getConfig();
        assertEquals("https://page.example/index.html", config.getUrl());
        assertEquals("test_scene", config.getScene());
        assertTrue(((UIConfig) config.getPluginConfig("ui")).isTransparent());
        assertEquals("webview", context.getJsExecutor().getKernel());
        assertNotNull(context.getContainerView());
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenOpenedWithoutAPageClosesItself() {
        ActivityController<NeoActivity> controller = Robolectric.buildActivity(NeoActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
