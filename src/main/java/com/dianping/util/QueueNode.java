package com.dianping.util;

/**
 * A node of a NodeQueue: a key and its time, linked to its neighbours.
 */
public class QueueNode<K> {
    public K key;
    public long time;
    public QueueNode<K> prev;
    public QueueNode<K> next;

    public QueueNode(K key) {
        this.key = key;
    }

    /** Takes the node out of its queue; a node in no queue stays as it is. */
    public void unlink() {
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        prev = null;
        next = null;
    }
}
