/*
 * A circular doubly linked list around a sentinel head that holds no key. An empty queue is head
 * linked to itself, appending splices a node in just before head, and nodes leave through
 * QueueNode.unlink, which needs no reference to the queue.
 */
package com.dianping.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A queue of QueueNodes, oldest first; a node unlinks itself.
 */
public class NodeQueue<K> implements Iterable<K> {

    public final QueueNode<K> head = new QueueNode<>(null);

    public NodeQueue() {
        // With the sentinel pointing at itself, appendNode and iteration need no null checks on an
        // empty queue.
        head.prev = head;
        head.next = head;
    }

    /** The first node, or null when the queue is empty. */
    public QueueNode<K> first() {
        return head.next == head ? null : head.next;
    }

    public QueueNode<K> appendKey(K key) {
        return appendNode(new QueueNode<>(key));
    }

    /** Puts node at the end of the queue. */
    public QueueNode<K> appendNode(QueueNode<K> node) {
        QueueNode<K> last = head.prev;
        node.prev = last;
        node.next = head;
        last.next = node;
        head.prev = node;
        return node;
    }

    public void clear() {
        QueueNode<K> node = head.next;
        while (node != head) {
            QueueNode<K> next = node.next;
            // Nulling each node's links makes a later unlink of a cleared node do nothing instead
            // of touching the reset head.
            node.prev = null;
            node.next = null;
            node = next;
        }
        head.prev = head;
        head.next = head;
    }

    @Override
    public Iterator<K> iterator() {
        return new Iterator<K>() {
            QueueNode<K> node = head.next;

            @Override
            public boolean hasNext() {
                // A node that was unlinked or cleared has a null next, so after returning it the
                // null check ends iteration.
                return node != null && node != head;
            }

            @Override
            public K next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                K key = node.key;
                node = node.next;
                return key;
            }
        };
    }
}
