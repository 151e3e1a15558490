package com.dianping.titans.offline;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The web container's offline packages: pullOffline asks for the package of a group; the
 * requested groups wait here until the package updater fetches them.
 */
public class OfflineCenter {

    private static final OfflineCenter INSTANCE = new OfflineCenter();

    public final Set<String> pendingGroups = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static OfflineCenter getInstance() {
        return INSTANCE;
    }

    /** Asks for the offline package of group; empty names are ignored. */
    public void pullOffline(String group) {
        if (!TextUtils.isEmpty(group)) {
            pendingGroups.add(group);
        }
    }
}
