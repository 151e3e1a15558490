/*
 * Request fields for openWxMiniProgram, which also rejects an empty id and checks that type is
 * within 0 to 2.
 */
package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OpenWxMiniProgramParam {
    //在微信公众平台申请的小程序ID
    @MsiParamChecker(required = true)
    public String miniProgramId;
    //要打开的页面（不填则打开首页）
    public String path;
    //打开小程序的版本类型，0为线上，1为开发，2为体验，默认为0
    public int type;
}
