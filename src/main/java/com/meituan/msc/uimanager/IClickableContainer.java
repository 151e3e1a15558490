package com.meituan.msc.uimanager;

/**
 * A view that takes the clicks of the views inside it (a button, a navigator); a marker only, as
 * its implementers add no member for it.
 */
public interface IClickableContainer {
}
