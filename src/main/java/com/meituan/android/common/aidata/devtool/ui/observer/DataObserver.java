/*
 * Base callback that ObservableData calls through onChanged with each new value.
 */
package com.meituan.android.common.aidata.devtool.ui.observer;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DataObserver<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onChanged(T t);
}
