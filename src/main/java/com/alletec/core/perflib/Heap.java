/*
 * Wraps one parsed heap, turning its instances into the snapshot's shared wrappers so that
 * identity checks against objects reached by other routes still hold.
 */
package com.alletec.core.perflib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One heap of a dump ("app", "zygote", "image"...).
 */
public class Heap {
    public final com.squareup.haha.perflib.Heap source;
    public final Snapshot snapshot;

    public Heap(com.squareup.haha.perflib.Heap source, Snapshot snapshot) {
        this.source = source;
        this.snapshot = snapshot;
    }

    public String getName() {
        return source.getName();
    }

    /**
     * Builds a fresh list on each call, with one wrapper per parsed instance.
     */
    public Collection<Instance> getInstances() {
        List<Instance> instances = new ArrayList<>();
        for (com.squareup.haha.perflib.Instance instance : source.getInstances()) {
            instances.add(snapshot.wrap(instance));
        }
        return instances;
    }

    /**
     * A null result from the parser's lookup stays null.
     */
    public Instance getInstance(long id) {
        return snapshot.wrap(source.getInstance(id));
    }
}
