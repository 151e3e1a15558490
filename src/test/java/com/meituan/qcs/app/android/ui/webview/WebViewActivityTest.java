/*
 * handleIntent turns an intent into fragment arguments: URI query parameters win over extras of
 * the same name, other extras are kept, and a null intent gives an empty Bundle. openExternal
 * starts an intent that the manifest resolves to WebViewActivity. When launched with that intent,
 * WebViewActivity hosts a KNBFragment in fragment_stub with the page URL as its argument. The
 * fragment's JS namespace is also checked to be listed in JsHandlerFactory.VALID_DOMAINS.
 */
package com.meituan.qcs.app.android.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void uriParametersOverrideExtrasInTheFragmentArguments() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("exampleapp://web?url=https%3A%2F%2Fb.example%2F&title=T"));
        intent.putExtra("url", "https://a.example/");
        // The share extra has no query parameter of the same name, so it passes through unchanged.
        intent.putExtra("share", true);

        Bundle arguments = WebViewActivity.handleIntent(intent);

        assertEquals("https://b.example/", arguments.getString("url"));
        assertEquals("T", arguments.getString("title"));
        assertTrue(arguments.getBoolean("share"));
        assertTrue(WebViewActivity.handleIntent(null).isEmpty());
    }

    @Test
    public void bridgeLinkOpensTheScreenHostingTheWebFragment() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.openExternal(host, "https://a.example/page");
        // Robolectric records the started intent without launching it; resolveActivity then
        // confirms that it resolves to WebViewActivity.
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(),
                host.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The recorded intent is used to launch the screen, so the fragment's arguments come from
        // the same path a real link would take.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();

        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub);
        assertTrue(hosted instanceof KNBFragment);
        assertEquals("https://a.example/page", hosted.getArguments().getString("url"));
        assertTrue(JsHandlerFactory.VALID_DOMAINS.contains(KNBFragment.JS_NAMESPACE));
    }
}
