/*
 * Keeps one ContainerRecord per container id in a process-wide map. getOrCreate adds records, and
 * ContainerInfoProvider reads them back through getAll when a crash is reported. Both methods lock
 * the registry instance.
 */
package com.meituan.crashreporter.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;

public final class ContainerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ContainerRegistry INSTANCE = new ContainerRegistry();
    public HashMap<String, ContainerRecord> containers;

    public ContainerRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9252472)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9252472);
        } else {
            // Initial capacity of 8; the map grows as more ids are registered.
            this.containers = new HashMap(8);
        }
    }

    public static ContainerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Repeated calls with the same cid return the same record, so state set on it persists; the
     * lock keeps two threads from each creating a record for one new id.
     */
    public synchronized ContainerRecord getOrCreate(String cid) {
        if (PatchProxy.isSupport(new Object[]{cid}, this, changeQuickRedirect, 1118630)) {
            return (ContainerRecord) PatchProxy.accessDispatch(new Object[]{cid}, this, changeQuickRedirect, 1118630);
        } else {
            ContainerRecord containerRecord = (ContainerRecord) this.containers.get(cid);
            if (containerRecord == null) {
                containerRecord = new ContainerRecord(cid);
                this.containers.put(cid, containerRecord);
            }

            return containerRecord;
        }
    }

    /**
     * Returns the map's live values view, not a copy, so it reflects records added after the call;
     * the lock covers only fetching the view, not the caller's later iteration.
     */
    public synchronized Collection<ContainerRecord> getAll() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9065)?
                (Collection)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9065): this.containers.values();
    }
}
