/*
 * Keeps a list of DataObserver callbacks and pushes each value given to notifyObservers to every
 * registered observer, in the order they were added. Subclasses supply the values. The list is
 * created in the constructor and changed only through addObserver and removeObserver.
 */
package com.meituan.android.common.aidata.devtool.ui.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duplicates are allowed, so an observer added twice is called twice per notification.
     */
    public List<DataObserver<T>> observers;

    public ObservableData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4504798)) {
            this.observers = new ArrayList<>();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4504798);
    }

    public void notifyObservers(final T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16194997)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16194997);
            return;
        }
        // Calls run synchronously on the caller's thread. An observer that adds or removes
        // observers during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (DataObserver<T> observer : this.observers) {
            observer.onChanged(t);
        }
    }

    public void addObserver(DataObserver dataObserver) {
        Object[] objArr = {dataObserver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2979033)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2979033);
        } else {
            this.observers.add(dataObserver);
        }
    }

    public void removeObserver(DataObserver dataObserver) {
        Object[] objArr = {dataObserver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12000158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12000158);
        } else {
            // Removes only the first equal entry. Removing an observer that was never added does
            // nothing.
            this.observers.remove(dataObserver);
        }
    }
}
