/*
 * A full-screen container for an MRN page that feeds the base activity with settings taken from
 * the launch URI and a per-bundle config provider. onCreate reads mrn_biz, mrn_entry and
 * mrn_component into bundleKey and component. It looks up the provider by bundleKey, runs the base
 * onCreate, then attaches a container, styles the status bar and applies remotely switched screen,
 * background and loading settings. Lifecycle methods record timing steps and report them on
 * resume, and key events are passed to the event center. For transparent containers, touch-through
 * marks ancestor React view groups as BOX_NONE and forwards touches to the activity below.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.config.PageDelegate;
import com.meituan.android.mrn.config.ReadyPageDelegate;
import com.meituan.android.mrn.config.horn.HornConfig2;
import com.meituan.android.mrn.config.horn.TransparentContainerHornConfig;
import com.meituan.android.mrn.event.EventInfo2;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventCenter;
import com.meituan.android.mrn.router.ActivityStack;
import com.meituan.android.mrn.router.MRNRouteParams;
import com.meituan.android.mrn.utils.StatusBarUtils;
import com.meituan.android.mrn.utils.ViewPixelUtils;
import com.meituan.metrics.speedmeter.MetricsTracker;
import com.sankuai.common.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 标准用户界面上，仅仅是对MRNBaseActivity的封装。
 */
public final class MRNStandardActivity extends MRNBaseActivity {

    public static final String TAG = "MRNStandardActivity";
    /**
     * Set in onCreate from the cache; when null, the container-attach and status-bar steps do
     * nothing.
     */
    public MRNContainerConfigProvider configProvider;

    /**
     * 启动阶段时间节点埋点
     */
    public static final String PAGE_CREATE_START = "page_create_start"; //页面 onCreate 方法的开始

    public static final String PAGE_CREATE_END = "page_create_end"; //页面 onCreate 方法的结束

    public static final String PAGE_START_START = "page_start_start"; //页面 onStart 方法的开始

    public static final String PAGE_START_END = "page_start_end"; //页面 onStart 方法的结束

    public static final String PAGE_RESUME_START = "page_resume_start"; //页面 onResume 方法的开始

    public static final String PAGE_RESUME_END = "page_resume_end"; //页面 onResume 方法的结束

    /**
     * Built as "rn_<biz>_<entry>", e.g. mrn_biz=foo and mrn_entry=bar give "rn_foo_bar"; stays
     * null if either parameter is missing or empty.
     */
    public String bundleKey;
    public String component;

    /**
     * Null until the first touch, then fixed for the life of the activity, so later changes to
     * route params or switches are not seen.
     */
    public Boolean touchForwarding;

    public MetricsTracker speedMeter;

    public MRNStandardActivity() {
        // Created in the constructor so PAGE_CREATE_START can be recorded as the very first step
        // of onCreate.
        speedMeter = MetricsTracker.create(this);
    }

    @Override
    public void initWhenReady() {
        PageDelegate pageDelegate = this.pageDelegate;
        // With a ReadyPageDelegate, page setup waits until the delegate runs the callback; any
        // other delegate, or none, sets up at once.
        if (pageDelegate != null && pageDelegate instanceof ReadyPageDelegate) {
            ((ReadyPageDelegate) this.pageDelegate).runWhenReady(() -> initPage());
        } else {
            initPage();
        }

    }

    @Override
    public MRNSceneCompatDelegate createSceneDelegate() {
        Intent intent = getIntent();
        MRNSceneCompatDelegate delegate = new MRNSceneCompatDelegate(this, this, ContainerHostCallbacks.CONTAINER_TYPE_STANDARD_ACTIVITY);
        if (intent != null) {
            // Empty string when the intent has no extras; with a null intent, originalUri is left
            // untouched.
            delegate.originalUri = intent.getExtras() != null ? intent.getExtras().getString("originalUri") : "";
        }
        return delegate;
    }

    @Override
    public View createLoadingView(Context ctx) {
        //开启时优先使用全局配置的视图
        if (HornConfig2.INSTANCE.isCustomErrorViewEnabled()) {
            if (MRNConfigManager.getInstance().getRootView() != null) {
                return MRNConfigManager.getInstance().getRootView();
            }
        }
        return super.createLoadingView(ctx);
    }

    public final void initPage() {
        // Touch-through is scheduled after the base setup and does nothing if reactRootView is
        // still null at that point.
        super.initWhenReady();

        scheduleTouchThrough();
    }

