/*
 * Declares tab-bar control for a page: attaching and detaching a Container, reading the current
 * page path and the tab bar, checking visibility, and refreshing.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.container.Container;
import com.meituan.msc.modules.page.view.tab.TabBarView;

public interface PageTabController {
    void attachContainer(Container container);

    void detachContainer(Container container);

    String getCurrentPagePath();

    TabBarView getTabBar();

    boolean isTabBarVisible();

    void refreshTabBar();
}
