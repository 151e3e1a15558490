/*
 * Marker interface that adds no members to OnDestroy.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import com.meituan.android.pay.base.utils.observable.interfaces.OnDestroy;

public interface LifecycleObserver extends OnDestroy {

}
