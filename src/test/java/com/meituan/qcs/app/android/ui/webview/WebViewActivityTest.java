package com.meituan.qcs.app.android.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dianping.titans.js.JsHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void uriParametersOverrideExtrasInTheFragmentArguments() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("exampleapp://web?url=https%3A%2F%2Fb.example%2F&title=T"));
        intent.putExtra("url", "https://a.example/");
        intent.putExtra("share", true);

        Bundle arguments = WebViewActivity.handleIntent(intent);

        assertEquals("https://b.example/", arguments.getString("url"));
        assertEquals("T", arguments.getString("title"));
        assertTrue(arguments.getBoolean("share"));
        assertTrue(WebViewActivity.handleIntent(null).isEmpty());
    }

    @Test
    public void fragmentAddsItsNamespaceAndHandlersToTheBridge() {
        KNBFragment fragment = new KNBFragment();
        fragment.registerDomain();
        fragment.registerJsHandler("getLocation", Object.class);

        assertTrue(JsHandlerFactory.VALID_DOMAINS.contains(KNBFragment.JS_NAMESPACE));
        assertTrue(JsHandlerFactory.VALID_METHODS.contains("qcsc.getLocation"));
        assertSame(Object.class, JsHandlerFactory.getJsHandler("qcsc.getLocation"));
    }
}
