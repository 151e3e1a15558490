package com.dianping.titans.offline;

import android.text.TextUtils;

import com.dianping.titans.offline.entity.OfflineRuleItem;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web container's offline packages: pullOffline asks for the package of a group; the
 * requested groups wait here until the package updater fetches them.
 */
public class OfflineCenter {

    private static final OfflineCenter INSTANCE = new OfflineCenter();

    public final Set<String> pendingGroups = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** The downloaded resources by url (without query), as the package updater installs them. */
    public final Map<String, OfflineRuleItem> offlineResources = new ConcurrentHashMap<>();

    public static OfflineCenter getInstance() {
        return INSTANCE;
    }

    /** Asks for the offline package of group; empty names are ignored. */
    public void pullOffline(String group) {
        if (!TextUtils.isEmpty(group)) {
            pendingGroups.add(group);
        }
    }

    public void putOfflineResource(OfflineRuleItem item) {
        if (item != null && !TextUtils.isEmpty(item.url)) {
            offlineResources.put(item.url, item);
        }
    }

    /** The downloaded resource for url, or null when there is none. */
    public OfflineRuleItem getOfflineResouce(String url) {
        return TextUtils.isEmpty(url) ? null : offlineResources.get(url);
    }
}
