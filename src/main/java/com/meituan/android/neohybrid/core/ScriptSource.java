/*
 * Declares the contract for a hybrid page host. It bundles Android lifecycle and result callbacks
 * (create, start, resume, pause, stop, destroy, back press, saved state, activity and permission
 * results) with access to the context, activity, WebView, KNB compat layer and `NeoConfig`. It
 * also covers loading and view-state display and event notification. Implementations receive these
 * calls from whatever owns the screen.
 */
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public interface ScriptSource {

    Context getContext();

    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup);

    Activity getActivity();

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated();

    void init();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void setViewState(View view, boolean success, boolean noticeGlobal);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onShowLoading(View loading);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setLoadingView(View view);

    NeoConfig getConfig();

    void notifyEvent(String event, String data);

    WebView getWebView();

    /**
     * Takes the saved-state bundle, so an implementation can restore WebView state at creation.
     */
    void initWebView(Context context, Bundle savedInstanceState);

    KNBWebCompat getKnbWebCompat();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
