/*
 * Wraps a parsed class. Its superclass and instances are passed through the snapshot's wrap, so
 * callers get the same wrapper objects that any other route yields. Its name and static fields are
 * read directly from the parser's class object.
 */
package com.alletec.core.perflib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A class of a heap dump, with its static field values and its instances.
 */
public class ClassObj extends Instance {

    public ClassObj(com.squareup.haha.perflib.ClassObj source, Snapshot snapshot) {
        super(source, snapshot);
    }

    public String getName() {
        return ((com.squareup.haha.perflib.ClassObj) source).getClassName();
    }

    public ClassObj getSuperClassObj() {
        // A null superclass comes back as null, because wrap returns null for null; superclass
        // walks such as HeapUtils.isThread stop there.
        return (ClassObj) snapshot.wrap(((com.squareup.haha.perflib.ClassObj) source).getSuperClassObj());
    }

    public List<Instance> getInstances() {
        List<Instance> instances = new ArrayList<>();
        for (com.squareup.haha.perflib.Instance instance : ((com.squareup.haha.perflib.ClassObj) source).getInstancesList()) {
            instances.add(snapshot.wrap(instance));
        }
        return instances;
    }

    /**
     * Keys and values are the parser's own objects and are not wrapped here; PathFinder wraps each
     * value itself.
     */
    public Map<com.squareup.haha.perflib.Field, Object> getStaticFieldValues() {
        return ((com.squareup.haha.perflib.ClassObj) source).getStaticFieldValues();
    }
}
