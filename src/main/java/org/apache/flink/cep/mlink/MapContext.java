/*
 * Answers pattern-condition queries from a caller-supplied map of pattern name to events. The map
 * is held by reference and can be replaced through the setter or the public field. The iterable
 * view reads the field anew each time it is iterated, while the list query reads it once per call.
 * Both time queries return 0.
 */
package org.apache.flink.cep.mlink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.common.Preconditions;

public class MapContext<T> implements org.apache.flink.cep.pattern.conditions.IterativeCondition.Context {
    public Map<String, List<T>> itemsByName;

    public MapContext(Map<String, List<T>> itemsByName) {
        this.itemsByName = itemsByName;
    }

    public void setItemsByName(Map<String, List<T>> itemsByName) {
        this.itemsByName = itemsByName;
    }

    @Override
    public List<T> getEventsForPatternAsList(String name) throws Exception {
        // A null name fails before the map is looked at, even when the map itself is null.
        Preconditions.checkNotNull(name);

        // With no map set, a new empty list is returned; otherwise the result is whatever the
        // map's get gives for name.
        if (itemsByName == null) {
            return new ArrayList<>();
        }
        return itemsByName.get(name);
    }

    @Override
    public Iterable<T> getEventsForPattern(final String name) throws Exception {
        Preconditions.checkNotNull(name);

        // Unlike the list variant, a missing map yields null rather than an empty result.
        if (itemsByName == null) {
            return null;
        }

        // Lazily looks up the list on each iteration so later map changes are seen
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                List<T> list = itemsByName.get(name);
                // A name absent from the map iterates as empty instead of failing.
                if (list == null) {
                    return Collections.emptyIterator();
                } else {
                    return list.iterator();
                }
            }
        };
    }

    @Override
    public long timestamp() {
        // Both time queries report 0 whatever events the map holds.
        return 0;
    }

    @Override
    public long currentProcessingTime() {
        return 0;
    }
}
