package com.meituan.android.privacy.interfaces;

/**
 * Told when the privacy mode of the app is turned on or off.
 */
public interface PrivacyModeListener {

    void onPrivacyModeChanged(boolean isPrivacyMode);
}
