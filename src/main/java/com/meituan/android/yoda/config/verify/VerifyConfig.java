package com.meituan.android.yoda.config.verify;

/**
 * The host's settings for the checks themselves, set through
 * {@link com.meituan.android.yoda.YodaEntrance#setVerifyConfig}; no setting is read in this build.
 */
public class VerifyConfig {
}
