package com.meituan.android.mrn.container;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallback;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.config.PageDelegate;
import com.meituan.android.mrn.utils.RouteParams;

/**
 * The base of the React-Native container screens: the page of the intent's uri is shown in
 * containerView, with the loading view while its bundle loads, then the page, or the error view
 * when it can't be shown. The page engine is not part of this build, so no page instance can be
 * created: the error goes first to the exception callback of the page's bundle ("rn_biz_entry" of
 * the uri, "" when it names none); when that takes it over, its host degrades and the screen shows
 * nothing. s3 gives the instance manager of the screen's React root, null until the screen has one.
 */
public abstract class MRNBaseActivity extends AppCompatActivity implements MRNContainer, ContainerHostCallbacks {

    protected ReactInstanceManager reactInstanceManager;
    /** The page's React root; null while no page is rendered. */
    public ReactRootView reactRootView;
    public MRNSceneCompatDelegate sceneDelegate;
    /** The host's page hooks; none is handed in in this build. */
    public PageDelegate pageDelegate;
    public FrameLayout containerView;
    /** Whether the page is shown over the screen below (the route's transparent flag). */
    public boolean transparentContainer;
    private View loadingView;

    public ReactInstanceManager s3() {
        return reactInstanceManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneDelegate = createSceneDelegate();
        transparentContainer = sceneDelegate.getRouteParams().isTransparent();
        containerView = new FrameLayout(this);
        loadingView = createLoadingView(this);
        showView(loadingView);
        setContentView(containerView);
        initWhenReady();
    }

    public MRNSceneCompatDelegate createSceneDelegate() {
        return new MRNSceneCompatDelegate(this, this, ContainerHostCallbacks.CONTAINER_TYPE_ACTIVITY);
    }

    public MRNSceneCompatDelegate getSceneDelegate() {
        return sceneDelegate;
    }

    /** Loads the page; with no page engine, creating its instance fails. */
    public void initWhenReady() {
        MRNExceptionCallback callback = MRNExceptionCallbackManager.getCallback(getName() == null ? "" : getName());
        MRNErrorInfo errorInfo = new MRNErrorInfo(MRNErrorInfo.ErrorType.INSTANCE_CREATION.getCode(),
                MRNErrorInfo.ErrorType.INSTANCE_CREATION);
        boolean intercepted = callback != null && callback.onInterceptMRNError(this, errorInfo);
        showView(intercepted ? null : createErrorView(this));
    }

    /** The bundle the page belongs to ("rn_biz_entry" of the uri), null when the uri names none. */
    public String getName() {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        return RouteParams.getSafeBizEntryKey(uri);
    }

    public View createLoadingView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.mrn_common_loading_layout, containerView, false);
    }

    public View createErrorView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.mrn_common_error_layout, containerView, false);
    }

    /** The loading view while the page loads, null once it has been replaced. */
    public View getLoadingView() {
        return loadingView != null && loadingView.getParent() == containerView ? loadingView : null;
    }

    /**
     * Whether the screen's page reports go to the analytics; the page report of the engine (not
     * in this build) reads it.
     */
    public boolean isHornEnabled() {
        return true;
    }

    /** Whether the page set its own status bar; no page runs in this build, so none has. */
    public boolean isStatusBarCustomized() {
        return false;
    }

    private void showView(View view) {
        containerView.removeAllViews();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            containerView.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }
}
