package com.meituan.android.recce.common.bridge.msi;

import com.meituan.android.recce.common.bridge.knb.KnbLifecycle;

/**
 * Activity results and permission answers of the requests that MSI calls start: the same
 * request-code table as the KNB calls.
 */
public class MsiLifecycle extends KnbLifecycle {
}
