package com.meituan.android.common.locate.mtbf.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of steps over one object: execute runs this node's step, then each appended node's, in
 * the order they were appended. The plain ChainNode does nothing itself and serves as the head.
 */
public class ChainNode<T> {
    private final List<ChainNode<T>> mNext = new ArrayList<>();

    public ChainNode<T> append(ChainNode<T> node) {
        if (node != null) {
            mNext.add(node);
        }
        return this;
    }

    public void execute(T target) {
        handle(target);
        for (ChainNode<T> node : mNext) {
            node.execute(target);
        }
    }

    protected void handle(T target) {
    }
}
