package com.meituan.android.qcsc.business.basebizmodule.reddots;

/**
 * Told when the red dots were asked for again.
 */
public interface RedDotListener {
    void onRefreshed();
}
