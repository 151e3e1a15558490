package com.meituan.met.mercury.load.core;

import java.util.Collection;
import java.util.List;

/**
 * The resource loader of one business as its users see it.
 */
public interface ResourceLoader {
    /** Loads the newest resource of each name; the callback gets the ones found. */
    void loadResources(Collection<String> names, DDLoadParams params, ResourceCallback callback);

    void setPreloadEnabled(boolean enabled);

    /** The resources of the name on the device, every version. */
    List<DDResource> getLocalResources(android.content.Context context, String name);
}
