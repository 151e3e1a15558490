// Stand-in for the dynamic-layout template engine: a node of a parsed layout that a renderer
// turns into a view; the engine that parses templates into nodes is not in the tree.
package com.meituan.android.dynamiclayout.viewnode;

public class ViewNode {
}
