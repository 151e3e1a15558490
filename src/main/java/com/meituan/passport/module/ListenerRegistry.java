/*
 * Holds InputAction listeners through weak references and broadcasts a boolean change to them.
 * addListener creates the list on first use and appends, so adding the same listener twice gets it
 * notified twice. notifyListeners walks the list in insertion order, calls onChanged on each
 * listener still alive and removes entries whose listener has been collected.
 */
package com.meituan.passport.module;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to listeners and notifies them of a boolean state change.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ListenerRegistry implements InputCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first addListener call; notifyListeners treats null as having no listeners.
     */
    public List<WeakReference<InputAction>> listeners;

    public static ListenerRegistry newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 787939)) {
            return (ListenerRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 787939);
        }
        return new ListenerRegistry();
    }

    @Override
    public void addListener(InputAction listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 8290942)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 8290942);
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // The registry does not keep listeners alive, so a caller must hold its own strong
        // reference or the listener silently stops receiving changes.
        listeners.add(new WeakReference<>(listener));
    }



    public void notifyListeners(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4641851)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4641851);
            return;
        }
        if (listeners != null) {
            // An explicit iterator is used so collected entries can be removed during the walk
            // without a ConcurrentModificationException.
            Iterator<WeakReference<InputAction>> it = listeners.iterator();
            while (it.hasNext()) {
                InputAction listener = it.next().get();
                if (listener != null) {
                    listener.onChanged(isHidden);
                } else {
                    // the listener has been garbage collected
                    it.remove();
                }
            }
        }
    }
}
