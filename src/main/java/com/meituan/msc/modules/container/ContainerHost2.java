/*
 * Declares what a page container host exposes to the rest of the module: the app and page
 * identity, the Activity, Window and views it lives in, display state such as status bar, title
 * bar and full-screen mode, and hooks for page readiness, errors and loading. Because it extends
 * LifecycleOwner, any implementer also supplies an Android Lifecycle that callers can observe.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;

import com.meituan.msc.modules.api.widget.TickListener;

public interface ContainerHost2 extends LifecycleOwner {
    String getAppId();

    int getPageIndex();

    Intent getIntent();

    String getPageName();

    Activity getActivity();

    String getTitle();

    Window getWindow();

    View getContentView();

    <T extends View> T findViewById(int viewId);

    void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options);

    boolean isStatusBarHidden();

    boolean isTitleBarVisible();

    String getPagePath();

    boolean isFullScreenMode();

    boolean isPageLoaded();

    void addContentView(ViewGroup group);

    void onPageReady();

    boolean handleError(String message, int errorType, Throwable throwable);

    void hideLoading();

    boolean isInitialized();

    void attachWidget(TickListener tickListener);

    void customErrorViewLayout(View errorView);

    Map<String, String> getQueryParams();

    boolean isRootPage();

    /**
     * Builds an Intent for a page path with optional query values; pagePath must not be null,
     * while queryBundle may be.
     */
    Intent createIntent(@NonNull String pagePath, @Nullable Bundle queryBundle);

    boolean isFinishing();

    boolean hasError();
}
