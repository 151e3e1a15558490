package com.meituan.msc.blink;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * A node of the blink renderer's text layout, made for the page whose context it keeps.
 */
public class BlinkTextBase extends LayoutNode {
    public ReactContext reactContext;

    public BlinkTextBase(ReactContext context, int tag, String nodeName) {
        super(tag, nodeName);
        this.reactContext = context;
    }
}
