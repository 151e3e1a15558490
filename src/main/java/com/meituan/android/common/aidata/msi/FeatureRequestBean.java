/*
 * Request shape that holds JS feature parameters and a list of feature configurations.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@MsiSupport
public class FeatureRequestBean {
    public JSONObject jsFeatureParam;
    public List<FeatureConfig> featureRequests;

    /**
     * Starts the list empty, so a newly constructed instance does not hold a null list.
     */
    public FeatureRequestBean() {
        featureRequests = new ArrayList<>();
    }

}