    public void handleInitialConfigs() {
        FLog.J(TAG, "MRNStandardActivity handleInitialConfigs");
        MRNRouteParams sceneInfo = sceneDelegate.getRouteParams();
        try {
            //设置屏幕方向
            if (HornConfig2.INSTANCE.isCustomScreenOrientationEnabled() && sceneInfo.getScreenOrientation() != Integer.MIN_VALUE) {
                setRequestedOrientation(sceneInfo.getScreenOrientation());
            }
            //设置背景色
            if (HornConfig2.INSTANCE.isCustomBgColorEnabled() && sceneInfo.getBackgroundColor() != Integer.MAX_VALUE) {
                containerView.setBackgroundColor(sceneInfo.getBackgroundColor());
            }

            //适配加载色
            if (HornConfig2.INSTANCE.isAdaptLoadingColorEnabled()) {
                //加载页背景设为透明
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    loadingView.setBackgroundColor(Color.TRANSPARENT);
                }
                //检测容器是否有透明像素，没有则将加载文字背景设为黑色
                if (!ViewPixelUtils.hasTransparentPixels(containerView, 0.6f, 10)) {
                    View tipView = findViewById(R.id.mrn_loading_text);
                    tipView.setBackgroundColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            // Any exception skips the remaining steps in this method, but onCreate carries on.
            FLog.u(TAG, "MRNStandardActivity handleInitialConfigs error:" + e.getMessage());
        }
    }

    public final void scheduleTouchThrough() {
        if (reactRootView == null) return;
        if (transparentContainer && TransparentContainerHornConfig.INSTANCE.isTouchThroughEnabled()) {
            // Posted to the root view so the marker search runs in a later main-thread message,
            // not inside the current call.
            reactRootView.post(() -> applyTouchThroughStart());
        }
    }

    private void applyTouchThroughStart() {
        if (reactRootView != null) {
            View markerView = ReactFindViewUtil.findView(reactRootView, "mrn_transparent_touch_through_start");
            // The switch is checked again because the posted callback runs later than scheduling.
            if (markerView != null && TransparentContainerHornConfig.INSTANCE.isTouchThroughEnabled()) {
                // 获取 parent 并向上递归设置 pointer events
                ViewParent parent = markerView.getParent();
                if (parent instanceof View) {
                    // The walk starts at the marker's parent; the marker view itself is not
                    // changed.
                    setPointerEventsRecursively((View) parent);
                }
            }
        }
    }

    public final void parseUriParams() {
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String biz = uri.getQueryParameter("mrn_biz");
            String entry = uri.getQueryParameter("mrn_entry");
            if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry)) {
                bundleKey = String.format(Locale.ENGLISH, "%s_%s_%s", "rn", biz, entry); //bundleKey
            }

