/*
 * Contract for a renderer that is bound to an activity, a root ViewGroup and a BundleResult. It
 * renders data maps, optionally reporting through a RenderObserver. Methods marked MainThread must
 * run on the UI thread; onDestroy, template reloading, view-report search and JS event methods
 * carry no such mark.
 */
package com.sankuai.waimai.mach;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.node.MachNode;

import java.util.List;
import java.util.Map;

public interface MachRenderer {

    @MainThread
    void initWithBundle(Activity activity, ViewGroup root, BundleResult bundleResult);

    @MainThread
    void render(Map<String, Object> data);

    @MainThread
    void render(Map<String, Object> data, RenderObserver callback);

    /**
     * Same as render with a callback, plus an int postCmd whose meaning is left to
     * implementations.
     */
    @MainThread
    void renderWithType(Map<String, Object> data, int postCmd, RenderObserver callback);

    @MainThread
    void reloadBundle(BundleResult bundleResult);

    @MainThread
    void onExpose();

    void onDestroy();

    void reloadASTTemplate(String data, ASTTemplate astTemplate);

    void registerJsEventCallback(Mach.JsEventCallback jsEventCallback);

    /**
     * Returns nodes that triggerViewReport can then be called on individually.
     */
    List<MachNode> searchNodeWithViewReport();

    void triggerViewReport(@NonNull MachNode node);

    void sendJsEvent(@NonNull final String eventType, @Nullable final Map<String, Object> attrs);
}
