/*
 * Contract for presenters: attach a view, and stop work later.
 */
package com.meituan.android.qcsc.business.base;

public interface Presenter<T extends PresenterView> {

	void attachView(T view);

	void stop();
}
