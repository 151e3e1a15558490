/*
 * Base event handler whose default filter never intercepts and always dispatches; subclasses
 * override shouldIntercept or shouldDispatch to limit which events reach them.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventFilter;
import com.meituan.android.mrn.utils.event.EventHandler;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseEventListener<L, O> implements EventHandler<L, O>, EventFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldIntercept(String eventName, Object sender, Object params) {
        return false;
    }

    @Override
    public boolean shouldDispatch(String eventName, Object sender, Object params) {
        return true;
    }
}
