package com.meituan.msc.render.rn;

import android.view.View;

import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

import java.util.HashMap;

/**
 * The natively drawn page's renderer, the one the native renderer creator makes: the page members
 * its base leaves open, taken from its page, its engine and its root view.
 */
public class NativePageRenderer extends NativeRenderer {

    /**
     * What the page's opener handed the renderer with the page; kept for the page's reports.
     */
    public HashMap<String, Object> extras;

    @Override
    public RendererType getType() {
        return RendererType.NATIVE;
    }

    @Override
    public String getPagePath() {
        return page != null ? page.getPagePath() : null;
    }

    @Override
    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * A view by the string id the page's script gave it.
     */
    @Override
    public View findViewByTag(String tag) {
        return findViewByStringId(tag);
    }

    @Override
    public String getPageId2() {
        return String.valueOf(getPageId());
    }

    /**
     * The page draws as its script's commands arrive, so rendering only marks its start (the mark's
     * name is a guess).
     */
    @Override
    public void render() {
        recordTimestamp("render", System.currentTimeMillis());
    }

    @Override
    public void dispatchBroadcast(EventType eventType, String eventName, BroadcastEvent broadcastEvent) {
        onBroadcastEvent(eventType, eventName, broadcastEvent);
    }

    @Override
    public PerfEventRecorder getPerfEventRecorder() {
        return engine != null ? engine.getPerfEventRecorder() : null;
    }

    /**
     * The user tapped the title bar: the page scrolls back to its top.
     */
    @Override
    public void onUserTapBackToTop() {
        RendererView rendererView = getRendererView();
        if (rendererView != null) {
            rendererView.resetScroll();
        }
    }
}
