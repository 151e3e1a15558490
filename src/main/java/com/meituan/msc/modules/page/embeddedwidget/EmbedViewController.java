package com.meituan.msc.modules.page.embeddedwidget;

import android.view.MotionEvent;
import android.view.Surface;

/**
 * The native view behind a same-layer widget: it draws on the widget's surface and gets its size,
 * visibility and touches.
 */
public interface EmbedViewController {
    void bindWidget(MapEmbedWidget widget);

    void setSurface(Surface surface);

    void onSizeChanged(Surface surface, int width, int height);

    void onDestroySurface();

    void onVisibilityChanged(boolean visible);

    void dispatchTouchEvent(MotionEvent event);
}
