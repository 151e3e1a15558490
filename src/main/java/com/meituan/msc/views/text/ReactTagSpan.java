package com.meituan.msc.views.text;

/**
 * Marks the part of a text that a text node (by its tag) gave, so a touch on it goes to that node.
 */
public class ReactTagSpan {
    private final int reactTag;

    public ReactTagSpan(int reactTag) {
        this.reactTag = reactTag;
    }

    public int getReactTag() {
        return reactTag;
    }
}
