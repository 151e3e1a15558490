/*
 * Combines lifecycle ownership, activity starting and result callbacks, and exposes the backing
 * Activity.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.app.Activity;

public interface ObservableActivity extends android.arch.lifecycle.LifecycleOwner, ActivityStarter, ActivityResultListener {

    Activity getActivity();
}
