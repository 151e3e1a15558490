package com.meituan.android.degrade.interfaces.resource;

import org.json.JSONObject;

/**
 * Result of fetching a degrade resource: whether it is ready and where it lies on disk.
 */
public class ResourceHandle {
    public final boolean ready;
    public final String path;

    public ResourceHandle(boolean ready, String path) {
        this.ready = ready;
        this.path = path;
    }

    public boolean isReady() {
        return ready;
    }

    public String getPath() {
        return path;
    }

    public interface Listener {
        void onDegradeResourceReady(ResourceHandle resource, JSONObject extra);

        void onDegradeResourceFailed(ResourceHandle resource, JSONObject extra);
    }
}
