package com.dianping.titans.ui;

/**
 * The host of a web container's title bar.
 */
public interface NavigateBarHost {
}
