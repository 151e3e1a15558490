package com.meituan.android.qcsc.business.operation.imp;

/**
 * Told when an operation view at a position becomes visible or hidden.
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean isVisible, int position);
}
