package com.alletec.core.perflib;

/**
 * An object of a parsed heap dump. It stands for one instance of the parser's heap model; the
 * snapshot that made it hands out one such object per parsed instance, so two of them are the same
 * heap object exactly when they are the same Java object.
 */
public class Instance {
    public final com.squareup.haha.perflib.Instance source;
    public final Snapshot snapshot;
    /**
     * The object that owns this one's memory, e.g. the Bitmap of a pixel byte array; null when
     * the object stands for itself.
     */
    public Instance wrapper;
    /** Retained size set by {@link #setRetainedSize(int, long)}; -1 while none was set. */
    public long retainedSize = -1;

    public Instance(com.squareup.haha.perflib.Instance source, Snapshot snapshot) {
        this.source = source;
        this.snapshot = snapshot;
    }

    public long getId() {
        return source.getId();
    }

    /**
     * The memory this object keeps alive: the size set for it, else its retained size once the
     * snapshot computed them, else its own size.
     */
    public long getSize() {
        if (retainedSize >= 0) {
            return retainedSize;
        }
        long retained = source.getTotalRetainedSize();
        return retained > 0 ? retained : source.getSize();
    }

    public void setRetainedSize(int heapIndex, long size) {
        retainedSize = size;
    }

    public ClassObj getClassObj() {
        return (ClassObj) snapshot.wrap(source.getClassObj());
    }

    /** The immediate dominator, once the snapshot computed retained sizes. */
    public Instance getDominator() {
        return snapshot.wrap(source.getImmediateDominator());
    }

    /** The next object on the shortest path from this one to a GC root. */
    public Instance getNextInstance() {
        return snapshot.wrap(source.getNextInstanceToGcRoot());
    }

    @Override
    public String toString() {
        return source.toString();
    }
}
