/*
 * Adds the ResultListener type to ResultListenerWrapper without changing behaviour: results still
 * update the monitor event, get reported and then reach the wrapped EventBus.
 */
package com.meituan.android.privacy.impl.permission;

import com.meituan.android.privacy.interfaces.EventBus;
import com.meituan.android.privacy.interfaces.ResultListener;
import com.meituan.android.privacy.interfaces.monitor.MonitorEvent;

public class ExtendedResultListener extends ResultListenerWrapper implements ResultListener {

    public ExtendedResultListener(EventBus resultListener, MonitorEvent monitor) {
        super(resultListener, monitor);
    }
}
