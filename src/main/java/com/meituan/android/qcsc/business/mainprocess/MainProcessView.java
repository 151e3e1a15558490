/*
 * Contract a page fragment uses to ask its host to open pages or tabs, return to the default page,
 * change page state, and reach the activity and business host.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;

public interface MainProcessView {
    /**
     * 通知页面跳转
     *
     * @param pageId 页面标识
     */
    void openPage(int pageId);

    /**
     * 获取Activity实例
     *
     * @return Activity实例
     */
    FragmentActivity getActivity();

    /**
     * 跳转到指定页面
     *
     * @param tabId     跳转的页面
     */
    void openTab(int tabId);

    void returnToDefault();

    boolean isOffline();


    void setState(PageState state);


    BizHost getBizInterface();

}
