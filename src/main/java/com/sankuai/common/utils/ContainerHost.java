package com.sankuai.common.utils;

import java.util.Map;

/**
 * Holds the factory types of the containers in this package.
 */
public final class ContainerHost {

    /** Makes the map a container starts with. */
    public interface InitPhase {
        Map create();
    }

    private ContainerHost() {
    }
}
