/*
 * Keeps one static list of listeners and hands each text passed to notify to every registered
 * listener, after writing the text to the debug log. The list is created in the static
 * initializer, so add, remove and notify all work on the same list across the process. None of
 * these methods lock the list, so registration and notification are not guarded against running on
 * different threads at once.
 */
package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class LogInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LogInfoProvider ";
    /**
     * Duplicates are allowed. A listener added twice is called twice for each notify.
     */
    private static ArrayList<Listener> listeners;

    public interface Listener {
        void onNewInfoGot(String info);
    }

    public LogInfoProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7df452b00e531cd7f46e69e3b1b3d5a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7df452b00e531cd7f46e69e3b1b3d5a1", new Class[0], Void.TYPE);
        }
    }

    public static void addListener(Listener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "7e765736a1968bd7d338ceba9f9b6305", 4611686018427387904L, new Class[]{Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "7e765736a1968bd7d338ceba9f9b6305", new Class[]{Listener.class}, Void.TYPE);
        } else {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "adc394be428ceda647c1cb1f169805ea", 4611686018427387904L, new Class[]{Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "adc394be428ceda647c1cb1f169805ea", new Class[]{Listener.class}, Void.TYPE);
        } else {
            // ArrayList.remove drops only the first matching entry, so a listener added twice must
            // be removed twice to stop all calls. Removing an unregistered listener does nothing.
            listeners.remove(listener);
        }
    }

    public static void notify(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, "a6edefe3bd746382fe7bd38015373a6b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, "a6edefe3bd746382fe7bd38015373a6b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        MegrezLogUtils.d("notify log from native" + info);
        // Listeners run in registration order on the thread that calls notify. If a listener adds
        // or removes listeners inside onNewInfoGot, the iterator throws
        // ConcurrentModificationException. An exception from any listener stops delivery to the
        // listeners after it.
        Iterator<Listener> it = listeners.iterator();
        while (it.hasNext()) {
            Listener listener = it.next();
            listener.onNewInfoGot(info);
        }
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1b7adbb3d85229742a6045ad7223704b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1b7adbb3d85229742a6045ad7223704b", new Class[0], Void.TYPE);
        } else {
            listeners = new ArrayList<>();
        }
    }
}
