/*
 * Keeps one process-wide table of AlitaAutoRunManager objects keyed by their label, created lazily
 * behind double-checked locking. getOrCreateManager registers a new manager when a label is
 * missing, while getManager only reports what is already there.
 */
package com.sankuai.waimai.alita.core.event.autorunner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.base.MatcherRegistry;
import com.sankuai.waimai.alita.core.base.NamedEntry;

public class AutoRunManagerRegistry {

    /**
     * Volatile so a thread that passes the unlocked first null check in getInstance sees a fully
     * constructed registry.
     */
    public static volatile AutoRunManagerRegistry instance;
    public MatcherRegistry<String, ManagerEntry> managers;

    public AutoRunManagerRegistry() {
        managers = new MatcherRegistry<>();
    }

    public static AutoRunManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (AutoRunManagerRegistry.class) {
                if (instance == null) {
                    instance = new AutoRunManagerRegistry();
                }
            }
        }
        return instance;
    }

    @Nullable
    public AlitaAutoRunManager getManager(@NonNull String label) {
        ManagerEntry managerEntry = managers.find(label);
        return managerEntry != null ? managerEntry.getValue() : null;
    }

    @NonNull
    public AlitaAutoRunManager getOrCreateManager(@NonNull String label) {
        // On a miss a manager named by the label is created and registered, so later calls with
        // the same label return that same manager.
        ManagerEntry managerEntry = managers.find(label);
        if (managerEntry == null) {
            AlitaAutoRunManager manager = new AlitaAutoRunManager(label);
            managerEntry = new ManagerEntry(manager);
            managers.register(managerEntry);
        }
        return managerEntry.getValue();
    }

    public void removeManager(@NonNull String label) {
        ManagerEntry entry = managers.find(label);
        managers.unregister(entry);
    }

    public void addManager(@NonNull AlitaAutoRunManager autoRunManager) {
        managers.register(new ManagerEntry(autoRunManager));
    }

    /**
     * Keys each entry by the manager's own label, which is what find(label) matches against.
     */
    public static class ManagerEntry extends NamedEntry<AlitaAutoRunManager> {
        public ManagerEntry(@NonNull AlitaAutoRunManager manager) {
            super(manager.getLabel(), manager);
        }
    }
}
