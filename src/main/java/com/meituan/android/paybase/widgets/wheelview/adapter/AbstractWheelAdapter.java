/*
 * Base for wheel adapters that keeps a lazily created list of DataSetObserver instances and a
 * current index, leaving item count and item views to subclasses. Observers join and leave through
 * registerDataSetObserver and unregisterDataSetObserver, and both notify methods walk the list in
 * registration order. The constructor and the notify, register and unregister methods first ask
 * PatchProxy whether a replacement is registered under their numeric key; if so, they dispatch to
 * it and skip their own body.
 */
package com.meituan.android.paybase.widgets.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until the first registration, so both notify methods and unregister check for
     * null before touching it.
     */
    public List<DataSetObserver> observers;

    /**
     * Only stored and returned here; nothing in this class bounds it against getItemCount, so
     * callers must keep it in range.
     */
    public int currentIndex;

    public AbstractWheelAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4496846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4496846);
        } else {
            currentIndex = 0;
        }
    }

    public void notifyDataSetChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6122109)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6122109);
        } else if (this.observers != null) {
            // Observers must not register or unregister from inside onChanged or onInvalidated,
            // because the list is iterated directly and LinkedList's iterator throws
            // ConcurrentModificationException on such a change.
            for (DataSetObserver observer : this.observers) {
                observer.onChanged();
            }
        }
    }

    public void notifyDataSetInvalidated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11933628)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11933628);
        } else if (this.observers != null) {
            for (DataSetObserver observer : this.observers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        Object[] objArr = {observer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1930126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1930126);
            // This return is needed because the dispatched replacement stands for the whole body;
            // without it the observer would also be added here.
            return;
        }
        // Duplicates are not checked, so an observer registered twice is notified twice per
        // change.
        if (this.observers == null) {
            this.observers = new LinkedList<>();
        }
        this.observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        Object[] objArr = {observer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12029594)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12029594);
        } else if (this.observers != null) {
            // LinkedList.remove drops only the first equal entry, so one call undoes one
            // registration; an observer that was never added is ignored.
            this.observers.remove(observer);
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
