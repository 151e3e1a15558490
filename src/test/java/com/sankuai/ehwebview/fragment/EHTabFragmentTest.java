/*
 * Tests EHTabFragment inside a resumed FragmentActivity. An eh url argument is loaded over https,
 * and page events from the web view's client reach the listener set on the EHWebManager singleton.
 * tearDown clears that listener because the singleton outlives the test.
 */
package com.sankuai.ehwebview.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.sankuai.ehwebview.EHWebManager;
import com.sankuai.ehwebview.util.WebUtils;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EHTabFragmentTest {

    @After
    public void tearDown() {
        // Clears the shared listener so a later test is not handed this test's list.
        EHWebManager.getInstance().setWebListener(null);
    }

    @Test
    public void aTabLoadsItsEhUrlOverHttpsAndHandsPageEventsToTheSharedListener() {
        final List<String> finished = new ArrayList<>();
        EHWebManager.getInstance().setWebListener(new AbsOnWebClientListener() {
            @Override
            public void onPageFinished(String url) {
                finished.add(url);
            }
        });
        EHTabFragment fragment = new EHTabFragment();
        Bundle args = new Bundle();
        args.putString("url", "eh://i.example.com/tab?id=3");
        fragment.setArguments(args);
        // The activity is already resumed, so commitNow carries the fragment straight to its
        // resumed state.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "tab").commitNow();
        // The web view is built by a task posted from the first onResume.
        shadowOf(Looper.getMainLooper()).idle();

        // Only after the looper has run does the container view hold the WebView read here.
        WebView webView = (WebView) WebUtils.getContainerArgs(fragment.getView());
        assertEquals("https://i.example.com/tab?id=3", shadowOf(webView).getLastLoadedUrl());

        // Calls the WebViewClient the fragment installed, as the WebView would when a page
        // finishes; exactly one URL must reach the listener.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://i.example.com/tab?id=3");
        assertEquals(1, finished.size());
    }
}
