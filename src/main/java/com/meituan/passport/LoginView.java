package com.meituan.passport;

/**
 * Marks a screen that hosts the sign-in fragments.
 */
public interface LoginView {
}
