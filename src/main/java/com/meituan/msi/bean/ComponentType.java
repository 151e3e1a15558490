package com.meituan.msi.bean;

/**
 * How a native component is shown in a page.
 */
public enum ComponentType {
    /** Laid out with the page's views. */
    SAME_LAYER,
    /** A native view of its own. */
    NATIVE,
    /** Put over the page. */
    COVER
}
