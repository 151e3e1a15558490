/*
 * Result holder delivered to the getFeature caller when fetchFeature succeeds.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetFeatureResponse {
    public Object featureResult;
}
