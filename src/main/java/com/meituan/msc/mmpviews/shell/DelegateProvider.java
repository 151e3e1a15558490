package com.meituan.msc.mmpviews.shell;

/**
 * A view with the controller it hands its layout, drawing and touches to.
 */
public interface DelegateProvider {
    ShellController getDelegate();
}
