/*
 * Starts WebViewActivity with a VIEW intent whose url query parameter is percent-encoded and whose
 * title is an extra. It expects the KNB fragment to be added, with the decoded url and the title
 * as its arguments. The fragment's namespace must be among the JS handler's valid domains.
 */
package com.meituan.android.savior.downgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dianping.titans.js.JsHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DowngradeWebViewActivityTest {

    @Test
    public void theDowngradePageHostsItsWebFragmentWithTheIntentsArguments() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://web?url=https%3A%2F%2Fb.example%2F"));
        intent.putExtra("title", "T");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertNotNull(activity.knbFragment);
        assertTrue(activity.knbFragment.isAdded());
        Bundle arguments = activity.knbFragment.getArguments();
        assertEquals("https://b.example/", arguments.getString("url"));
        assertEquals("T", arguments.getString("title"));
        assertTrue(JsHandlerFactory.VALID_DOMAINS.contains(KNBFragment.NAMESPACE));
        // A null intent gives an empty Bundle rather than null.
        assertTrue(WebViewActivity.buildArguments(null).isEmpty());
    }
}
