package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.histories.HistoryManager;

/**
 * What the privacy monitors write to; set when the privacy layer is initialized.
 */
public class MonitorConfig {

    public static volatile HistoryManager history;
}
