/*
 * Listener for page lifecycle and in-app route transitions, keyed by container ids; a route start
 * also receives the PageStartTimeParam describing the navigation.
 */
package com.meituan.msc.lib.interfaces;

public interface IMSCPageRouteListener {
    String PAGE_ROUTE_LISTENER_KEY = "msc_page_route_listener";


    /**
     * Called with the page's container id when it starts; onPageResume and onPageFinish instead
     * name the target container.
     */
    void onPageStart(int containerId);

    /**
     * 当目标页面ffp渲染后将触发
     *
     * @param targetContainerId 目标containerId
     */
    void onPageResume(int targetContainerId);

    /**
     * 小程序发起页面跳转时触发，可用于监听小程序内转场开始的时间戳
     * 页面跳转类型包括：主包页面间跳转、主包-分包页面间跳转、分包页面间跳转；不包括tabbar的切换。
     */
    void onPageRouteStart(int sourceContainerId, PageStartTimeParam param);

    /**
     * 小程序页面完成跳转时触发，可用于监听小程序内转场完成的时间戳
     * 页面跳转类型包括：主包页面间跳转、主包-分包页面间跳转、分包页面间跳转；不包括tabbar的切换。
     */
    void onPageRouteChanged(int sourceContainerId, int targetContainerId);

    /**
     * 当目标页面destroy时
     *
     * @param targetContainerId 页面containerID
     */
    void onPageFinish(int targetContainerId);


}
