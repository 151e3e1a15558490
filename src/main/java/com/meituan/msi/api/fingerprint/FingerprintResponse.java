/*
 * Holds the fingerprint string that getDeviceFingerprintData fills in and returns to its caller.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FingerprintResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String deviceFingerprintData;
}
