/*
 * Keeps named objects for a container and, when cleared, releases those it knows how to release.
 * put creates the backing map on demand, so the store stays usable after clear, which drops the
 * map entirely; get and remove treat a missing map as empty.
 */
package com.meituan.android.neohybrid.framework.container;

import android.app.Dialog;
import android.os.Handler;

import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ObjectStore implements ContainerStore {

    /**
     * Null after clear until the next put.
     */
    public Map<String, Object> store;

    public ObjectStore() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15598834)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15598834);
            return;
        }
        store = new HashMap<>();
    }

    @Override
    public void put(String name, Object object) {
        if (PatchProxy.isSupport(new Object[]{name, object}, this, changeQuickRedirect, 12798314)) {
            PatchProxy.accessDispatch(new Object[]{name, object}, this, changeQuickRedirect, 12798314);
            return;
        }
        // Recreates the map that clear dropped. A repeated name replaces its earlier value.
        if (store == null) {
            store = new HashMap<>();
        }
        store.put(name, object);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15055619)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15055619);
            return;
        }
        if (store == null) {
            return;
        }
        // Dialogs are dismissed, Handlers lose all pending callbacks and messages, and
        // InputStreams are closed. Values of any other type are only dropped from the map.
        for (Map.Entry<String, Object> entry : store.entrySet()) {
            if (entry.getValue() instanceof Dialog) {
                ((Dialog) entry.getValue()).dismiss();
            } else if (entry.getValue() instanceof Handler) {
                ((Handler) entry.getValue()).removeCallbacksAndMessages(null);
            } else if (entry.getValue() instanceof InputStream) {
                try {
                    ((InputStream) entry.getValue()).close();
                } catch (IOException e) {
                    // A failed close is printed, and the loop goes on to the remaining entries.
                    e.printStackTrace();
                }
            }
        }
        store.clear();
        // With the map null, later get and remove return early until put creates a new map.
        store = null;
    }

    @Override
    public void remove(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 11273719)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 11273719);
            return;
        }
        if (store == null) {
            return;
        }
        store.remove(name);
    }

    @Override
    public Object get(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 12792438)) {
            return PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 12792438);
        }
        if (store == null) {
            return null;
        }
        // A name mapped to null and an absent name both yield null.
        return store.containsKey(name) ?
                store.get(name) : null;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
