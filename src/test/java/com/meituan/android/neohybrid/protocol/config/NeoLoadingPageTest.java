package com.meituan.android.neohybrid.protocol.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.neohybrid.app.base.container.NeoActivity;
import com.meituan.android.neohybrid.app.base.plugin.command.LoadingPlugin;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's neohybrid.openPage with its loading plugin, after the program's start. */
@RunWith(RobolectricTestRunner.class)
public class NeoLoadingPageTest {

    @Test
    public void aNeoPageOpenedWithLoadingShowsItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(splash).getNextStartedActivity();

        new NeoJsHost(splash).call("neohybrid.openPage",
                new JSONObject().put("url", "https://page.example/trip.html").put("enable_loading", true));
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertFalse(link.getData().toString().contains("page_type"));

        NeoActivity neo = Robolectric.buildActivity(NeoActivity.class, link).setup().get();
        ContainerContext page = neo.fragment.delegate.getContainerContext();
        assertEquals("https://page.example/trip.html", page.getConfigHost().getConfig().getUrl());
        assertEquals("", page.getConfigHost().getConfig().getPageType());
        // the loading plugin took the page's view, and the page loads in it
        assertTrue(page.getContainerStore().get(LoadingPlugin.loadingViewTag) instanceof View);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://page.example/trip.html", shadowOf(findWebView(neo.getWindow().getDecorView())).getLastLoadedUrl());
        assertFalse(neo.isFinishing());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
