package com.meituan.android.common.dfingerprint.interfaces;

import android.content.Context;

/**
 * The fingerprint manager as the collectors see it: its context, and a fresh fetch of the device
 * fingerprint id (force skips the kept one).
 */
public interface IDFPManager {

    Context getContext();

    void fetchDfpId(boolean force);
}
