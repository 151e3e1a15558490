/*
 * Holds per-page state for a page shown inside an Activity owned by a ContainerHost2, and passes
 * intent, lifecycle and finishing queries on to that host. Lifecycle callbacks update an optional
 * MultiPageContainer: resume adds the page, pause pushes it, destroy removes it and focus changes
 * set it as current. A containerId is made on first create and saved in onSaveInstanceState, so a
 * recreated container gets the same id back. attachHost must run before any intent or lifecycle
 * query, because those calls use host without a null check.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * 作为Activity的内容接收器，不要继承自Activity
 */
public abstract class BaseContainerActivity implements Page, PageLifecycle {
    public static final String CONTAINER_ID = "containerId";
    /**
     * Set in onCreate, either freshly computed or restored from the saved bundle.
     */
    public int containerId;
    public ContainerReporter navigator;
    public ContainerHost2 host;
    public MultiPageContainer manager;
    public Activity activity;
    public boolean paused;
    /**
     * Volatile so that a write on one thread is visible to reads on other threads without locking.
     */
    public volatile PageHost page;

    public volatile boolean ready;
    public int mode;

    {
        paused = false;
    }

    public abstract void onCreateContent(Bundle savedInstanceState);

    @Override
    public boolean isRendered() {
        final Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("disableReuseAny", false);
    }

    @Override
    public String getPagePath() {
        Intent sIntent = getIntent();
        return sIntent != null ? sIntent.getDataString() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The uptime in milliseconds is cast to int, which wraps after 2^31 ms, about 24.8
            // days, and the sum with hashCode may overflow too; both wrap silently.
            containerId = hashCode() + (int) SystemClock.elapsedRealtime();
        } else {
            // Bundle.getInt returns 0 when the key is absent.
            containerId = savedInstanceState.getInt(CONTAINER_ID);
            ReporterLogger.log(CONTAINER_ID, "container restored: ", containerId);
        }
        // Uses the activity field, so attachHost or attachActivity has to run before onCreate.
        RenderTypeUtils.initActivity(activity);
    }

    public void onNavigateForResult(@Nullable Bundle srcRecycleData, long srcPageId, @NonNull NavigationOptions options) {

    }

    @Override
    public void onDestroy() {
        if (getManager() != null) {
            // The manager is optional, so every manager call first checks for null.
            getManager().removePage(this);
        }
    }

    @Override
    public void onPause() {
        paused = true;
        if (getManager() != null) {
            getManager().pushPage(this);
        }
    }

    @Override
    public void onResume() {
        paused = false;
        if (getManager() != null) {
            getManager().addPage(this);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (getManager() != null) {
            getManager().setCurrentPage(this, hasFocus);
        }
    }

    public void onNavigateBack(Bundle backRecycleData, long srcPageId, @NonNull NavigationOptions options) {

    }

    public void attachHost(ContainerHost2 host) {
        this.host = host;
        // Takes the activity from the host; a later attachActivity call replaces it.
        this.activity = host.getActivity();
    }

    public void setReadyState(boolean ready, int mode) {
        this.ready = ready;
        // mode is also what getPageId returns.
        this.mode = mode;
    }

    public BaseContainerActivity withManager(MultiPageContainer manager) {
        this.manager = manager;
        // Returns this so the call can be chained after construction.
        return this;
    }

    @Override
    public Lifecycle.State getLifecycleState() {
        // Throws NullPointerException if attachHost has not run yet.
        return host.getLifecycle().getCurrentState();
    }

    @Override
    public int getPageId() {
        return mode;
    }

    @Override
    public boolean isActive() {
        return getContainer().isTitleBarVisible();
    }

    @Override
    public int getContainerId() {
        return containerId;
    }

    @Override
    public void attachActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Intent getIntent() {
        return this.host.getIntent();
    }

    public MultiPageContainer getManager() {
        return manager;
    }

    @Override
    public boolean isVisible() {
        return !isHostFinishing();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public ContainerReporter getNavigator() {
        return navigator;
    }

    @Override
    public ContainerHost2 getContainer() {
        return host;
    }

    public boolean isHostFinishing() {
        // Follows the host's finishing state, so isVisible is its inverse.
        return getContainer().isFinishing();
    }


    public boolean isNotCreated() {
        // True while the state is below CREATED, which means INITIALIZED or DESTROYED.
        return !(getLifecycleState().isAtLeast(Lifecycle.State.CREATED));
    }

    public boolean isResumed() {
        return getLifecycleState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public boolean isReady2() {
        return this.ready;
    }

    public String getIntentParam(String paramName) {
        return IntentUtils.getParam(getIntent(), paramName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Matches the restore path in onCreate, which reads this key back.
        outState.putInt(CONTAINER_ID, containerId);
    }
}
