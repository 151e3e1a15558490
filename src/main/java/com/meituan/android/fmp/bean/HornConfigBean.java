/*
 * A plain data holder of boolean switches, string lists and one double threshold. Fields not set
 * stay at Java defaults: false, null and 0.0. @Keep stops shrinking tools from removing or
 * renaming the class or its fields.
 */
package com.meituan.android.fmp.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HornConfigBean {

    // 是否打点上报
    public boolean catReportToggle;

    // 是否用于控制sdk的开关
    public boolean sdkEnable;

    // 冷启开关
    public boolean coldStartEnable;

    // 是否开启Fragment统计
    public boolean enableMeasureFragment;

    // 开放接口的开关
    public boolean openApiEnable;

    // fragment白名单
    public List<String> fragmentWhiteList;

    //页面白名单
    @Deprecated
    public List<String> pageWhitelist;

    //页面黑名单
    public List<String> pageBlacklist;

    //不支持组件类名
    public List<String> unsupportedViewClasses;

    //不支持的组件所适用的页面白名单
    public List<String> unsupportedViewPagesWhiteList;

    //不支持的组件打断fmp的横向填充率阈值
    public double thresholdForUnsupportedView;

}
