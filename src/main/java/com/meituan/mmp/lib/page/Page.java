package com.meituan.mmp.lib.page;

/**
 * A page of the old mini-program container, known by its path.
 */
public interface Page {

    String getPagePath();
}