            component = uri.getQueryParameter("mrn_component");
        }
    }

    /**
     * 附加容器，未配置的情况下，原则上不执行
     */
    public final void attachContainerIfNeeded() {
        // Attaches only when the route params do not already report an attached container (or are
        // unavailable) and the provider asks for it for this component.
        if (getSceneDelegate() == null || getSceneDelegate().getRouteParams() == null || !getSceneDelegate().getRouteParams().isContainerAttached()) {
            if (configProvider != null
                    && configProvider.needAttachContainer(component)) {
                getSceneDelegate().attachContainer(this);
            }
        }
    }

    public final void applyStatusBarConfig() {
        if (configProvider == null) {
            return;
        }

        MRNContainerConfigProvider.MRNStatusBarConfig statusBarConfig = configProvider.getStatusBarConfig(component);

        if (statusBarConfig == null) {
            return;
        }

        // A status bar already customized elsewhere takes precedence over the provider's config.
        if (isStatusBarCustomized()) {
            return;
        }

        // Translucent mode lays content out under a transparent status bar with light-status-bar
        // icons.
        if (statusBarConfig.isTranslucent) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (!TextUtils.isEmpty(statusBarConfig.color)) {
            // A colour that fails to parse leaves parsed false.
            int color = -1;
            boolean parsed = false;
            try {
                color = Color.parseColor(statusBarConfig.color);
                parsed = true;
            } catch (Throwable e) {
                FLog.J(TAG, "setStatusBarStyle trans color error" + e.getMessage());
            }
            // Needs a parsed colour and alpha in 0..255; e.g. "#FF0000" with alpha 128 gives
            // argb(128, 255, 0, 0). Otherwise the status bar is left as it is.
            if (parsed && statusBarConfig.alpha >= 0 && statusBarConfig.alpha <= 255) {
                int alpha = statusBarConfig.alpha;
                StatusBarUtils.setStatusBarColor(this, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
            }

        }

    }

    /**
     * 递归向上查找，并将所有 ReactViewGroup 设置为 BOX_NONE
     * 由于 mPointerEvents 面私有，反射处理
     *
     * @param view markerView的父节点
     */
    public final void setPointerEventsRecursively(View view) {
        // The upward walk stops at the first ancestor that is not a ReactViewGroup.
        if (!(view instanceof ReactViewGroup)) {
            return;
        }

        ReactViewGroup reactViewGroup = (ReactViewGroup) view;

        // 当前不是 BOX_NONE 时，通过反射设置为 BOX_NONE
        if (reactViewGroup.getPointerEvents() != PointerEvents.BOX_NONE) {
            // Only views not already BOX_NONE are written; a failed write is logged and the walk
            // still continues upward.
            if (!ReflectUtils.setFieldValue(reactViewGroup, "mPointerEvents", PointerEvents.BOX_NONE)) {
                FLog.i(TAG, "mPointerEvents设置失败, reactViewGroup=" + reactViewGroup);
            }
        }

        // 继续遍历父节点
        ViewParent parent = reactViewGroup.getParent();
        if (parent instanceof ReactViewGroup) {
            setPointerEventsRecursively((ViewGroup) parent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        speedMeter.recordStep(PAGE_CREATE_START);
        // The URI is parsed before the provider lookup because the lookup is keyed by bundleKey.
        parseUriParams();
        configProvider = ContainerConfigProviderCache.getInstance().getProvider(bundleKey);
        super.onCreate(savedInstanceState);
        // These steps run after the base onCreate and use the component parsed at the start.
        attachContainerIfNeeded();
        applyStatusBarConfig();
        handleInitialConfigs();
        FLog.J(TAG, "MRNStandardActivity onCreate");
        speedMeter.recordStep(PAGE_CREATE_END);
    }

    @Override
    public void onResume() {
        speedMeter.recordStep(PAGE_RESUME_START);
        super.onResume();
        speedMeter.recordStep(PAGE_RESUME_END);
        Map<String, Object> tags = new HashMap<>();
        tags.put("bundleName", getName());
        // Timing is reported on every onResume, tagged with the bundle name.
        speedMeter.report(tags);
    }

    @Override
    public void onStart(){
        speedMeter.recordStep(PAGE_START_START);
        super.onStart();
        // The scene delegate is told of the start only after the base onStart has run.
        sceneDelegate.onContainerStart();
        speedMeter.recordStep(PAGE_START_END);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate writes its state into the same bundle after the base class.
        sceneDelegate.saveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sceneDelegate.restoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EventInfo2 eventInfo = sceneDelegate.getContainerEventInfo();
        // The container event info carries the key code in eventType plus the raw event before
        // being dispatched.
        eventInfo.eventType = keyCode;
        eventInfo.keyEvent = event;
        MRNEventCenter.getInstance().dispatchLifecycle(MRNContainerLifecycle.ON_CONTAINER_KEY_DOWN, eventInfo);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EventInfo2 eventInfo = sceneDelegate.getContainerEventInfo();
        eventInfo.eventType = keyCode;
        eventInfo.keyEvent = event;
        MRNEventCenter.getInstance().dispatchLifecycle(MRNContainerLifecycle.ON_CONTAINER_KEY_UP, eventInfo);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 透明容器 && 当前页面开启穿透 && horn 开关开启
        if (touchForwarding == null) {
            // Forwarding needs all of: a transparent container, route params present with
            // touch-through set, and the remote switch on.
            touchForwarding = transparentContainer && getSceneDelegate() != null && getSceneDelegate().getRouteParams() != null && getSceneDelegate().getRouteParams().isTouchThrough() && TransparentContainerHornConfig.INSTANCE.isTouchThroughEnabled();
        }
        if (touchForwarding) {
            // 将事件直接向下一个Activity进行转发
            ArrayList<WeakReference<Activity>> activityList = (ArrayList) ActivityStack.getInstance().getActivities();
            if (activityList.size() >= 2) {
                // Takes the entry just before the last one in the activity stack's list as the
                // activity below.
                WeakReference<Activity> belowActivityRef = activityList.get(activityList.size() - 2);
                if (belowActivityRef != null) {
                    Activity belowActivity = belowActivityRef.get();
                    if (belowActivity != null && !belowActivity.isDestroyed()) {
                        // Forwarding does not consume the event; this activity still handles it
                        // through super below.
                        belowActivity.dispatchTouchEvent(event);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }


}
