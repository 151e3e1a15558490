/*
 * Hosts one bundle-driven page inside a plain Activity, to which it is bound by composition rather
 * than inheritance. The host is expected to call parseIntent first, which reads the bundle name,
 * query parameters and extras from the launching intent, then onCreate. onCreate picks the
 * page-state views, builds the container and the root layout, and starts the container. The host's
 * lifecycle, key and result callbacks are relayed to the container. Through the MachPageCallback
 * methods the container drives the loading and error overlays placed on the root layout and
 * reports cache results. The cache results are kept only for the debug error display.
 */
package com.sankuai.waimai.machpro.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.sankuai.waimai.mach.R;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.machpro.adapter.StatusBarHeightProvider;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.debug.PlaygroundToolsBridge;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.util.CollectionUtils;
import com.sankuai.waimai.machpro.util.LogUtil2;
import com.sankuai.waimai.machpro.MachProEnvironment;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class MachPageActivity implements MachPageCallback {
    /**
     * Query parameter that names the bundle; parseIntent finishes the activity when it is missing
     * or empty.
     */
    public static final String BUNDLE_NAME_KEY = "mach_bundle_name";
    /**
     * Query parameter whose value onCreate passes to the container as its page id.
     */
    public static final String MIN_VERSION_KEY = "mach_min_version";

    public MachContainer container;
    public String bundleName;
    public FrameLayout rootLayout;
    /**
     * Either rootLayout itself or a full-size child of it, depending on createRootLayout.
     */
    public FrameLayout contentLayout;
    public Activity activity;
    /**
     * Null until parseUriParams runs, and stays null when the URI has no query parameters.
     */
    public MachMap queryParams;
    public MachMap intentExtras;
    /**
     * Loading and error overlays are created lazily and cached here until hidden or refreshed, so
     * repeated show calls reuse the same instance.
     */
    public View loadingView;
    public View errorView;
    public PageStateViews pageState;

    public ResourceCache bundleCache;
    /**
     * Keyed by MIME type, so a later hit with the same type replaces the earlier entry.
     */
    public HashMap<String, ResourceCache> bundleCacheMap;

    public MachPageActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forwards FFP report entries to the container while one exists. It is registered in onCreate
     * and unregistered in unregisterListeners.
     */
    public FFPViewInfo lifecycleListener = new FFPViewInfo() {
        @Override
        public void onReport(@NonNull FFPViewInfo.FFPViewInfoEntry entry) {
            if (container != null) {
                container.onFeedback(entry);
            }
        }
    };

    /**
     * Relies on parseIntent having already set bundleName and queryParams. Without that, this
     * returns before registering or building anything, and every later relay is a no-op because
     * container stays null.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null || getIntent().getData() == null || TextUtils.isEmpty(bundleName)) {
            return;
        }

        Weaver.getInstance().register(lifecycleListener, FFPViewInfo.class);

        Uri uri = getIntent().getData();
        // The lookup key is the full URI string; the default provider is used when nothing is
        // registered for it.
        pageState = MachProEnvironment.getInstance().getPageStateViews(uri.toString());
        if (pageState == null) {
            pageState = new DefaultPageViewProvider();
        }

        // The container has to exist before the layout is built and set, and the layout has to be
        // in place before container.onCreate runs, so the page content has a view to render into.
        initContainer();
        createRootLayout();
        activity.setContentView(rootLayout);

        String pageId = uri.getQueryParameter(MIN_VERSION_KEY);

        if (container != null) {
            container.setPageId(pageId);
            container.onCreate();
        }
    }

    public MachMap getQueryParams() {
        return queryParams;
    }

    public void onPause() {
        if (container != null) {
            container.onPause();
        }
    }

    public void onResume() {
        if (container != null) {
            container.onResume();
        }
    }

    public void onStop() {
        if (container != null) {
            container.onStop();
        }
    }

    public void onStart() {
        if (container != null) {
            container.onStart();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (container != null) {
            container.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The container is destroyed on a later main-thread pass rather than immediately, while the
     * FFP listener is removed at once. Reports arriving in between therefore no longer reach the
     * container.
     */
    public void unregisterListeners() {
        CollectionUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.onDestroy();
                    container = null;
                }
            }
        });

        Weaver.getInstance().unregister(lifecycleListener, FFPViewInfo.class);
    }

    /**
     * Returns true only when the container's back-press module consumes the event. Any other key,
     * a missing container or a missing module returns false, which leaves the key to the host
     * activity.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (container != null) {
                MachModule module = container.findModule("BackPressModule");
                if (module instanceof MPBackPressModule) {
                    return ((MPBackPressModule) module).onBackPress();
                }
            }
        }
        return false;
    }

    /**
     * When the URI or the bundle name is missing, the error is logged and the activity is
     * finished. The fields then stay unset, so onCreate returns early.
     */
    public void parseIntent() {
        if (getIntent() == null || getIntent().getData() == null) {
            LogUtil2.logError("Uri参数为空 | Mach Pro页面启动失败！");
            activity.finish();
            return;
        }

        Uri data = getIntent().getData();
        bundleName = data.getQueryParameter(BUNDLE_NAME_KEY);
        if (TextUtils.isEmpty(bundleName)) {
            LogUtil2.logError("BundleName参数为空 | Mach Pro页面启动失败！");
            activity.finish();
            return;
        }
        parseUriParams(data);
    }

    /**
     * Each query key keeps only the value that getQueryParameter returns for it. Example:
     * "?a=1&mach_bundle_name=x" yields {a: "1", mach_bundle_name: "x"}. The intent extras are
     * converted separately into intentExtras.
     */
    public final void parseUriParams(Uri data) {
        Set<String> queryParameterNames = data.getQueryParameterNames();
        if (queryParameterNames != null && queryParameterNames.size() > 0) {
            queryParams = new MachMap();
            for (String key : queryParameterNames) {
                queryParams.put(key, data.getQueryParameter(key));
            }
        }
        if (getIntent() != null) {
            intentExtras = CollectionUtils.bundleToMachMap(getIntent().getExtras());
        }
    }

    public final void initContainer() {
        // In debug mode a playground delegate is tried first, with the regular page as fallback
        // when none is created.
        if (MachProEnvironment.getInstance().getConfig().debugEnabled) {
            container = PlaygroundToolsBridge.createPlaygroundDelegate(this);
            if (container == null) {
                container = new DefaultMachPage(this);
            }
        } else {
            container = new DefaultMachPage(this);
        }
        // The global data gives the page the full launch URI under "scheme" and, only when
        // present, the parsed query map under "schemeParams".
        MachMap machMap = new MachMap();
        Uri data = getIntent().getData();
        machMap.put("scheme", data == null ? null : data.toString());
        MachMap schemeParams = queryParams;
        if (schemeParams != null) {
            machMap.put("schemeParams", schemeParams);
        }
        container.updateGlobalData(machMap);
    }

    public final void createRootLayout() {
        rootLayout = new FrameLayout(activity);
        // With debug tools shown, content goes into a separate child frame so the tag view added
        // by the bridge can sit beside it inside the root.
        if (MachProEnvironment.getInstance().getConfig().showDebugTools) {
            contentLayout = new FrameLayout(activity);
            rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            PlaygroundToolsBridge.addTagView(this, rootLayout, bundleName);
        } else {
            contentLayout = rootLayout;
        }
    }

    public final Intent getIntent() {
        return activity.getIntent();
    }

    /**
     * Builds the full error screen as a vertical stack: a header with title, bottom divider and a
     * back button that finishes the activity, then the provider's error view below it. The
     * status-bar height from the provider is passed through dp2px, as are the other sizes; a
     * missing provider means no top offset.
     */
    public final View createErrorView() {
        StatusBarHeightProvider statusBarHeightProvider = MachProEnvironment.getInstance().getStatusBarHeightProvider();
        int statusBarHeight =
                (int) CollectionUtils.dp2px(statusBarHeightProvider != null ? statusBarHeightProvider.getStatusBarHeight(activity) : 0);
        FrameLayout header = new FrameLayout(activity);
        header.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("出错了");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        Paint paint = title.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
        FrameLayout.LayoutParams titleParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleParams.topMargin = statusBarHeight;
        header.addView(title, titleParams);

        View line = new View(activity);
        line.setBackgroundColor(CollectionUtils.parseColor("#333333"));
        FrameLayout.LayoutParams lineParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.gravity = Gravity.BOTTOM;
        header.addView(line, lineParams);

        ImageView backBtn = new ImageView(activity);
        backBtn.setImageResource(R.drawable.machpro_back_icon);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        FrameLayout.LayoutParams backParams =
                new FrameLayout.LayoutParams((int) CollectionUtils.dp2px(20), (int) CollectionUtils
                        .dp2px(20));
        // The back icon is 20dp tall with a 14dp top margin below the status bar, leaving 14dp
        // below it in the 48dp header, so it is vertically centered in the bar area. Example: 14 +
        // 20 + 14 = 48.
        backParams.topMargin = statusBarHeight + (int) CollectionUtils.dp2px(14);
        backParams.gravity = Gravity.LEFT;
        backParams.leftMargin = (int) CollectionUtils.dp2px(12);
        header.addView(backBtn, backParams);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) CollectionUtils.dp2px(48) + statusBarHeight));

        View errorView = pageState.createErrorView(activity, container);
        if (errorView != null) {
            // A view returned from an earlier call may still be attached elsewhere, and Android
            // rejects adding a child that already has a parent, so it is detached first.
            if (errorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            root.addView(errorView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    public final View createLoadingView() {
        return pageState.createLoadingView(activity);
    }

    @Override
    public void hideLoading() {
        if (pageState != null) {
            pageState.onLoadingViewRemoved();
        }
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    @Override
    public void showLoading() {
        // Without a root layout, because onCreate returned early, there is nowhere to attach the
        // overlay, so nothing happens and no hooks fire.
        if (rootLayout == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = createLoadingView();
        }
        if (pageState != null) {
            pageState.onLoadingViewAdded();
        }
        if (loadingView != null) {
            if (loadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            // The overlay is added last, at full size, so it draws above the content and any debug
            // views already in rootLayout.
            rootLayout.addView(loadingView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void refresh() {
        if (pageState != null) {
            pageState.onErrorViewRemoved();
        }
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        errorView = null;
    }

    @Override
    public void onError(Throwable error) {
        // Outside debug mode errors reported here produce no UI. In debug mode the cached bundle
        // data is handed to the red error view.
        if (MachProEnvironment.getInstance().getConfig().debugEnabled) {
            PlaygroundToolsBridge.addJsErrorRedView(rootLayout, error, bundleCache, bundleCacheMap);
        }
    }

    @Override
    public void onLoadFailed(String url, CacheException error) {
        if (rootLayout == null) {
            return;
        }
        // The error screen is built once and reused on repeated failures until refresh clears it.
        // The url and error arguments are not used when building it.
        if (errorView == null) {
            errorView = createErrorView();
        }
        if (pageState != null) {
            pageState.onErrorViewAdded();
        }
        if (errorView != null) {
            if (errorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            rootLayout.addView(errorView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onCacheHit(ResourceCache cache) {
        // Null hits are ignored, and the map is created on the first real hit.
        if (cache == null) {
            return;
        }
        if (bundleCacheMap == null) {
            bundleCacheMap = new HashMap<>();
        }
        bundleCacheMap.put(cache.getMimeType(), cache);
    }

    @Override
    public void onCacheError(CacheException error) {

    }

    @Override
    public void onCacheUpdated(ResourceCache cache) {
        // Keeps only the latest updated cache, which is used by the debug error view.
        bundleCache = cache;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public String getPageName() {
        return bundleName;
    }

    @Override
    public final String getPageUrl() {
        // Derived from bundleName on each call, so it reflects whatever parseIntent stored.
        return CollectionUtils.getBundleUrl(bundleName);
    }

    @Override
    public FrameLayout getContentView() {
        // This is the layout that receives page content, not necessarily the root that holds the
        // overlays.
        return contentLayout;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public MachMap getPageData() {
        // Returns the converted intent extras, not the query parameters.
        return intentExtras;
    }

    public JSONObject getPageData2() {
        // Returns null once the container has been destroyed by unregisterListeners.
        return container != null ? container.getActivityResult() : null;
    }
}
