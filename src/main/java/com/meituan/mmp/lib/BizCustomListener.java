package com.meituan.mmp.lib;

/**
 * The business's answers to the mini-program container's questions.
 */
public interface BizCustomListener {

    /** Whether the mini-program's minimum app version, minVersion, is below this app's version. */
    boolean a(String minVersion);
}
