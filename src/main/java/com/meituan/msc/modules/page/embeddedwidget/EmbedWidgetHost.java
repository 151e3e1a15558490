/*
 * Holder for a MapEmbedWidget that reports whether it is ready and shown, and can change its
 * visibility.
 */
package com.meituan.msc.modules.page.embeddedwidget;

public interface EmbedWidgetHost {
    void setWidget(MapEmbedWidget widget);

    boolean isReady();

    boolean isShown();

    void setVisible(boolean visible);

    MapEmbedWidget getWidget();
}
