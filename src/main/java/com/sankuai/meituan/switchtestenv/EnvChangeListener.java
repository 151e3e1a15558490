package com.sankuai.meituan.switchtestenv;

/**
 * Told when the test environment was switched (true) or reset (false).
 */
public interface EnvChangeListener {

    void onEnvChanged(boolean envChanged);
}
