/*
 * Base presenter holding the attached view, an application context and a group of Rx
 * subscriptions. Subscriptions added during its work are all unsubscribed by stop, and clear
 * leaves the group usable for new ones.
 */
package com.meituan.android.qcsc.business.base;

import android.content.Context;
import android.support.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends PresenterView> implements Presenter<T> {
	public T view;
	public Context appContext;
	public CompositeSubscription subscriptions = new CompositeSubscription();

	public void addSubscription(@NonNull Subscription subscription) {
		subscriptions.add(subscription);
	}

	public void attachContext(@NonNull Context context) {
		// Keeps only the application context, so the presenter holds no reference to an activity.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public void attachView(@NonNull T view) {
		this.view = view;
	}

	@Override
	public void stop() {
		subscriptions.clear();
	}
}
