/*
 * Hosts a hybrid web core (NeoHost) inside a support-library Fragment, creating the core in
 * onCreate and forwarding the fragment's lifecycle, view, activity-result and permission callbacks
 * to it. The core is taken from a preload pool when the scene's config enables preload for the
 * scene found in the arguments or the activity intent's URI; otherwise a BASE-type core is built
 * with an optional NSR config. The neoCore field is the shared state: it is set in onCreate and
 * cleared in onDestroy, so the callbacks that dereference it must run between those two. Loading,
 * JS and error hooks are empty or return false, leaving behaviour to subclasses.
 */
package com.meituan.android.neohybrid.container;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.neohybrid.ActivityLifecycleTracker;
import com.meituan.android.neohybrid.HybridConstants;
import com.meituan.android.neohybrid.base.NeoTrace;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.core.listener.HostListener;
import com.meituan.android.neohybrid.core.listener.NeoLifecycleListener;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.NeoBuilder;
import com.meituan.android.neohybrid.core.NeoCoreType;
import com.meituan.android.neohybrid.neo.notification.NotificationListener;
import com.meituan.android.neohybrid.neo.nsr.NsrConfig;
import com.meituan.android.neohybrid.neo.pool.NormalPool;
import com.meituan.android.neohybrid.neo.pool.PreloadTask;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

import org.json.JSONObject;

