/*
 * Response bean for app base info: version, SDK version, language and theme at the top level.
 * Further details are grouped in the nested MTAppBaseInfoParam under _mt: container version, app
 * ID, package name and two configuration maps of arbitrary Object values keyed by string.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class AppBaseInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 版本号
     */
    public String version;

    /**
     * 客户端版本号
     */
    public String SDKVersion;

    /**
     * 客户端设置的语言
     */
    public String language;

    /**
     * 系统当前主题
     */
    public String theme;

    /**
     * 扩展属性
     */
    public MTAppBaseInfoParam _mt;

    /**
     * Nested extension object; as a reference field, _mt is null unless whoever builds the
     * response fills it.
     */
    @MsiSupport
    public static class MTAppBaseInfoParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 主进程版本
         */
        public String containerVersion;

        /**
         * 小程序ID
         */
        public String appID;

        /**
         * 小程序包名
         */
        public String packageName;

        /**
         * 小程序配置信息
         */
        public Map<String, Object> appConfig;

        /**
         * 主进程配置信息
         */
        public Map<String, Object> containerConfig;
    }
}
