package com.meituan.qcs.diggers;

/**
 * Carries out what the commands ask of the recorded log: handing it over, or dropping it.
 */
interface Operator {

    void start();

    void handleToggle(ToggleEvent event);

    void quit();
}
