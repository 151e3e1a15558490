/*
 * Wraps a parsed heap dump and keeps identity maps from parser objects to wrappers, so one parsed
 * instance or heap always yields the same wrapper object. That lets PathFinder compare instances
 * with == and keep identity sets. Construction links Bitmap pixel arrays to their Bitmaps at once,
 * and GC roots are wrapped lazily on first request.
 */
package com.alletec.core.perflib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A parsed heap dump. Hands out one {@link Instance} per parsed object, and links each Bitmap's
 * pixel array to its Bitmap (the array's {@link Instance#wrapper}).
 */
public class Snapshot {
    public static final String BITMAP_CLASS = "android.graphics.Bitmap";

    public final com.squareup.haha.perflib.Snapshot source;
    /**
     * Keyed by identity rather than equals, so two parser objects that compare equal still get
     * separate wrappers.
     */
    public final Map<Object, Instance> instances = new IdentityHashMap<>();
    public final Map<com.squareup.haha.perflib.Heap, Heap> heaps = new IdentityHashMap<>();
    /** Built once; callers may change this list in place. */
    public ArrayList<RootObj> gcRoots;

    public Snapshot(com.squareup.haha.perflib.Snapshot source) {
        this.source = source;
        linkBitmapBuffers();
    }

    /**
     * Tests the parser type in the order shown and builds the matching wrapper. The first wrapper
     * made is stored and returned on every later call, and the method lock keeps two threads from
     * making two wrappers for one object.
     */
    public synchronized Instance wrap(com.squareup.haha.perflib.Instance instance) {
        if (instance == null) {
            return null;
        }
        Instance wrapped = instances.get(instance);
        if (wrapped == null) {
            if (instance instanceof com.squareup.haha.perflib.RootObj) {
                wrapped = new RootObj((com.squareup.haha.perflib.RootObj) instance, this);
            } else if (instance instanceof com.squareup.haha.perflib.ClassObj) {
                wrapped = new ClassObj((com.squareup.haha.perflib.ClassObj) instance, this);
            } else if (instance instanceof com.squareup.haha.perflib.ArrayInstance) {
                wrapped = new ArrayInstance((com.squareup.haha.perflib.ArrayInstance) instance, this);
            } else if (instance instanceof com.squareup.haha.perflib.ClassInstance) {
                wrapped = new ClassInstance((com.squareup.haha.perflib.ClassInstance) instance, this);
            } else {
                wrapped = new Instance(instance, this);
            }
            instances.put(instance, wrapped);
        }
        return wrapped;
    }

    /**
     * Same one-wrapper-per-object rule as for instances, applied to heaps.
     */
    public synchronized Heap wrap(com.squareup.haha.perflib.Heap heap) {
        if (heap == null) {
            return null;
        }
        Heap wrapped = heaps.get(heap);
        if (wrapped == null) {
            wrapped = new Heap(heap, this);
            heaps.put(heap, wrapped);
        }
        return wrapped;
    }

    /**
     * Wraps the parser's roots once and caches the list. When the parser returns no collection,
     * null is returned and nothing is cached, so the next call asks again.
     */
    public Collection<RootObj> getGcRoots() {
        if (gcRoots == null) {
            Collection<com.squareup.haha.perflib.RootObj> roots = source.getGCRoots();
            if (roots == null) {
                return null;
            }
            gcRoots = new ArrayList<>();
            for (com.squareup.haha.perflib.RootObj root : roots) {
                gcRoots.add((RootObj) wrap(root));
            }
        }
        return gcRoots;
    }

    /** Computes dominators and the retained size of each object. */
    public void computeRetainedSizes() {
        source.computeDominators();
    }

    /**
     * A class missing from the dump comes back as null through wrap, which linkBitmapBuffers
     * checks for.
     */
    public ClassObj findClass(String name) {
        return (ClassObj) wrap(source.findClass(name));
    }

    public Heap findHeap(String name) {
        return wrap(source.getHeap(name));
    }

    public int getHeapIndex(Heap heap) {
        return source.getHeapIndex(heap.source);
    }

    /**
     * Runs from the constructor and does nothing when the dump has no Bitmap class. For each
     * Bitmap object whose mBuffer field holds an array, that array's wrapper is set to the Bitmap.
     * This sticks because getFieldValue goes through wrap and so reaches the same ArrayInstance
     * every later caller gets.
     */
    public final void linkBitmapBuffers() {
        ClassObj bitmapClass = findClass(BITMAP_CLASS);
        if (bitmapClass == null) {
            return;
        }
        for (Instance bitmap : bitmapClass.getInstances()) {
            if (bitmap instanceof ClassInstance) {
                Object buffer = ((ClassInstance) bitmap).getFieldValue("mBuffer");
                if (buffer instanceof ArrayInstance) {
                    ((ArrayInstance) buffer).wrapper = bitmap;
                }
            }
        }
    }
}
