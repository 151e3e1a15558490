/*
 * Template names and URLs at three levels (template, sub-template and package template) plus the
 * car-type payload in templateData, all mapped by Gson through SerializedName; parsing
 * templateData runs PlatformCarTypeDLNew's no-arg constructor.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class TemplateDataBeanNew {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("subTemplateName")
    public String subTemplateName;

    @SerializedName("subTemplateUrl")
    public String subTemplateUrl;


    @SerializedName("packageTemplateUrl")
    public String packageTemplateUrl;

    @SerializedName("packageTemplateName")
    public String packageTemplateName;

    @SerializedName("templateName")
    public String templateName;

    @SerializedName("templateUrl")
    public String templateUrl;

    @SerializedName("templateData")
    public PlatformCarTypeDLNew templateData;
}
