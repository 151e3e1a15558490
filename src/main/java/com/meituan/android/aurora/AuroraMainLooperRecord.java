package com.meituan.android.aurora;

import android.support.annotation.Keep;

/**
 * One entry of {@link AuroraMainLooperStatisticalData}: what the main looper spent on one key.
 */
@Keep
public class AuroraMainLooperRecord {
}
