package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.android.neohybrid.HybridConstants;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.HostListener;
import com.meituan.android.neohybrid.neo.LoadStage;
import com.meituan.android.neohybrid.neo.NeoManager;
import com.meituan.android.neohybrid.neo.notification.NotificationListener;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.NeoReportController;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.util.UUID;

/**
 * The core of one page of the first-generation container: its config, its report tags, its
 * lifecycle and the page inside it ({@link NeoCoreFragment}), to which the container fragment
 * hands its own lifecycle; its components (NeoManager's plugins) get that lifecycle and the page's
 * load stages.
 */
public class NeoHost implements LifecycleOwner {
    public final NeoCoreType initType;
    public final NeoReportController reportController;
    public final LifecycleRegistry lifecycleRegistry;
    public NeoConfig config;
    public NeoCoreFragment fragment;
    public Fragment container;
    public HostListener hostListener;
    public Bundle savedState;
    public NeoManager manager;
    public final String uniqueId;

    public NeoHost(NeoCoreType initType) {
        this.initType = initType;
        this.reportController = new NeoReportController();
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.config = new NeoConfig();
        this.uniqueId = UUID.randomUUID().toString();
        NeoReport.putTag(this, HybridConstants.NeoKeys.UNIQUE_ID, uniqueId);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUrl() {
        return config.getUrl();
    }

    public WebView getWebView() {
        return fragment != null ? fragment.getWebView() : null;
    }

    /**
     * The page (and its title bar) inside this core.
     */
    public NeoCoreFragment getContainer() {
        return fragment;
    }

    /**
     * The key the container's trace is kept under: the container fragment.
     */
    public Object getTraceKey() {
        return container;
    }

    /**
     * Gives the page up: reported, and handed to the container's host listener.
     */
    public void downgrade(String msg) {
        NeoReportUtils.reportMessage(this, NeoReportUtils.NeoEventNames.DOWNGRADE, msg);
        if (hostListener != null) {
            hostListener.handleError(NeoConstants.NeoPageConstants.downgradeAction, 0, msg);
        }
    }

    public NeoCoreType getInitType() {
        return initType;
    }

    public NeoReportController getReportController() {
        return reportController;
    }

    public NeoConfig getConfig() {
        return config;
    }

    /**
     * What the page is: its url and scene.
     */
    public NeoConfig getInfo() {
        return config;
    }

    public void setUrl(String url) {
        config.setUrl(url);
    }

    /**
     * A page built ahead (a prerendered one) binds itself here; any other core gets a default
     * page when it is created.
     */
    public void bindFragment(NeoCoreFragment fragment) {
        this.fragment = fragment;
    }

    public NeoCoreFragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : null;
    }

    /**
     * Takes the page's config from the container's arguments (a pooled core keeps its own when
     * there are none) and lets the host fill it in, then attaches the page first to the
     * application and then to the activity, and creates it.
     */
    public void onCreate(Fragment container, Bundle arguments) {
        this.container = container;
        if (arguments != null) {
            config = new NeoConfig(arguments);
        }
        hostListener = container instanceof HostListener ? (HostListener) container
                : NeoDefaultListener.create(container.getContext(), this);
        // The host fills in the page's config before the page is made.
        hostListener.handleConfig(config);
        if (fragment == null) {
            fragment = new NeoDefaultFragment(this);
        }
        fragment.onAttach(container.getContext().getApplicationContext());
        fragment.onAttach(container.getActivity());
        if (savedState != null) {
            fragment.savedState = savedState;
        }
        if (!fragment.created) {
            fragment.onCreate(savedState);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        manager = NeoManager.create(this);
    }

    public void onPageStarted(String url) {
        if (manager != null) {
            manager.onEvent(LoadStage.START);
        }
    }

    public void onPageFinished(String url) {
        if (manager != null) {
            manager.onPageFinished(getWebView(), url);
            manager.onEvent(LoadStage.FINISHED);
        }
    }

    /**
     * Called by a prebuilt page once it is created.
     */
    public void onFragmentCreated() {
        NeoReportUtils.reportCommon(this, "neo_fragment_created");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return fragment.onCreateView(inflater, container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        manager.onViewReady(view);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        fragment.onActivityCreated(savedInstanceState);
    }

    public void onStart() {
        fragment.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        manager.onStart();
    }

    public void onResume() {
        fragment.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        manager.onResume();
    }

    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        manager.onPause();
        fragment.onPause();
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        manager.onStop();
        fragment.onStop();
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        manager.onDestroy();
        fragment.onDestroy();
        container = null;
    }

    /**
     * The page goes back in its history, else the container is closed.
     */
    public void onBackPressed() {
        if (fragment != null && fragment.getWebCompat() != null) {
            fragment.getWebCompat().onBackPressed();
        }
    }

    public void onFinish() {
        if (fragment != null && fragment.getWebCompat() != null) {
            fragment.getWebCompat().finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
        if (fragment.getWebCompat() != null) {
            fragment.getWebCompat().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (fragment.getWebCompat() != null) {
            fragment.getWebCompat().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveState(Bundle savedState) {
        if (fragment != null) {
            fragment.onSaveState(savedState);
        }
    }

    /**
     * Keeps the state for the page until its view is made; null keeps nothing.
     */
    public void onRestoreState(Bundle savedState) {
        if (savedState != null) {
            this.savedState = savedState;
        }
    }

    public void setTitle(String title) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
    }

    /**
     * Loads url into the page; before the page has a view it becomes the url it opens with.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setUrl(url);
        if (fragment != null && fragment.getWebCompat() != null) {
            fragment.getWebCompat().getWebHandler().loadUrl(url);
        }
    }

    /**
     * A page that failed to load: reported, and told to the container when it listens.
     */
    public void onLoadError(int errorCode, String errorMsg) {
        NeoReportUtils.reportError(this, "neo_load_error." + errorCode);
        if (manager != null) {
            manager.onEvent(LoadStage.END);
        }
        if (container instanceof NotificationListener) {
            ((NotificationListener) container).reportWebError(config.getUrl(), String.valueOf(errorCode), errorMsg);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
