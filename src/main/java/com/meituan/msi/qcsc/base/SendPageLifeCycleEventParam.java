/*
 * Request body for qcsc sendPageLifeCycleEvent: page and event are marked required, while url and
 * extra are optional strings forwarded unchanged to the subclass handler.
 */
package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 页面生命周期上报事件
 *
 */
@MsiSupport
public class SendPageLifeCycleEventParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String page;  //页面名称

    public String url;  //页面url

    @MsiParamChecker(required = true)
    public String event; //页面事件

    public String extra; //事件的额外数据
}
