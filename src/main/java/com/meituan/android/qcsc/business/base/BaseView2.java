package com.meituan.android.qcsc.business.base;

/**
 * A view that a presenter attaches to; the presenter casts it to the contract view it drives.
 */
public interface BaseView2 {
}
