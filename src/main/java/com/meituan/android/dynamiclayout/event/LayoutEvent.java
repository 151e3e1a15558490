// Stand-in for the dynamic-layout template engine: an event that a rendered layout sends to its
// controller's listener (a click on a node with an action); it renders nothing, so none is sent.
package com.meituan.android.dynamiclayout.event;

public class LayoutEvent {
}
