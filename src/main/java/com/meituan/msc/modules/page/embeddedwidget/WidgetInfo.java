/*
 * Identity and stacking data of an embedded widget: the owning app id, page path, z-index and tag.
 */
package com.meituan.msc.modules.page.embeddedwidget;

public interface WidgetInfo {
    String getAppId();

    String getPagePath();

    int getZIndex();

    String getTag();
}
