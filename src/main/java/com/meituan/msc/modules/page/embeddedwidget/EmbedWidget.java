/*
 * Callback contract for a widget embedded on the same layer as a web view. It covers lifecycle,
 * size, rect, visibility, surface and touch events, and also holds the attached widget info and a
 * bound EmbedClient.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

public interface EmbedWidget extends SameLayerWidget, WidgetInfo {
    void onSizeChanged(int width, int height);

    void onAttributesChanged(String tag);

    void onCreate(String tag);

    void onDestroy();

    void onRectChanged(Rect rect);

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroy(Surface surface);

    void onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean visible);


    /**
     * 设置组件信息
     * */
    void setWidgetInfo(WidgetInfo widgetInfo);
    /**
     * 获取组件信息
     * */
    WidgetInfo getWidgetInfo();
    /**
     * 绑定渲染客户端
     * */
    void bindClient(EmbedClient iClient);
}
