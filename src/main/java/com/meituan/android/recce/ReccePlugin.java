/*
 * Contract for plugins that Recce.init finds through ServiceRegistry and starts by calling init
 * with the context given to Recce.init. The other methods give name, version, dependencies, custom
 * APIs and view managers, and receive bundle, root view, lifecycle and page events.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

public interface ReccePlugin {
    String getPluginName();

    String getPluginVersion();

    String[] getDependencies();

    void init(Context application);

    Map<String, CustomApi> getCustomApis();

    List<RecceViewManager> createViewManagers(RecceContext recceContext);

    void onBundleLoaded(String bundleName, String version);

    void onRootViewAttached(RecceRootView recceRootView);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onPageEnter(String pageName);

    void onPageLeave(String pageName);

    void onDestroy();
}
