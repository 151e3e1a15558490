package com.meituan.msi.provider;

/**
 * A container's answer to an API's permission request.
 */
public interface PermissionHandler {
    /**
     * True when the container has handled the request itself (a refusal's reason appended to the
     * builder, when one is given).
     */
    boolean handlePermission(String[] permissions, String explainInfo, StringBuilder denyReason);
}
