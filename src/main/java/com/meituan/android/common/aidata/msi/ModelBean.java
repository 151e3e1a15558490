/*
 * Request shape naming a required bundle, with optional jsFeatureParam and outFeature JSON
 * objects.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import org.json.JSONObject;

@MsiSupport
public class ModelBean {
    @MsiParamChecker(required = true)
    public String bundleName;

    public JSONObject jsFeatureParam;

    public JSONObject outFeature;
}
