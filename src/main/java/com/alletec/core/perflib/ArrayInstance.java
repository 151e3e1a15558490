/*
 * Wraps a parsed array so that object entries come back as the snapshot's shared Instance
 * wrappers. Primitive arrays hand back the parser's values untouched.
 */
package com.alletec.core.perflib;

import com.squareup.haha.perflib.Type;

/**
 * An array of a heap dump.
 */
public class ArrayInstance extends Instance {

    public ArrayInstance(com.squareup.haha.perflib.ArrayInstance source, Snapshot snapshot) {
        super(source, snapshot);
    }

    public Type getArrayType() {
        return ((com.squareup.haha.perflib.ArrayInstance) source).getArrayType();
    }

    /** The entries; those of an object array are {@link Instance}s (or null). */
    public Object[] getValues() {
        Object[] values = ((com.squareup.haha.perflib.ArrayInstance) source).getValues();
        if (getArrayType() != Type.OBJECT) {
            return values;
        }
        // Each call builds a new array. Entries that are not parser instances, such as null, are
        // copied as they are, so the length and positions match the source.
        Object[] wrapped = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            wrapped[i] = values[i] instanceof com.squareup.haha.perflib.Instance
                    ? snapshot.wrap((com.squareup.haha.perflib.Instance) values[i]) : values[i];
        }
        return wrapped;
    }
}
