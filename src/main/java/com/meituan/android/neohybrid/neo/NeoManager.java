/*
 * Central component that owns the others by plugin name and passes host lifecycle, view, page and
 * load-stage calls on to them. setup binds the host, registers the built-in plugins in a fixed
 * order (two of them only when a condition holds), and calls onCreate on each. Later calls go
 * through dispatchToComponents, which visits components in registration order and skips any that
 * are attached or become attached. onDestroy tears down in a set order and then empties the map.
 */
package com.meituan.android.neohybrid.neo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.bridge.BridgePlugin;
import com.meituan.android.neohybrid.neo.loading.LoadingPlugin;
import com.meituan.android.neohybrid.neo.plugin.NeoMonitorPlugin;
import com.meituan.android.neohybrid.neo.plugin.NeoReportPlugin;
import com.meituan.android.neohybrid.neo.plugin.NeoUiPlugin;
import com.meituan.android.neohybrid.neo.plugin.RenderProcessGonePlugin;
import com.meituan.android.neohybrid.neo.plugin.ScenePlugin;

import java.util.LinkedHashMap;

public class NeoManager extends NeoComponent {

    public interface ComponentAction {
        void accept(NeoComponent component);
    }

    /**
     * LinkedHashMap keeps registration order, which is the dispatch order. A second component with
     * the same plugin name replaces the first but keeps its slot.
     */
    public LinkedHashMap<String, NeoComponent> components;

    public NeoManager() {
        components = new LinkedHashMap<>();
    }

    /**
     * Returns null for a null host; otherwise the manager comes back fully set up with no saved
     * state.
     */
    public static NeoManager create(NeoHost host) {
        if (host == null) {
            return null;
        }
        NeoManager manager = new NeoManager();
        manager.setup(host, null);
        return manager;
    }

    public final void addComponent(NeoComponent component) {
        if (component == null) {
            return;
        }
        // The component gets the manager's current host, so a component added before the manager
        // has a host stays hostless until it is bound later.
        component.bindHost(host);
        String componentName = component.getPluginName();
        components.put(componentName, component);
    }

    public void setup(NeoHost host, Bundle savedInstanceState) {
        // Binding first is required: addComponent passes this host on, and getConfig below reads
        // from it, so setup needs a host that has a config.
        bindHost(host);
        //loading
        addComponent(new LoadingPlugin());
        //bridge
        addComponent(new BridgePlugin());
        //report
        addComponent(new NeoReportPlugin());
        //render process gone
        if (HornConfigManager.getInstance().getConfig(NeoHornConfig.class).getRenderProcessGoneOptions() != null) {
            addComponent(new RenderProcessGonePlugin());
        }
        //monitor
        addComponent(new NeoMonitorPlugin());

        // Like RenderProcessGonePlugin, which needs render-process-gone options in the Horn
        // config, ScenePlugin is registered only when the configured scene is supported.
        if (ScenePlugin.isSceneSupported(getConfig().getScene())) {
            addComponent(new ScenePlugin());
        }
        addComponent(new NeoUiPlugin());


        // tryAttach is false here, so every component not already attached receives onCreate with
        // the saved state.
        forEachComponent(component -> initComponent(savedInstanceState, component), false);
    }

    public final void forEachComponent(ComponentAction action, boolean tryAttach) {
        if (action == null) {
            return;
        }
        // 尝试对组件进行，手动挂载
        for (NeoComponent component : components.values()) {
            // Example: with tryAttach true and a host that has no config, a component is marked
            // attached on this pass. It gets no call now and stays skipped while its flag is set.
            if (component != null && !component.isAttached() && !component.tryAttach(tryAttach)) {
                // 组件未能挂载。操作之~~~
                action.accept(component);
            }
        }
    }

    public static void initComponent(Bundle savedInstanceState, NeoComponent component) {
        component.onCreate(savedInstanceState);
    }

    public static void forwardActivityResult(int requestCode, int resultCode, Intent data, NeoComponent component) {
        component.onActivityResult(requestCode, resultCode, data);
    }

    public static void forwardViewReady(View webView, NeoComponent component) {
        component.onViewReady(webView);
    }

    public static void forwardPageFinished(WebView webView, String url, NeoComponent component) {
        component.onPageFinished(webView, url);
    }

    @Nullable
    public NeoComponent getComponent(String componentName) {
        // Returns null for a name that was never added, or after onDestroy has cleared the map.
        if (components == null || components.isEmpty()){
            return null;
        }
        return components.get(componentName);
    }

    public static void forwardEvent(LoadStage stage, NeoComponent component) {
        component.onEvent(stage);
    }

    public final void dispatchToComponents(ComponentAction action) {
        forEachComponent(action, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchToComponents(component -> forwardActivityResult(requestCode, resultCode, data, component));
    }

    @Override
    public void onPause() {
        dispatchToComponents(NeoComponent::onPause);
    }

    @Override
    public void onResume() {
        dispatchToComponents(NeoComponent::onResume);
    }

    @Override
    public void onStart() {
        dispatchToComponents(NeoComponent::onStart);
    }

    @Override
    public void onStop() {
        dispatchToComponents(NeoComponent::onStop);
    }

    @Override
    public void onRestart() {
        dispatchToComponents(NeoComponent::onRestart);
    }

    @Override
    public void onViewReady(View webView) {
        dispatchToComponents(component -> forwardViewReady(webView, component));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        dispatchToComponents(component -> forwardPageFinished(webView, url, component));
    }


    @Override
    public void onEvent(LoadStage stage) {
        dispatchToComponents(component -> forwardEvent(stage, component));
    }

    @Override
    public void onDestroy() {
        // onDestroy reaches every component before any of them gets onDetach. After that the map
        // is cleared, and this call unbinds only the manager's own host.
        dispatchToComponents(NeoComponent::onDestroy);
        dispatchToComponents(NeoComponent::onDetach);
        components.clear();
        unbindHost();
    }

    @Override
    public String getPluginName() {
        return "manager";
    }

}
