/*
 * Request body for getFeature: configList is required, while jsFeatureParam is optional and has no
 * fixed type.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class GetFeatureParam {
    public Object jsFeatureParam;
    @MsiParamChecker(required = true)
    public List<Object> configList;
}
