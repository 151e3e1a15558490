package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.msc.common.framework.interfaces.PageEnv;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.api.input.InputEvent;
import com.meituan.msc.modules.page.IPage;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.PageParams;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msi.bean.PageLaunchParams;

import java.util.Map;

/**
 * One page inside a container, covering its state, rendering, input, navigation and hosting
 * activity.
 */
public interface Page extends ContainerDelegate {
    /**
     * 最下层 Activity 是否为当前的 Page
     *
     * @return 是否为当前
     */
    boolean isActive();

    /**
     * Activity 是否启用动画
     *
     * @return 是否启用动画
     */
    boolean isAnimating();

    /**
     * 获得页面 ContainerHost
     *
     * @return ContainerHost
     */
    ContainerHost2 getContainer();

    /**
     * 获得页面 Page Id
     *
     * @return Page Id
     */
    int getPageId();

    /**
     * 获得页面 Path
     *
     * @return Page Path
     */
    String getPagePath();

    /**
     * Page 是否已加载完成
     */
    boolean isLoaded();

    /**
     * 获得页面标识
     */
    PageEnv getPageEnvironment();

    /**
     * 在 onInvokeHandler, onDispatchToService 开始时调用
     */
    void setTimeout(long timeoutMillis, int pageMethodCode);

    /**
     * onReady 回调时调用
     */
    void onReady();

    /**
     * 包含Cookies的启动参数
     *
     * @return Map类型的启动参数
     */
    Map<String, Object> getLaunchParams();

    /**
     * Page 请求 Render 注册，必须在 ModuleManager setUp 中调用
     *
     * @param force 是否强制请求
     * @return Future 当前请求
     */
    CompletableFuture<PageRenderer> requestRender(boolean force, long timeout, int pageMethodCode);

    /**
     * Page Render 设置 Future
     */
    void setRenderFuture(CompletableFuture<PageRenderer> renderFuture);

    /**
     * 是否已初始化完成
     */
    boolean isReady();

    /**
     * Delivers input to this page; dispatchInput is the path for the preloaded page.
     */
    void sendInput(InputEvent input);

    /**
     * 发送道预加载页面
     */
    void dispatchInput(InputEvent inputFrame);

    /**
     * navigateTo opens a route, while setPageUrl only records the URL.
     */
    void navigateTo(String pageUrl);

    void setPageUrl(String pageUrl);

    void show();

    void hide();

    /**
     * Opens another page; requestCode and options are passed on as in an Activity launch.
     */
    void openPage(Intent intent, int requestCode, Bundle options, PageLaunchParams pageLaunchParams);

    PageHost getPageView();

    void setTitle(String title);

    void refresh();

    boolean isPaused();

    boolean isLoading();

    /**
     * Reports a page error with its type and its cause, which may be absent.
     */
    void handleError(String errorMsg, int errorType, Throwable throwable);

    boolean isVisible();

    boolean hasRoute(String route);

    /**
     * Builds layout params for the page view from the launch params.
     */
    ViewGroup.LayoutParams createLayoutParams(final PageParams pageLaunchParams);

    Activity getActivity();

    void attachActivity(final Activity activity);

    /**
     * Current lifecycle state of the page.
     */
    Lifecycle.State getLifecycleState();

    /**
     * 获取栈顶 page
     */
    @Deprecated
    IPage getCurrentPage();

    /**
     * 该 page 是否已经注册 Render
     */
    boolean isRendered();

    /**
     * 更新页面的可见性
     *
     * @param visible visible
     * @return true - visible 状态变化, fasle - visible 没有发生变化
     */
    boolean updateVisibility(boolean visible);

    /**
     * Intent that launched this page.
     */
    Intent getIntent();

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Result of a startActivityForResult call, matched by requestCode.
     */
    void onActivityResult(int requestCode, Intent data);

    /**
     * Whether a back press can go back inside the page.
     */
    boolean canGoBack();

    boolean isSwipeEnabled();

    boolean isFullScreen();

    boolean isFinishing();

    /**
     * Id of the container that holds the page.
     */
    int getContainerId();
}
