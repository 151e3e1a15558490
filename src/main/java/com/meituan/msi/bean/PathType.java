package com.meituan.msi.bean;

/**
 * Where a path of a page points: the container's temporary files, its user files, or its package.
 */
public enum PathType {
    TEMP,
    USER,
    PACKAGE
}
