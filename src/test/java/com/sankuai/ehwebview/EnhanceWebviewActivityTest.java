/*
 * Robolectric tests of how EnhanceWebviewActivity turns an "eh" deep link into a page address. A
 * link with a host and a path is loaded over https into the container's WebView, keeping its
 * query. A link that carries a url argument uses that argument as the address and puts the query
 * parameters before it into the argument bundle.
 */
package com.sankuai.ehwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sankuai.ehwebview.util.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EnhanceWebviewActivityTest {

    @Test
    public void aDeepLinkLoadsItsUrlOverHttpsAndBackClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnhanceWebviewActivity.class);
        intent.setData(Uri.parse("eh://i.example.com/page?from=push&id=7"));
        EnhanceWebviewActivity activity = Robolectric.buildActivity(EnhanceWebviewActivity.class, intent).setup().get();

        // getContainerArgs on the controller's view yields the WebView, which the shadow asks for
        // its last loaded URL.
        WebView webView = (WebView) WebUtils.getContainerArgs(activity.getController().getView());
        assertEquals("https://i.example.com/page?from=push&id=7", Shadows.shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmbeddedUrlArgumentIsTheUrlAndTheQueryBeforeItBecomesArguments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnhanceWebviewActivity.class);
        // The url value contains its own "?b=1" and is still taken whole, while title=x before it
        // becomes a separate entry.
        intent.setData(Uri.parse("eh://web?title=x&url=https://m.example.com/a?b=1"));
        // The activity is only built, not set up, so parseIntentBundle is read without loading any
        // page.
        EnhanceWebviewActivity activity = Robolectric.buildActivity(EnhanceWebviewActivity.class, intent).get();

        android.os.Bundle args = activity.parseIntentBundle();
        assertEquals("https://m.example.com/a?b=1", args.getString("url"));
        assertEquals("x", args.getString("title"));
    }
}
