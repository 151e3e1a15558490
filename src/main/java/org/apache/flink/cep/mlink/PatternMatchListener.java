package org.apache.flink.cep.mlink;

import java.util.List;
import java.util.Map;

/**
 * Told of a pattern's match: the events taken under each state name, and how many events the
 * match holds.
 */
public interface PatternMatchListener<T> {
    void onMatch(Map<String, List<T>> pattern, int numberOfElements) throws Exception;
}
