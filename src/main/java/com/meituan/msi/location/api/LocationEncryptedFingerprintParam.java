/*
 * Request for the encrypted-fingerprint calls: isCache picks the cached fingerprint, and a
 * non-empty `_mt` sceneToken overrides the default token.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LocationEncryptedFingerprintParam {
    public boolean isCache;
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtPrivacyParam _mt;
}
