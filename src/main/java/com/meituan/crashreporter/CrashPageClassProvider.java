package com.meituan.crashreporter;

/**
 * A container activity that tells the class of the page it shows, for the crash reports.
 */
public interface CrashPageClassProvider {
    Class<?> getPageClass();
}
