/*
 * Defines the contract for one page. It combines the PageBase, ModuleManager and PageViewOwner
 * contracts. On top of those it adds accessors for the page's configuration, renderer, root view,
 * web view, transition and query parameters. It also declares lifecycle flags, scrolling, view
 * insertion, keyboard-height observers, safe-area and status-bar settings, and event dispatch with
 * an ApiCallback.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.custom.PullLoadingIconConfig;
import com.meituan.msc.modules.page.render.AppPageReporter;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import java.util.Map;

import javax.annotation.Nullable;

public interface Page extends PageBase, ModuleManager, PageViewOwner {
    /**
     * These are event name strings only; nothing in this interface sends them, so implementations
     * decide when they are used.
     */
    public static final String PAGE_PAUSE_EVENT = "pagePause";
    public static final String PAGE_RESUME_EVENT = "pageResume";

    AppPageReporter getRenderDelegate();

    PageConfig getPageConfig();

    PullLoadingIconConfig getCustomBar();

    PageViewFactory getPageViewFactory();

    int getPageIndex();

    Map<String, String> getPageQuery();

    View getRootView();

    PageTransition getTransition();

    PageWebViewProvider getPageWebView();

    int getContentHeight();

    int getHeight();

    int getId();

    String getPagePath();

    BaseRenderer getRenderer();

    RendererType getRendererType();

    boolean isDestroyed();

    boolean isCreated();

    boolean isReady();

    boolean isTabPage();

    /**
     * Marked Nullable, so callers must handle a page that has no tab bar controller.
     */
    @Nullable
    PageTabController getTabBarController();

    int getScrollPosition();

    void scrollToPosition(int x, int y, boolean animated);

    void insertView(View view, String tag, int index, int width, int height);

    boolean isVisible();

    int getStackIndex();

    void addKeyboardHeightObserver(IKeyBoardHeightChangeObserver observer);

    void removeKeyboardHeightObserver(IKeyBoardHeightChangeObserver observer);

    void setBounceEnabled(boolean enabled);

    /**
     * The Size(2) annotation lets lint require that callers pass an array of exactly two ints.
     */
    void setSafeArea(@Size(2) int[] insets);

    void setTransition(PageTransition pageTransition);

    void setPageMode(int mode);

    void setStatusBarStyle(int style);

    int getTopOffset();

    /**
     * May return null, so check the result before reading any coordinates from it.
     */
    @Nullable
    int[] getViewLocation();

    void dispatchEvent(int type, int target, ApiCallback callback);
}
