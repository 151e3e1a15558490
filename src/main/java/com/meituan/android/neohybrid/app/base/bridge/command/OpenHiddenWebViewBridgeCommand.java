/*
 * Loads a URL in a web view the user cannot see. execute2 validates the url argument and, if it is
 * usable, schedules attachHiddenWebView on the main thread and answers 200 straight away. The
 * reply therefore says nothing about whether the page actually loaded. attachHiddenWebView adds a
 * zero-sized placeholder to the activity's decor view and places a TitansFragment in it,
 * configured with the url and no title bar.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.titans.protocol.services.IContainerAdapter;

import java.net.HttpURLConnection;

public class OpenHiddenWebViewBridgeCommand extends NeoBridge {
    public static final String urlKey = "url";

    @NonNull
    @Override
    public String getAction() {
        return "openHiddenWebView";
    }

    @Override
    public JsonObject execute2(final ContainerContext containerContext, JsonObject params) {
        // A missing key and an empty string both yield 400, each with a different message.
        if (!params.has(urlKey)) {
            return buildResponse(HttpURLConnection.HTTP_BAD_REQUEST, "url not exist", null);
        } else {
            String url = params.get(urlKey).getAsString();

            if (TextUtils.isEmpty(url)) {
                return buildResponse(HttpURLConnection.HTTP_BAD_REQUEST, "url is null", null);
            } else {
                runOnMainThread(() -> attachHiddenWebView(containerContext, url));
                return buildResponse(HttpURLConnection.HTTP_OK, null, null);
            }
        }
    }

    private void attachHiddenWebView(ContainerContext containerContext, String url) {
        LayoutInflater layoutInflater = containerContext.getActivity().getLayoutInflater();
        View placeholderRootView = layoutInflater.inflate(R.layout.neo_placeholder_container, null);
        ViewGroup rootView = (ViewGroup) containerContext.getActivity().getWindow().getDecorView();
        // addView(view, width, height) gives the placeholder a size of 0 by 0, which keeps the
        // hosted web view out of sight while it stays attached.
        rootView.addView(placeholderRootView, 0, 0);

        Bundle bundle = new Bundle();
        bundle.putString(urlKey, url);
        // The adapter tells the fragment to read its URL from the bundle's url entry, the same key
        // used to fill the bundle above.
        final TitansFragment fragment = TitansFragment.newInstance(bundle, new IContainerAdapter() {

            @Override
            public String h5UrlParameterName() {
                return urlKey;
            }

            @Override
            public String scheme() {
                return "";
            }

            @Override
            public boolean showTitleBar() {
                return false;
            }
        });
        // Every exception here is swallowed, including the ClassCastException thrown when the
        // activity is not a FragmentActivity, and in that case the empty placeholder remains in
        // the decor view.
        try {
            ((FragmentActivity) containerContext.getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(placeholderRootView.getId(), fragment).commitAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }
}
