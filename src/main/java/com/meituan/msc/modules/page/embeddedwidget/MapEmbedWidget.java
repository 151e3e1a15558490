/*
 * Bridges an embedded map on a web page between a rendering client and a view controller. The
 * client, set by bindClient, serves JavaScript evaluation, while the controller, set by
 * attachController, gets surface, size, visibility and touch events. The latest Surface is kept so
 * size changes can carry it, and app id, page path, z-index and tag are read from the WidgetInfo
 * set on it.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.mtwebkit.MTValueCallback;

/**
 * Map widget that forwards same-layer callbacks to its controller. Calls are dropped while no
 * controller is attached.
 */
public class MapEmbedWidget implements EmbedWidget {

    /**
     * Set by bindClient and cleared by onDestroy; while null, evaluateJavaScript does nothing and
     * hasClient returns false.
     */
    public EmbedClient client;
    public WidgetInfo widgetInfo;
    /**
     * bindClient resets this to false, so a widget destroyed earlier counts as live again once a
     * new client is bound.
     */
    public boolean destroyed;
    public EmbedViewController controller;

    /**
     * Holds the surface from onSurfaceCreated until onSurfaceDestroy clears it; onSizeChanged
     * passes this field on, so it is null when sizes change without a live surface.
     */
    public Surface surface;

    public MapEmbedWidget() {

    }

    @Override
    public void onCreate(String tag) {

    }

    @Override
    public void onAttributesChanged(String tag) {

    }

    @Override
    public void onRectChanged(Rect rect) {

    }

    @Override
    public void onVisibilityChanged(boolean b) {
        // Like the other callbacks, this is ignored while no controller is attached.
        if (controller != null) {
            controller.onVisibilityChanged(b);
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        if (controller != null) {
            controller.onSizeChanged(surface, w, h);
        }
    }

    @Override
    public void evaluateJavaScript(String s, MTValueCallback<String> mtValueCallback) {
        if (client != null) {
            client.evaluateJavaScript(s, mtValueCallback);
        }
    }

    @Override
    public void bindClient(EmbedClient iClient) {
        destroyed = false;
        this.client = iClient;
    }

    /**
     * Links both ways, keeping the controller here and binding this widget to it; the argument
     * must be non-null because bindWidget is called on it.
     */
    public MapEmbedWidget attachController(EmbedViewController controller) {
        this.controller = controller;
        controller.bindWidget(this);
        return this;
    }

    @Override
    public void onDestroy() {
        client = null;
        destroyed = true;
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        ReporterLogger.log("MPMapView onSurfaceCreated ", this, surface, controller);
        this.surface = surface;
        if (controller != null) {
            controller.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceDestroy(Surface surface) {
        if (controller != null) {
            controller.onDestroySurface();
        }
        this.surface = null;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (controller != null) {
            controller.dispatchTouchEvent(event);
        }
    }


    @Override
    public void setWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public String getAppId() {
        return this.widgetInfo != null ? this.widgetInfo.getAppId() : null;
    }

    @Override
    public String getPagePath() {
        return this.widgetInfo != null ? this.widgetInfo.getPagePath() : null;
    }

    @Override
    public int getZIndex() {
        // Falls back to 0 when no WidgetInfo has been set.
        return this.widgetInfo != null ? this.widgetInfo.getZIndex() : 0;
    }

    @Override
    public String getTag() {
        return this.widgetInfo != null ? this.widgetInfo.getTag() : null;
    }

    /**
     * 是否已有渲染客户端
     *
     * @return 是否有
     */
    public boolean hasClient() {
        return this.client != null;
    }

    /**
     * 是否已被销毁
     *
     * @return 是否已销毁
     */
    public boolean isDestroyed() {
        return this.destroyed;
    }

}
