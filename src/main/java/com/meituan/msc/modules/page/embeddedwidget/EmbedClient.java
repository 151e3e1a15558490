/*
 * Client contract that combines the same-layer client, widget and widget-info roles, can be
 * attached to an EmbedWidget, and exposes an enabled flag and attributes.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerClient;
import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

import java.util.Map;

public interface EmbedClient  extends SameLayerClient, WidgetInfo, SameLayerWidget {
    void attachWidget(EmbedWidget widget);

    boolean isEnabled();

    Map getAttributes();
}
