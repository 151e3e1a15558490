// Stand-in for the dynamic-layout template engine: the node of a parsed layout that controls a
// container of it (the renderers check a node for it before treating it as one).
package com.meituan.android.dynamiclayout.viewnode;

public class LayoutController extends ViewNode {
}
