/*
 * Extends RxFragment so that, on detach and only while the switch is enabled, it registers itself
 * by weak reference with the application context. It also forwards user-visibility hint changes to
 * an overridable hook.
 */
package com.meituan.android.qcsc.business.base;

import com.meituan.android.qcsc.business.dev.BooleanSwitch;
import com.meituan.android.qcsc.business.provider.FragmentRegistrar;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.ref.WeakReference;

public class BaseFragment extends RxFragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Casting the application context to FragmentRegistrar can throw, and any exception is
			// logged rather than breaking detach.
			if (BooleanSwitch.isEnabled()) {
				((FragmentRegistrar) getContext().getApplicationContext()).registerFragment(new WeakReference<>(this));
			}
		} catch (Exception e) {
			ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.base.BaseFragment",
					"com.meituan.android.qcsc.business.base.BaseFragment.onDetach()");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs after super, so subclasses see the updated hint.
		onUserVisibilityChanged(isVisibleToUser);
	}

	/**
	 * Empty by default, for subclasses to override.
	 */
	public void onUserVisibilityChanged(boolean isVisibleToUser) {

	}
}
