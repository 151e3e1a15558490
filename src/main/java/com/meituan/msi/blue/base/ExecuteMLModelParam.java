/*
 * Request body for the executeMLModel call: bundleName must be present, while both feature fields
 * are optional and untyped.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ExecuteMLModelParam {
    @MsiParamChecker(required = true)
    public String bundleName;

    public Object jsFeatureParam;

    public Object outFeature;
}
