/*
 * Abstract EventObserver base that adds no behaviour and leaves every observer method to
 * subclasses.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventObserver;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseEventObserver implements EventObserver {

    public static ChangeQuickRedirect changeQuickRedirect;
}
