/*
 * Response of the encrypted-fingerprint calls; data holds the fingerprint string unchanged.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LocationEncryptedFingerprintResponse {
    public String data;
    public static ChangeQuickRedirect changeQuickRedirect;
}
