package com.meituan.msc.modules.navigation;

/**
 * Provides the navigation of a page host.
 */
public interface NavigationProvider {
}
