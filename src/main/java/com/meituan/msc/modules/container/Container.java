package com.meituan.msc.modules.container;

/**
 * A container that a tab bar attaches to.
 */
public interface Container {

    /**
     * The path of the page the container shows.
     */
    String getPagePath();
}
