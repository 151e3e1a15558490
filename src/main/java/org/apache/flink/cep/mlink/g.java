package org.apache.flink.cep.mlink;

import java.util.Map;

/**
 * Told of a partial match that ran out of time (the shrunk name of the engine's time-out listener).
 */
public interface g {
    void r0(Map map) throws Exception;
}
