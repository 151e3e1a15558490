/*
 * Marker type pairing a view with its presenter type; it declares no methods.
 */
package com.meituan.android.qcsc.business.base;

public interface PresenterView<T extends Presenter> {
}
