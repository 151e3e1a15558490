/*
 * Mirrors a fragment's lifecycle by hand for a KNBWebCompat. The owner calls onAttach to set the
 * context, then onCreate to build the web container, then the view and lifecycle methods; these
 * reach webCompat without a null check and so need onCreate first. Page events from the web client
 * go to the core, and also to this object when it implements NsrCallbacks.Listener. prebuild lets
 * a core make the view before any screen shows it.
 */
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.titans.ui.ITitleBar;
import com.meituan.android.neohybrid.core.listener.HostListener;
import com.meituan.android.neohybrid.neo.nsr.NsrCallbacks;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

/**
 * The web page inside a core: a KNB web container on the core's context, opening the core's url.
 * A page built ahead keeps its view in prebuiltContent and hands it to the container later.
 */
public class NeoCoreFragment {
    public final NeoHost neoCore;
    /**
     * Set by onAttach and read by getActivity and by webCompat.onCreate, so onAttach must come
     * first.
     */
    public Context mutableContext;
    public Bundle savedState;
    public View prebuiltContent;
    public View rootView;
    public KNBWebCompat webCompat;
    public boolean created;

    public NeoCoreFragment(NeoHost neoHost) {
        this.neoCore = neoHost;
    }

    public void onAttach(Context context) {
        this.mutableContext = context;
    }

    public void onCreate(Bundle bundle) {
        created = true;
        // getActivity yields null when the context set in onAttach is not an Activity, and that
        // null is passed to the KNB container.
        webCompat = new KNBWebCompat(getActivity());
        webCompat.onCreate(mutableContext, bundle);
        webCompat.getWebSettings().setUIManager(NeoUiManagerFactory.createUiManager());
        webCompat.getWebSettings().setLoadUrl(neoCore.getConfig().getUrl());
        webCompat.setOnWebViewClientListener(new AbsOnWebClientListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // The core is told first, then this object if it is an NSR listener.
                neoCore.onPageStarted(url);
                if (NeoCoreFragment.this instanceof NsrCallbacks.Listener) {
                    ((NsrCallbacks.Listener) NeoCoreFragment.this).onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(String url) {
                neoCore.onPageFinished(url);
                if (NeoCoreFragment.this instanceof NsrCallbacks.Listener) {
                    ((NsrCallbacks.Listener) NeoCoreFragment.this).onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // When this object is an NSR listener it takes the error instead of the core; only
                // otherwise does onLoadError run.
                if (NeoCoreFragment.this instanceof NsrCallbacks.Listener) {
                    ((NsrCallbacks.Listener) NeoCoreFragment.this).onReceivedError(failingUrl, errorCode, description);
                } else {
                    neoCore.onLoadError(errorCode, description);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                HostListener listener = neoCore.hostListener;
                // Returns true, taking the url away from the page, when the listener overrides or
                // blocks it; with no host listener it returns false.
                return listener != null && (listener.shouldOverrideUrl(url) || listener.isUrlBlocked(url));
            }
        });
    }

    /**
     * Builds the page's view ahead, before any container shows it.
     */
    public void prebuild(LayoutInflater inflater) {
        // The null parent builds the view detached, kept in prebuiltContent for a container to
        // attach later; the call also sets rootView.
        prebuiltContent = onCreateView(inflater, null);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        rootView = webCompat.onCreateView(layoutInflater, viewGroup);
        return rootView;
    }

    public void onActivityCreated(Bundle bundle) {
        // savedState, set from outside, is used when the caller passes no bundle.
        webCompat.onActivityCreated(bundle != null ? bundle : savedState);
    }

    public void onStart() {
        webCompat.onStart();
    }

    public void onResume() {
        webCompat.onResume();
    }

    public void onPause() {
        webCompat.onPause();
    }

    public void onStop() {
        webCompat.onStop();
    }

    public void onDestroy() {
        webCompat.onDestroy();
    }

    public void onSaveState(Bundle outState) {
        // The only lifecycle call that checks webCompat, so saving state before onCreate does
        // nothing.
        if (webCompat != null) {
            webCompat.onSaveInstanceState(outState);
        }
    }

    public Activity getActivity() {
        return mutableContext instanceof Activity ? (Activity) mutableContext : null;
    }

    /**
     * None: the KNB container builds no title bar of its own.
     */
    public ITitleBar getTitleBarHost() {
        return null;
    }

    public KNBWebCompat getWebCompat() {
        return webCompat;
    }

    public WebView getWebView() {
        return webCompat != null ? webCompat.getWebView() : null;
    }
}
