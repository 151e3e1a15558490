package com.meituan.mtwebview.chromium.optim;

/**
 * The kernel package's glue bridge, as ChromiumStepByStep loads it by name: three start-up tasks.
 */
public class StartChromiumStepByStepBridge {
    public static int ran;

    public static int getTotalTaskCount() {
        return 3;
    }

    public static boolean hasNextTask() {
        return ran < 3;
    }

    public static void runNextTask() {
        ran++;
    }
}
