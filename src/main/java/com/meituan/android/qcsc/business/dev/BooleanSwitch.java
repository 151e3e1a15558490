/*
 * Holds one process-wide on/off flag that init sets once, using double-checked locking; isEnabled
 * reads that flag.
 */
package com.meituan.android.qcsc.business.dev;

public class BooleanSwitch {
    public static volatile BooleanSwitch instance = null;
    public Boolean value;

    public BooleanSwitch(Boolean b) {
        value = b;
    }

    // Enabled by default until init is called
    public static boolean isEnabled() {
        if (instance == null) {
            return true;
        }
        return instance.value;
    }

    /**
     * Only the first call creates the instance, so later calls leave the stored value unchanged,
     * whatever their argument.
     */
    public static void init(Boolean b) {
        if (instance == null) {
            synchronized (BooleanSwitch.class) {
                if (instance == null) {
                    instance = new BooleanSwitch(b);
                }
            }
        }
    }
}
