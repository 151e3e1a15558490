/*
 * Describes the container that hosts a stack of pages. It joins the PageNavigator and
 * NavigationProvider contracts with access to the container view, the current and top pages, pages
 * by index, and page ids. It also covers stack size and page count, reloading, title, visibility
 * and tab selection.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.navigation.NavigationProvider;
import com.meituan.msc.modules.page.reload.PageReloadInfo;

import java.util.List;

public interface PageHost extends PageNavigator, NavigationProvider {
    ViewGroup getContainer();

    Page getCurrentPage();

    Page getTopPage();

    Page getPageAt(int index);

    @Deprecated
    Page2 getLegacyPage();

    /**
     * Returns a boxed Boolean, so guard against null before unboxing it.
     */
    Boolean isHomePage();

    List<Integer> getPageIds();

    int getStackSize();

    int getPageCount();

    boolean isPageInStack(int pageId);

    boolean isLoaded();

    void reloadPage(PageReloadInfo reloadInfo, long timestamp, @NonNull NavigationOptions options);

    void setPageTitle(String title);

    void setPageVisible(boolean visible);

    void setTabIndex(int index);
}
