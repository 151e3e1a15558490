/*
 * Robolectric tests that build BarCodePreActivity from an intent carrying a BarcodePageInfo parsed
 * from JSON, then reach the bind-card guide fragment the activity places in android.R.id.content.
 * One test reads the guide's texts and the action bar title, taps the help text, and hands the
 * guide a GenUrlResponse to check the request code of the activity it starts. The other test
 * checks that a page without helpUrl leaves the help text with no click listener.
 */
package com.meituan.android.barcodecashier.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bar-code screen before a card is bound: its bind-card guide shows the page's texts, the help
 * link opens (none: no tap action), and the bind-card page the host answers opens for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodePreActivityTest {

    /**
     * Runs initApp on the test application before every test, so each activity is built against an
     * initialised app.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private static BarCodePreActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodePreActivity.class);
        // Gson turns the page JSON into a BarcodePageInfo, which goes in under the extra key
        // barcodeInfo; fields left out of the JSON keep their defaults, and the second test relies
        // on this for helpUrl.
        intent.putExtra("barcodeInfo", new Gson().fromJson(page, BarcodePageInfo.class));
        // setup() takes the activity through create, start and resume, so the guide fragment's
        // view exists when the caller looks it up.
        return Robolectric.buildActivity(BarCodePreActivity.class, intent).setup().get();
    }

    private static BarCodeBindCardFragment guide(BarCodePreActivity host) {
        // The cast expects the fragment in the content container to be a BarCodeBindCardFragment;
        // any other fragment fails the test with a ClassCastException.
        return (BarCodeBindCardFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theGuideShowsThePageAndItsLinksOpen() {
        BarCodePreActivity host = open("{\"guideFirstText\":\"Pay with a code\",\"buttonText\":\"Bind a card\","
                + "\"helpUrl\":\"https://pay.test/help\"}");
        View view = guide(host).getView();
        assertEquals("Pay with a code", ((TextView) view.findViewById(R.id.guide_first_text)).getText().toString());
        assertEquals("Bind a card", ((TextView) view.findViewById(R.id.barcode_bind_card_now)).getText().toString());
        // The action bar title is compared with a string resource, not with a field of the page
        // JSON.
        assertEquals(host.getString(R.string.barcode__title_activity_bar_code), host.getSupportActionBar().getTitle().toString());

        view.findViewById(R.id.barcode_help_text).performClick();
        // Only the class of the next started activity is checked, not the URL it carries.
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        GenUrlResponse answer = new GenUrlResponse();
        answer.setUrl("https://pay.test/bindcard");
        // onSuccess is called directly with request code 3 and a GenUrlResponse holding the
        // bind-card URL; no request is sent.
        guide(host).onSuccess(3, answer);
        ShadowActivity.IntentForResult bind = shadowOf(host).getNextStartedActivityForResult();
        // The bind-card page must be started for a result with request code 2001; its intent is
        // not inspected.
        assertEquals(2001, bind.requestCode);
    }

    @Test
    public void withoutAHelpLinkTheHelpTextDoesNothing() {
        BarCodePreActivity host = open("{\"guideFirstText\":\"Pay with a code\"}");
        View help = guide(host).getView().findViewById(R.id.barcode_help_text);
        // Because helpUrl is absent from the JSON, the help text has no click listener, so
        // performClick below runs nothing and starts no activity.
        assertFalse(help.hasOnClickListeners());
        help.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
