/*
 * Abstracts one web kernel behind a container. It loads URLs into the View it exposes and reports
 * page events to the KernelListener set on it. It runs JavaScript four ways: fire-and-forget, with
 * a ResultCallback, for a returned String, or as a raw script with a ValueCallback. Most other
 * methods mirror host Activity callbacks (creation, start, resume, pause, stop, state save and
 * restore, back press, activity and permission results) so the host can forward them. It also
 * exposes progress, load status, user agent and pixel size.
 */
package com.meituan.android.neohybrid.protocol.kernel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public interface WebCompat {
    public String getKernel();

    View getView();

    void setKernelListener(KernelListener listener);

    void loadUrl(String url);

    void onDestroy();

    void executeJs(String jsMethod, Object[] args);

    void callJsWithCallback(String jsMethod, Object[] args, ResultCallback receiver);

    String callJsForResult(String jsMethod, Object[] args);

    /**
     * containerContext is annotated non-null; savedInstanceState may be null.
     */
    void initialize(@NonNull ContainerContext containerContext, @Nullable Bundle savedInstanceState);

    View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container);

    void onStart();

    void onStop();

    void onRestoreState(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    boolean onBackPressed();

    void attachActivity(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionList, @NonNull int[] permissionSet);

    void refresh();

    int getProgress();

    String getUserAgent();

    void setSize(int widthPx, int heightPx);

    int getLoadStatus();

    void evaluateJavascript(String script, ValueCallback<String> receiver);

    /**
     * A preloaded container was taken into use; kernels that keep nothing for preloading do
     * nothing.
     */
    default void onPreloadUsed() {
    }


}
