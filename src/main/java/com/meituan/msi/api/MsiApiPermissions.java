package com.meituan.msi.api;

/**
 * An API that names the privacy permissions each of its calls needs and can tell whether it works
 * on this device at all (failing the call when not).
 */
public interface MsiApiPermissions {
    String[] getPermissions(String apiName);

    boolean checkAvailable(ApiResponse apiResponse);
}
