/*
 * Contract that ResourceCenter forwards its calls to: it supplies a resource map and a JSON
 * config, tracks listeners, and fetches, loads, updates, removes and clears resources.
 */
package com.meituan.android.degrade.interfaces.resource;

import java.util.Map;

import org.json.JSONObject;

public interface ResourceManager {

    Map<String, String> getResourceMap();

    JSONObject getConfigJson();

    void addListener(ResourceHandle.Listener listener);


    void removeResource(String id);

    ResourceHandle fetchResource(String id, String name, String url, String version);

    void loadResource(ResourceBase resource, ResourceCallback callback);

    void updateResource(String id, String url, String version);

    void removeListener(ResourceHandle.Listener listener);

    void clear();
}
