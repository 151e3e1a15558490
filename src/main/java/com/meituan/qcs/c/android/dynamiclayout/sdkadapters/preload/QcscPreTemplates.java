/*
 * Plain data holder for a template-list response, made of a status code and a data wrapper whose
 * list gives each template's id, version limit, area, platform and URL.
 */
package com.meituan.qcs.c.android.dynamiclayout.sdkadapters.preload;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class QcscPreTemplates {
    public int status;
    public PreData data;

    @Keep
    public static class PreData {

        public List<Template> templates;
    }

    @Keep
    public static class Template {

        public int id;
        public String versionLimit;
        public String areaName;
        public String platform;
        public String url;
    }

}
