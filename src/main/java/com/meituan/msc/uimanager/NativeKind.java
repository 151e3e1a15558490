package com.meituan.msc.uimanager;

/**
 * What a shadow node is in the native view tree: a view whose children are views of their own
 * (PARENT), a view that draws its children itself (LEAF), or no view at all (NONE).
 */
public enum NativeKind {
    PARENT,
    LEAF,
    NONE
}
