package com.sankuai.model;

import java.io.IOException;

/**
 * A request for one model that can be answered from the local store or from the network.
 */
public interface ModelRequest<D> {

    /**
     * Where execute answers from: LOCAL only from the store, NET only from the network, AUTO from
     * the store while its copy is valid and from the network otherwise.
     */
    enum Mode {
        AUTO,
        LOCAL,
        NET
    }

    D execute(Mode mode) throws IOException;

    /**
     * Whether the stored copy can answer without the network.
     */
    boolean isLocalValid();
}
