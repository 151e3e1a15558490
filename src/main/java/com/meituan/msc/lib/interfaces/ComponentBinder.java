/*
 * Callback that hands an IBinder to a component identified by handler and component ids.
 */
package com.meituan.msc.lib.interfaces;

import android.os.IBinder;

public interface ComponentBinder {

    void bindComponent(String composeHandlerId, String componentId, IBinder binder);
}
