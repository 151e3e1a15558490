package com.meituan.android.privacy.interfaces;

/**
 * The SMS manager of the privacy layer, as a service factory hands it out.
 */
@RequiresPermission("Sms")
public interface SmsManagerGuard {
}
