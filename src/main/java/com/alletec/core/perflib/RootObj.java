package com.alletec.core.perflib;

import com.squareup.haha.perflib.RootType;

/**
 * A GC root of a heap dump.
 */
public class RootObj extends Instance {

    public RootObj(com.squareup.haha.perflib.RootObj source, Snapshot snapshot) {
        super(source, snapshot);
    }

    public RootType getRootType() {
        return ((com.squareup.haha.perflib.RootObj) source).getRootType();
    }

    /** The object this root holds. */
    public Instance getReferredInstance() {
        return snapshot.wrap(((com.squareup.haha.perflib.RootObj) source).getReferredInstance());
    }
}
