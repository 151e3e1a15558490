/*
 * Shared constants for the payment container: query-parameter keys for container and adapter type,
 * the container type names matched during launch validation, and a hybrid request and result code
 * pair.
 */
package com.meituan.android.pay.common.component.container;

public interface PayContainerConstants {
    public static final String BUSINESS_ADAPTER_TYPE = "businessAdapterType";
    public static final String CONTAINER_TYPE = "containerType";
    public static final int HYBRID_REQUEST_CODE = 703710;
    public static final int HYBRID_RESULT_CODE = 703711;
    public static final String HYBRID_TITANS = "HybridTitans";
    public static final String HYBRID_BUSINESS = "hybridBusiness";
    public static final String RECCE_NEO = "RecceNeo";
    public static final String HYBRID_NEO = "HybridNeo";
}
