package com.meituan.passport;

/**
 * Where pages register for back presses and say which page is in front.
 */
public interface BackPressTarget {

    void register(Object obj, BackPressManager.OnBackPressedListener listener);

    void setCurrentPage(Object obj);
}
