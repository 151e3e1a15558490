/*
 * Data model for template pre-download responses: a status plus a list of templates, each with a
 * URL and platform, version and area limits.
 */
package com.meituan.android.dynamiclayout.adapters.preload;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 模板预下载相关领域模型
 */
@Keep
public class PreTemplates {

    /**
     * Patch hook used by the Robust library; it is not part of the response data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status code of the response; the values it can take are not defined here.
     */
    public int status;
    /**
     * Holds the template list and may be null if the response carries no data.
     */
    public PreData data;

    @Keep
    public static class PreData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Templates to pre-download; it may be null or empty.
         */
        public List<Template> templates;

    }

    @Keep
    public static class Template {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String platform;
        public String versionLimit;
        public String areaName;
        /**
         * Address of the template to download.
         */
        public String url;
    }

}
