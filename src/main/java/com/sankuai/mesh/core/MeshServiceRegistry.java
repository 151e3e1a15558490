package com.sankuai.mesh.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The mesh's services by name: a module registers the class that serves its mesh calls.
 */
public final class MeshServiceRegistry {

    public static final Map<String, Class<?>> services = new HashMap<>();

    private MeshServiceRegistry() {
    }

    /**
     * Registers the service class under the name; a later registration under the same name
     * replaces it.
     */
    public static synchronized void register(String name, Class<?> serviceClass) {
        services.put(name, serviceClass);
    }
}
