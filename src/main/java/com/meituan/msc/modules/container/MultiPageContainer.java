/*
 * Defines a container holding several pages that callers can look up by index or id, switch
 * between, and query for whether the container is in the foreground or finished. Pages are added,
 * removed, pushed, popped and made current through BaseContainerActivity instances, and the
 * container also acts as a ModuleManager. Its Javadoc separates the top page info, which may be a
 * cloned PageFragment, from the top page, which excludes clones.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.List;

import javax.annotation.Nullable;

import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.BasePage;
import com.meituan.msc.modules.page.PageFragment;
import com.meituan.msc.modules.page.PageHost;

public interface MultiPageContainer extends ModuleManager {
    /**
     * String keys for window focus changes and for container resume, pause and destroy; how they
     * are dispatched is up to implementers.
     */
    String EVENT_WINDOW_FOCUS_CHANGE = "msc_event_window_focus_change";
    String EVENT_CONTAINER_RESUMED = "msc_event_container_resumed";
    String EVENT_CONTAINER_PAUSED = "msc_event_container_paused";
    String EVENT_CONTAINER_DESTROYED = "msc_event_container_destroyed";

    String getAppId();

    /**
     * 获取所有的Page, 包括Activity
     *
     * @return 所有的Page, 包括Activity
     */
    @NonNull
    List<Page> getPages();

    /**
     * 拿到Page个数
     *
     * @return Page个数
     */
    int getPageCount();

    /**
     * Index lookups may return null, so callers check hasPageAt first or handle null.
     */
    @Nullable
    Page getPageAt(int index);

    @Nullable
    Page findPageAt(int index);

    boolean hasPageAt(int index);

    @Nullable
    PageHost getCurrentPageView();

    @Nullable
    PageHost getPageViewAt(int index);

    @Nullable
    PageFragment getPageFragmentById(int pageId);

    @Nullable
    PageFragment getPageFragmentAt(int index);

    @Nullable
    Activity getHostActivity();

    /**
     * 添加页面到ViewPager
     */
    void addPage(BaseContainerActivity activity);

    /**
     * 从ViewPager移除页面
     */
    void removePage(BaseContainerActivity activity);

    void setCurrentPage(BaseContainerActivity activity, boolean smoothScroll);

    void pushPage(BaseContainerActivity activity);

    void popPage(BaseContainerActivity activity);

    /**
     * 容器是否在前台
     *
     * @return 是否在前台
     */
    boolean isContainerActive();

    /**
     * 容器是否已销毁
     *
     * @return 是否已销毁
     */
    boolean isFinished();

    /**
     * 获取当前的 PageInfo, 包括克隆出来的 PageFragment
     *
     * @return PageInfo
     */
    @Nullable
    Page getTopPageInfo();

    /**
     * 获取当前的 Page, 不包括克隆出来的 PageFragment
     *
     * @return Page
     */
    @Nullable
    PageFragment getTopPage();

    /**
     * The page of that id, null when the container has none.
     */
    @Nullable
    BasePage getPageById(int pageId);
}
