/*
 * Shows one web page in a fragment. newInstance stores the arguments and the container adapter.
 * onCreateView builds a WebView with scripts and DOM storage enabled, then loads the url read from
 * the arguments under the adapter's parameter name. onDestroyView destroys that WebView, so each
 * view lifecycle gets its own.
 */
package com.sankuai.titans.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sankuai.titans.protocol.services.IContainerAdapter;

/**
 * A fragment that shows one web page: the url is the argument the adapter names.
 */
public class TitansFragment extends Fragment {

    public IContainerAdapter containerAdapter;
    public WebView webView;

    public static TitansFragment newInstance(Bundle arguments, IContainerAdapter adapter) {
        TitansFragment fragment = new TitansFragment();
        fragment.setArguments(arguments);
        // The adapter is a plain field, not an argument. A fragment the system recreates from its
        // arguments has no adapter, and getUrl then falls back to the "url" key.
        fragment.containerAdapter = adapter;
        return fragment;
    }

    /**
     * The url from the arguments, or null when there is none.
     */
    public String getUrl() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        String name = containerAdapter == null ? "url" : containerAdapter.h5UrlParameterName();
        return arguments.getString(name);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (containerAdapter != null) {
            webView.setBackgroundColor(containerAdapter.getWebViewBackgroundColor(inflater.getContext()));
        }
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Cleared so a destroyed WebView is never reused; the next onCreateView makes a new
            // one.
            webView = null;
        }
        super.onDestroyView();
    }
}
