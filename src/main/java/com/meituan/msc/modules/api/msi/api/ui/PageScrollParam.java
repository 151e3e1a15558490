/*
 * Request bean for page scrolling: target offset plus animation duration, which defaults to 300.
 */
package com.meituan.msc.modules.api.msi.api.ui;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PageScrollParam {
    // page-scroll接口参数，用于跳转指定位置
    public int scrollTop;

    public int duration;

    public PageScrollParam() {
        // 默认滚动时长300ms
        duration = 300;
    }
}
