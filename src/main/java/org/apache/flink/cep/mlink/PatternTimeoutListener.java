package org.apache.flink.cep.mlink;

import java.util.Map;

/**
 * Told of a partial match that ran out of time.
 */
public interface PatternTimeoutListener {
    void onTimeout(Map map) throws Exception;
}