public abstract class NeoBaseFragment extends Fragment implements NeoLifecycleListener, NotificationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NeoBaseFragment.class.getSimpleName();
    /**
     * Set by onCreate and nulled by onDestroy; only onBackPressed and onFinish check it for null
     * before use.
     */
    public NeoHost neoCore;
    /**
     * Only supplied through setSavedState and handed to the core's onRestoreState inside onCreate,
     * so it must be set before onCreate to take effect; it is unrelated to the framework's
     * savedInstanceState.
     */
    public Bundle savedState;

    /**
     * A core is taken from NormalPool only when the scene's config map holds enable_preload as a
     * Boolean true; for example, a value stored as the string "true" fails the instanceof check
     * and the method returns null.
     */
    public final NeoHost getPreloadedCore() {
        String scene = null;
        NeoHost neoCore = null;
        // An argument that is present but empty falls through to the intent URI query, matching
        // getParameter's order.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("neo_scene"))) {
            scene = getArguments().getString("neo_scene");
        } else if (getIntent() != null && getIntent().getData() != null) {
            scene = getIntent().getData().getQueryParameter("neo_scene");
        }
        if (!TextUtils.isEmpty(scene)) {
            NeoHornConfig config = HornConfigManager.getInstance().getConfig(NeoHornConfig.class);
            Map<String, Object> sceneConfig = (Map<String, Object>) config.getSceneConfigMap().get(scene);
            if (!CollectionUtils.isEmpty(sceneConfig) && sceneConfig.get("enable_preload") instanceof Boolean &&
                    (Boolean) sceneConfig.get("enable_preload")) {
                neoCore = NormalPool.take();
            }
        }
        return neoCore;
    }

    /**
     * 关闭容器宿主
     */
    public void finishHost() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public NeoHost createCore() {
        // Prefers a pooled core; otherwise builds a BASE-type core whose NSR config is null unless
        // the scene enables NSR.
        NeoHost neoCore = getPreloadedCore();
        return neoCore != null ? neoCore : NeoBuilder.newBuilder().setInitType(NeoCoreType.BASE).setNsrConfig(getNsrConfig()).build();
    }

    /**
     * For a scene whose config sets enable_nsr, the page of the "nsr_url" parameter to build and
     * open ahead of this fragment's view (no url: no page ahead); null for any other scene.
     */
    public final NsrConfig getNsrConfig() {
        String scene = getParameter(HybridConstants.CommonParams.NEO_SCENE);
        if (!HornConfigManager.getInstance().getConfig(NeoHornConfig.class).getBooleanSceneConfig(scene, HybridConstants.ENABLE_NSR)) {
            return null;
        }
        return new NsrConfig(getContext(), getParameter(HybridConstants.NSR_URL));
    }

    /**
     * A parameter from the arguments first, else from the activity intent's URI query.
     */
    public final String getParameter(String key) {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(key))) {
            return getArguments().getString(key);
        }
        return getIntent() != null && getIntent().getData() != null ? getIntent().getData().getQueryParameter(key) : null;
    }

    /**
     * Acts only on API 23 or later, where Looper.getQueue exists, with global preload enabled and
     * the pool empty; the work is deferred to the main looper's next idle moment.
     */
    public final void schedulePreload() {
        if (HornConfigManager.getInstance().getConfig(NeoHornConfig.class).isEnablePreload() &&
                NormalPool.size() < 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // The pool size is checked again at idle time because it may have been filled
                    // after registration, so at most one entry is added by this handler.
                    if (NormalPool.size() < 1) {
                        NormalPool.addEntry(PreloadTask.INSTANCE.create(PreloadTask.PreloadPriority.NORMAL, new NeoConfig(), 0L));
                    }
                    // Returning false removes the idle handler after this single run.
                    return false;
                }
            });
        }
    }

    /**
     * set the activity result to be returned to referrer
     *
     * @param resultCode result code
     * @param data       activity result data
     */
    public void setActivityResult(int resultCode, Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    public HostListener getHostListener() {
        // Returns the host activity only when it implements HostListener; otherwise null.
        if (getActivity() instanceof HostListener) {
            return (HostListener) getActivity();
        }
        return null;
    }

    public Intent getIntent() {
        if (getActivity() != null) {
            return getActivity().getIntent();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        neoCore.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The core's result handling runs between PrivacyAop's enter and exit calls.
        PrivacyAop.enterActivityResult();
        neoCore.onActivityResult(requestCode, resultCode, data);
        PrivacyAop.exitActivityResult();
    }

    @Override
    public boolean onBackPressed() {
        if (neoCore != null) {
            neoCore.onBackPressed();
        }
        // Returns false whether or not a core exists, so back handling is not reported as consumed
        // here.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Traces keyed by the fragment itself, whereas getTracer keys by the core, so the two
        // produce separate trace streams.
        NeoTrace.forKey(this).trace("onCreate");
        neoCore = createCore();
        // The core is created and given the restored bundle before its own onCreate and before
        // super.onCreate, so the core exists for every later callback.
        onRestoreState(savedState);
        neoCore.onCreate(this, getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        neoCore.onDestroy();
        // Any later callback that dereferences neoCore without a check would throw after this
        // point.
        neoCore = null;
    }

    @Override
    public boolean onFinish() {
        if (neoCore != null) {
            neoCore.onFinish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        neoCore.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NeoHornConfig config = HornConfigManager.getInstance().getConfig(NeoHornConfig.class);
        // With enable_safe_appear set for the core's scene, the core resumes only when
        // ActivityLifecycleTracker reports this activity as the top one; without it, the core
        // always resumes.
        if (config.getBooleanSceneConfig(neoCore.getInfo().getScene(), "enable_safe_appear")) {
            if (ActivityLifecycleTracker.isTopActivity(getActivity())) {
                neoCore.onResume();
            }
        } else {
            neoCore.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        neoCore.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        neoCore.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        neoCore.onViewCreated(view, savedInstanceState);
    }

    public abstract String getBizName();

    public NeoTrace getTracer() {
        return NeoTrace.forKey(neoCore);
    }

    public NeoHost getNeoCore() {
        return neoCore;
    }

    public boolean isCustomBackEnabled() {
        return false;
    }

    public void setPageTitle(String title) {
        neoCore.setTitle(title);
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    /**
     * Loading, JS-result, error and event hooks below are empty or return false by default;
     * subclasses override the ones they need.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void onShowLoading(View customView) {

    }

    @Override
    public void setLoadingState(@Nullable View customView, boolean status, boolean isCancelable) {

    }

    @Override
    public void sendJsResult(String action, JSONObject data) {

    }

    @Override
    public boolean handleError(String bizErrorCode, int bizCode, String msg) {
        return false;
    }

    @Override
    public boolean dispatchJsEvent(String action, JSONObject data) {
        return false;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    public void onReload() {
        // Reloading refills the preload pool so a later page can take a ready core.
        schedulePreload();
    }

    @Override
    public void onSaveState(Bundle savedState) {
        neoCore.onSaveState(savedState);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        neoCore.onRestoreState(savedState);
    }

    @Override
    public boolean handleConfig(NeoConfig neoConfig) {
        return false;
    }

    @Override
    @Deprecated
    public void reportWebError(@Nullable String url, @Nullable String errorCode, @Nullable String errorMsg) {
        // Fields are joined with dots, so url "u", code "404" and a null message give
        // "WebRequestFail.u.404.null".
        String eventName = "WebRequestFail." + url + "." + errorCode + "." + errorMsg;
        NeoReportUtils.reportError(neoCore, eventName);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public boolean isUrlBlocked(String url) {
        // Any url is loaded into the core and reported as blocked, whatever its value.
        neoCore.loadUrl(url);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment's view is the one the core inflates; the saved bundle is not passed on.
        return neoCore.onCreateView(inflater, container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        neoCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public abstract String getPageInfoKey();
}
